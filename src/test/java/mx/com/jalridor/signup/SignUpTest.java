/*
 * Robolectric tests of the sign-up web view that the login screen leads to. In the first test, a
 * sign-in is followed by the sign-up activity, which loads the site's /login page. Intercepting
 * the success path there shows a confirmation, and its accept button returns to login and finishes
 * sign-up. In the second test, the sign-up button loads the site's root. The site's own URL stays
 * in the web view, and any other URL goes to an outside ACTION_VIEW intent.
 */
package mx.com.jalridor.signup;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gallavan.webapi.GBMServerConfig;

import org.junit.Test;

import mx.com.jalridor.FundsTestCase;
import mx.com.jalridor.R;
import mx.com.jalridor.activities.GBMLoginActivity;
import mx.com.jalridor.activities.GBMSignUpActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignUpTest extends FundsTestCase {

    @Test
    public void unfinishedSignUpContinuesOnTheSiteAndSuccessReturnsToLogin() {
        GBMLoginActivity login = openLogin(null);
        signIn(login, "lucia.ramos@example.com", "Registro2024");
        GBMSignUpActivity signUp = follow(GBMSignUpActivity.class);
        WebView web = signUp.findViewById(R.id.sign_up_web_view);
        // This path starts at the site's /login page; a sign-up begun from the button, as in the
        // next test, starts at the bare root.
        assertEquals(GBMServerConfig.SingupPROD + "/login", shadowOf(web).getLastLoadedUrl());

        // true means the client took the URL itself instead of letting the web view load it.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, GBMServerConfig.SingupPROD + "/" + GBMServerConfig.SingupSuccessPath));
        // Running the main looper's queued tasks lets the confirmation appear before the screen
        // texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.join(" ", screenTexts(signUp)).contains("Ya eres parte de JalriDor"));

        signUp.findViewById(R.id.accept_button).performClick();
        follow(GBMLoginActivity.class);
        assertTrue(signUp.isFinishing());
    }

    @Test
    public void newSignUpStartsOnTheFirstPageAndOnlyTheSiteStaysInTheWebView() {
        GBMLoginActivity login = openLogin(null);
        login.findViewById(R.id.sign_up_button).performClick();
        GBMSignUpActivity signUp = follow(GBMSignUpActivity.class);
        WebView web = signUp.findViewById(R.id.sign_up_web_view);
        assertEquals(GBMServerConfig.SingupPROD.toString(), shadowOf(web).getLastLoadedUrl());

        WebViewClient client = web.getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(web, GBMServerConfig.SingupPROD.toString()));
        // peek leaves the queue as it is; null shows that the site's own URL started no activity.
        assertNull(shadowOf(signUp).peekNextStartedActivity());
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.example.com/registro-exitoso"));
        Intent browser = shadowOf(signUp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/registro-exitoso", browser.getDataString());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(signUp.getSupportFragmentManager().findFragmentById(R.id.main_container));
    }
}
