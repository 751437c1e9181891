/*
 * Password reset screen: the user types an email, and a successful server request switches the
 * screen into a confirmation layout. mSuccess holds that state and changes what the action button
 * does: before success it sends the request, after success it pops the back stack.
 * isFromChangePassword, set by the caller, only chooses the button's label once the request has
 * succeeded.
 */
package mx.com.jalridor.fragments;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavan.webapi.GBMResponse;
import com.gallavan.webapi.GBMUserAccount;

import mx.com.jalridor.R;
import mx.com.jalridor.tracking.GBMGeneralTracker;
import mx.com.jalridor.uiutils.GBMUIUtils;
import mx.com.jalridor.utils.GBMStringUtils;
import mx.com.jalridor.views.GBMFundsTextView;

public class GBMResetPasswordFragment extends GBMBaseFragment implements View.OnClickListener, TextView.OnEditorActionListener {


    private EditText  mResetPasswordEditText;
    private Button mActionButton;
    private ImageButton mBackButton;
    private GBMFundsTextView mTitleTextView, mDescTextView;
    private TextInputLayout mResetPasswordContainer;
    private ImageView mSuccessImage;
    /**
     * Becomes true only in showSuccess, and is never reset while this instance lives.
     */
    private Boolean mSuccess = false;
    /**
     * Set by the caller before the fragment is shown. It only affects the label that showSuccess
     * puts on the action button.
     */
    public boolean isFromChangePassword = false;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The keyboard stays hidden when the screen opens, until the user taps the field.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.reset_password_fragment, container, false);
        mResetPasswordContainer = (TextInputLayout) rootView.findViewById(R.id.email_text_input);
        mResetPasswordEditText = (EditText) rootView.findViewById(R.id.email_edit_text);
        mActionButton = (Button) rootView.findViewById(R.id.action_button);
        mBackButton = (ImageButton) rootView.findViewById(R.id.back_button);
        mSuccessImage = (ImageView) rootView.findViewById(R.id.success_image);
        mTitleTextView= (GBMFundsTextView) rootView.findViewById(R.id.title_text_view);
        mDescTextView= (GBMFundsTextView) rootView.findViewById(R.id.desc_text_view);

        mActionButton.setOnClickListener(this);
        mBackButton.setOnClickListener(this);
        mResetPasswordEditText.setOnEditorActionListener(this);

        GBMGeneralTracker.shareInstance().GTMResetPasswordScreen();

        return rootView;
    }

    /**
     * Turns the form into the confirmation view. The input is hidden and the success image shown,
     * and the button is moved below the description at 400 x 70 pixels with a 40 pixel top margin.
     * The title gets a 25 pixel top margin and both texts are centered.
     */
    private void showSuccess()
    {
        mSuccess = true;

        mSuccessImage.setVisibility(View.VISIBLE);
        mResetPasswordContainer.setVisibility(View.INVISIBLE);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                400,
                70
        );

        params.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.desc_text_view);
        params.addRule(RelativeLayout.BELOW, R.id.desc_text_view);
        params.setMargins(0, 40, 0, 0);
        mActionButton.setLayoutParams(params);
        if (!isFromChangePassword)
        {
            mActionButton.setText(getString(R.string.action_sign_in));
        }
        else
        {
            mActionButton.setText(this.getString(R.string.back_view));
        }

        GBMUIUtils.setMargins(mTitleTextView, 0, 25, 0, 0);
        mTitleTextView.setGravity(Gravity.CENTER);
        mDescTextView.setGravity(Gravity.CENTER);
        mTitleTextView.setText(getString(R.string.ready_message));
        mDescTextView.setText(getString(R.string.send_password_message));
    }

    @Override
    public void onClick(View v)
    {
        if (v == mActionButton)
        {

            // The only check made here is that the field is not empty. A failed request is
            // reported as an unknown email. An answer that arrives after the user has left the
            // screen shows nothing.
            if (!mSuccess) {
                final String email = mResetPasswordEditText.getText().toString();
                if (GBMStringUtils.noEmpty(email)) {
                    showLoading();

                    GBMUserAccount.resetPassword(email, new GBMResponse.server() {
                        @Override
                        public void success() {
                            hideLoading();
                            if (isAdded()) {
                                showSuccess();
                            }
                        }

                        @Override
                        public void fail() {
                            hideLoading();
                            if (isAdded()) {
                                showError(getActivity().getString(R.string.error_not_found_email).toString());
                            }
                        }
                    });
                } else {

                    showError(getActivity().getString(R.string.error_incorrect_email).toString());
                }
            } else
            {
                // After success the action button acts like the back button and leaves the screen.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }  else if (v == mBackButton)
        {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * The Done key only closes the keyboard and does not submit. Returning true consumes it; any
     * other action falls through to the default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        if (actionId == EditorInfo.IME_ACTION_DONE)
        {
            hideKeyboard();
            return true;
        }
        return false;
    }
}
