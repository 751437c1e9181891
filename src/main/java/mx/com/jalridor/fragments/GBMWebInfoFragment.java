/*
 * Displays one of three HTML pages bundled in the app's assets in a WebView. The public infoType,
 * CLIENT by default, must be set before the view is created. loadSubViews enables JavaScript,
 * installs GBMWebViewClient and loads the asset that matches the type.
 */
package mx.com.jalridor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import mx.com.jalridor.R;
import mx.com.jalridor.utils.GBMWebViewClient;

public class GBMWebInfoFragment extends GBMBaseFragment {

    //region Variables
    private WebView mInfoWebView;
    private String mPrivacyClientsFile = "file:///android_asset/PrivacyClient.html";
    private String mPrivacyProviderFile = "file:///android_asset/PrivacyProvider.html";
    private String mTermsFile = "file:///android_asset/TermsAndConditions.html";

    public INFO_TYPE infoType = INFO_TYPE.CLIENT;

    public enum INFO_TYPE {
        CLIENT,
        PROVIDER,
        TERMS
    }
    //endregion

    //region Lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.web_info_fragment, container, false);
        loadSubViews(view);
        return view;
    }
    //endregion

    //region Events
    private void loadSubViews(View view) {
        this.mInfoWebView = (WebView) view.findViewById(R.id.info_web_view);
        this.mInfoWebView.getSettings().setJavaScriptEnabled(true);
        this.mInfoWebView.setWebViewClient(new GBMWebViewClient(getActivity()));
        // Each enum value maps to exactly one asset URL, so every type loads a page.
        if (this.infoType == INFO_TYPE.CLIENT) {
            this.mInfoWebView.loadUrl(mPrivacyClientsFile);
        } else if (this.infoType == INFO_TYPE.PROVIDER) {
            this.mInfoWebView.loadUrl(mPrivacyProviderFile);
        } else if (this.infoType == INFO_TYPE.TERMS) {
            this.mInfoWebView.loadUrl(mTermsFile);
        }
    }
    //endregion


}
