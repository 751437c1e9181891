/*
 * Shows the execution terms and conditions from a bundled HTML asset in a WebView and records the
 * user's agreement on the current contract. On creation it sends status Read to the server;
 * tapping accept sends Accepted. Only a successful Accepted update, with a listener present,
 * finishes the activity and notifies the listener. Errors are shown only for the Accepted call.
 */
package mx.com.jalridor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;

import com.gallavan.webapi.GBMEnums.GBMAgreementStatus;
import com.gallavan.webapi.GBMEnums.GBMAgreementType;
import com.gallavan.webapi.GBMError;
import com.gallavan.webapi.GBMResponse;
import com.gallavan.webapi.GBMTypes.GBMContract;
import com.gallavan.webapi.GBMUserAccount;

import mx.com.jalridor.R;
import mx.com.jalridor.utils.GBMWebViewClient;

public class GBMApproveTermsFragment extends GBMBaseFragment implements View.OnClickListener{

    private static final String EXECUTION_TERMS_FILE = "file:///android_asset/ExecutionTermsAndConditions.html";

    private ImageButton mBackButton;
    private Button mAcceptTermsButton;
    private GBMApproveTermsFragmentListener mListener;
    private WebView mContentWebView;

    public interface GBMApproveTermsFragmentListener
    {
        void acceptTermsAndConditions();
    }

    /**
     * The listener lives only in this instance; setRetainInstance in onCreate keeps the instance,
     * and so mListener, across configuration changes.
     */
    public GBMApproveTermsFragment(GBMApproveTermsFragmentListener listener)
    {
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        // Sent once per creation; the retained instance does not resend it on rotation.
        requestExecutonTermsAndConditions(GBMAgreementStatus.Read);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.approve_terms_fragment, container, false);
        setUpView(view);
        return view;
    }

    private void setUpView(View rootView){
        mBackButton = (ImageButton) rootView.findViewById(R.id.back_button);
        mAcceptTermsButton = (Button) rootView.findViewById(R.id.accept_terms_button);
        mContentWebView = (WebView) rootView.findViewById(R.id.content_web_view);

        mBackButton.setOnClickListener(this);
        mAcceptTermsButton.setOnClickListener(this);

        // The local terms page is loaded with JavaScript enabled and shown through the app's own
        // web client.
        mContentWebView.getSettings().setJavaScriptEnabled(true);
        mContentWebView.setWebViewClient(new GBMWebViewClient(getActivity()));
        mContentWebView.loadUrl(EXECUTION_TERMS_FILE);
    }

    private void requestExecutonTermsAndConditions(final GBMAgreementStatus status)
    {
        showDotLoader();

        GBMContract.updateAgreement(GBMUserAccount.sharedInstance().currentContract, status, GBMAgreementType.NonDiscretionaryByExecution, new GBMResponse.serverObjectHandler() {
            @Override
            public void success(Object response) {
                hideDotLoader();

                // A Read update succeeds silently; with no listener set, even Accepted leaves the
                // screen open.
                if(status == GBMAgreementStatus.Accepted) {
                    if (mListener != null) {
                        closeFragment();
                        mListener.acceptTermsAndConditions();
                    }
                }
            }

            @Override
            public void fail(GBMError error) {
                hideDotLoader();
                if(status == GBMAgreementStatus.Accepted) {
                    showError(error);
                }
            }
        });
    }

    private void closeFragment() {
        // Skips finish when the fragment has no activity, for example after it has been detached.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        if(v == mBackButton){
            closeFragment();
        }else if(v == mAcceptTermsButton){
            requestExecutonTermsAndConditions(GBMAgreementStatus.Accepted);
        }
    }
}
