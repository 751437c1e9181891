package mx.com.jalridor.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the bundled pages (file:///android_asset/) inside the WebView and hands every other link
 * to the system through the activity: tel: to the dialer, mailto: to an e-mail app and the rest
 * (http, https) to the browser.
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
        if (uri.toString().startsWith(ASSET_PREFIX)) {
            return false;
        }
        Intent intent;
        if ("tel".equals(uri.getScheme())) {
            intent = new Intent(Intent.ACTION_DIAL, uri);
        } else if ("mailto".equals(uri.getScheme())) {
            intent = new Intent(Intent.ACTION_SENDTO, uri);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, uri);
        }
        activity.startActivity(intent);
        return true;
    }
}
