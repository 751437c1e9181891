package mx.com.jalridor.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.gallavan.webapi.GBMServerConfig;
import com.gallavan.webapi.GBMWebApiSetup;

import mx.com.jalridor.R;
import mx.com.jalridor.utils.GBMWebViewClient;

/**
 * Sign-up happens on the onboarding site of the current environment, shown in a web view. The
 * web view client shows GBMSingUpSuccessFragment in main_container once the site reaches its
 * success page.
 */
public class GBMSignUpActivity extends AppCompatActivity {

    public static final String CONTINUE_SIGNUP = "CONTINUE_SIGNUP";

    private WebView mSignUpWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        // A sign-up already started goes on through the site's login; a new one starts on its
        // first page.
        boolean continueSignUp = getIntent().getBooleanExtra(CONTINUE_SIGNUP, false);

        mSignUpWebView = (WebView) findViewById(R.id.sign_up_web_view);
        mSignUpWebView.getSettings().setJavaScriptEnabled(true);
        mSignUpWebView.setWebViewClient(new GBMWebViewClient(this));
        mSignUpWebView.loadUrl(signUpHost() + (continueSignUp ? GBMServerConfig.LoginPath.toString() : ""));
    }

    /**
     * Same order as GBMRequest.host(): DEV, then SIT and UAT (the test site), else production.
     */
    private String signUpHost() {
        if (GBMWebApiSetup.isDEV) {
            return GBMServerConfig.SingupDEV.toString();
        } else if (GBMWebApiSetup.isSIT || GBMWebApiSetup.isUAT) {
            return GBMServerConfig.SingupUAT.toString();
        }
        return GBMServerConfig.SingupPROD.toString();
    }
}
