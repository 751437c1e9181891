/*
 * Every link the WebView is about to follow goes through handleUrl, reached from both
 * shouldOverrideUrlLoading overloads: the request form used on newer platforms and the string form
 * used on older ones. Its answer goes straight back to the WebView: false lets the WebView load
 * the page itself, and true means the app has dealt with the link.
 */
package mx.com.jalridor.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gallavan.webapi.GBMServerConfig;

import mx.com.jalridor.R;
import mx.com.jalridor.fragments.GBMSingUpSuccessFragment;

/**
 * Keeps the bundled pages (file:///android_asset/) and the onboarding site's pages inside the
 * WebView, shows GBMSingUpSuccessFragment in main_container when the onboarding site reaches its
 * success page, and hands every other link to the system through the activity.
 */
public class GBMWebViewClient extends WebViewClient {

    private static final String ASSET_PREFIX = "file:///android_asset/";

    private final Activity activity;

    public GBMWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleUrl(request.getUrl());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUrl(Uri.parse(url));
    }

    private boolean handleUrl(Uri uri) {
        // Bundled pages are checked first, so they never reach the host comparison.
        if (uri.toString().startsWith(ASSET_PREFIX)) {
            return false;
        }
        if (isSignUpSite(uri)) {
            // The success page is matched by path prefix, so any page below it counts too. The
            // fragment goes on top of main_container and the WebView does not load the page;
            // commitAllowingStateLoss lets the transaction run even after the activity has saved
            // its state.
            if (uri.getPath().startsWith("/" + GBMServerConfig.SingupSuccessPath)) {
                ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                        .add(R.id.main_container, new GBMSingUpSuccessFragment()).commitAllowingStateLoss();
                return true;
            }
            return false;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        return true;
    }

    private static boolean isSignUpSite(Uri uri) {
        // A link belongs to the onboarding site when its host equals the host of any of the three
        // configured environments, whatever its path.
        for (GBMServerConfig site : new GBMServerConfig[]{GBMServerConfig.SingupDEV, GBMServerConfig.SingupUAT, GBMServerConfig.SingupPROD}) {
            if (Uri.parse(site.toString()).getHost().equals(uri.getHost())) {
                return true;
            }
        }
        return false;
    }
}
