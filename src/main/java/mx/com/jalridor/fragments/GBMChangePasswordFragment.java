/*
 * Lets the user change their password: the current and new password fields control whether the
 * submit button is enabled, the entered current password is checked against the one cached on the
 * shared user account, and the new one is sent to the server. The fragment is its own click
 * listener and text watcher, so every edit re-runs the field check and every tap goes through
 * onClick. After the server confirms, it updates the cached password and shows a success alert.
 * Accepting that alert closes the hosting activity and, if fingerprint login was already set up,
 * saves the new password to the cipher preferences.
 */
package mx.com.jalridor.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.gallavan.webapi.GBMLog;
import com.gallavan.webapi.GBMResponse;
import com.gallavan.webapi.GBMUserAccount;
import com.github.silvestrpredko.dotprogressbar.DotProgressBar;

import mx.com.belratix.coreview.fingerprint.GBMCipherPreferences;
import mx.com.belratix.coreview.fingerprint.GBMFingerprintUiHelper;
import mx.com.jalridor.R;
import mx.com.jalridor.tracking.GBMGeneralTracker;
import mx.com.jalridor.utils.GBMConstants;
import mx.com.jalridor.utils.GBMSharedPreferences;
import mx.com.jalridor.utils.GBMStringUtils;
import mx.com.jalridor.views.GBMFundsButton;
import mx.com.jalridor.views.GBMFundsTextInput;
import mx.com.jalridor.views.GBMFundsTextView;

public class GBMChangePasswordFragment extends GBMBaseFragment implements View.OnClickListener, TextWatcher {

    private Toolbar mToolbar;
    private GBMFundsTextInput mCurrentPasswordTextView;
    private GBMFundsTextInput mNewPasswordTextView;
    private GBMFundsButton mChangePasswordButton;
    private GBMFundsTextView mResetPasswordTextView;
    private DotProgressBar mDotProgressBar;
    private ImageButton mBackButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the view is shown, so the soft keyboard stays hidden when the
        // screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.change_password_fragment, container, false);
        this.loadSubViews(view);
        GBMGeneralTracker.shareInstance().GTMUUpdatePasswordScreen();
        return view;
    }

    /**
     * Every other method uses the view fields assigned here, so this must run before any of them.
     */
    public void loadSubViews(View view) {
        this.mToolbar = (Toolbar) view.findViewById(R.id.change_password_tool_bar);
        this.mCurrentPasswordTextView = (GBMFundsTextInput) view.findViewById(R.id.current_password_text_view);
        this.mNewPasswordTextView = (GBMFundsTextInput) view.findViewById(R.id.new_password_text_view);
        this.mChangePasswordButton = (GBMFundsButton) view.findViewById(R.id.change_password_button);
        this.mDotProgressBar = (DotProgressBar) view.findViewById(R.id.dot_progress_bar);
        this.mResetPasswordTextView = (GBMFundsTextView) view.findViewById(R.id.reset_password_text_view);
        this.mBackButton = (ImageButton) view.findViewById(R.id.back_button);

        this.mChangePasswordButton.setOnClickListener(this);
        this.mResetPasswordTextView.setOnClickListener(this);
        this.mBackButton.setOnClickListener(this);

        mDotProgressBar.setStartColor(Color.parseColor(GBMConstants.DOT_COLOR_START));
        mDotProgressBar.setEndColor(Color.parseColor(GBMConstants.DOT_COLOR_END));
        mDotProgressBar.setDotAmount(GBMConstants.DOT_NUMBER);
        mDotProgressBar.setAnimationTime(GBMConstants.DOT_TIME);

        // Runs once before the watchers are attached, so the button starts in the right state. The
        // watchers only fire on later edits.
        this.valiadateFields();
        this.addWathcers();

        // Together with the hidden soft input mode, clearing focus keeps the keyboard from opening
        // on its own.
        mCurrentPasswordTextView.clearFocus();
        mNewPasswordTextView.clearFocus();
    }

    private void addWathcers() {
        this.mCurrentPasswordTextView.addTextChangedListener(this);
        this.mNewPasswordTextView.addTextChangedListener(this);
    }

    private void valiadateFields() {
        // Both fields must be non-empty to enable the button and turn it blue. For example,
        // current "abc" with an empty new field leaves it disabled and gray.
        if (this.mCurrentPasswordTextView.getText().toString().length() > 0 && this.mNewPasswordTextView.getText().toString().length() > 0) {
            this.mChangePasswordButton.setEnabled(true);
            this.mChangePasswordButton.setBackgroundColor(getActivity().getResources().getColor(R.color.blue_funds));
        } else {
            this.mChangePasswordButton.setEnabled(false);
            this.mChangePasswordButton.setBackgroundColor(getActivity().getResources().getColor(R.color.gray_light_slate));
        }
    }

    private void requestChangePassword() {
        // Checks run in order: empty fields, then a mismatch with the cached password, then the
        // format rule in validatePassword. The first one that fails shows its message and returns,
        // so no request is sent.
        if (this.mCurrentPasswordTextView.getText().length() == 0 || this.mNewPasswordTextView.getText().length() == 0) {
            this.showError("Debes de llenar todos los campos.");
            return;
        }

        GBMUserAccount userAccount = GBMUserAccount.sharedInstance();

        // This check is local and makes no server call. It is an exact, case-sensitive string
        // comparison with the cached password.
        if (!userAccount.currentPass.equals(this.mCurrentPasswordTextView.getText().toString())) {
            this.showError("La contraseña actual no coicide.");
            return;
        }

        if (!GBMStringUtils.validatePassword(this.mNewPasswordTextView.getText().toString())) {
            this.showError("Las contraseñas deben contener como mínimo 8 caracteres, 1 mayúscula y 1 dígito.");
            return;
        }

        // The progress dots appear only after every local check has passed. Both server callbacks
        // hide them again.
        mDotProgressBar.setVisibility(View.VISIBLE);
        mDotProgressBar.animate();

        // The value is captured as final, so the success callback caches exactly the password that
        // was sent, even if the field is edited while the request runs.
        final String newPassword = this.mNewPasswordTextView.getText().toString();
        GBMUserAccount.sharedInstance().updatePassword(newPassword, new GBMResponse.serverHandler() {
            @Override
            public void success() {
                mDotProgressBar.setVisibility(View.GONE);

                // The cached password is updated only after the server confirms, to the value that
                // was sent. This lets later checks against currentPass use the new value.
                GBMUserAccount.sharedInstance().currentPass = newPassword;
                showSuccess("Tu contraseña se cambió de manera satisfactoria.", "Aceptar", new GBMBaseFragmentAlertListener() {
                    @Override
                    public void acceptButton() {
                        getActivity().finish();

                        try {
                            GBMCipherPreferences cipherPreferences = new GBMCipherPreferences(getActivity());
                            String userKey = GBMSharedPreferences.getValue("user_key", getActivity());
                            String userKeyFromPreferences = cipherPreferences.getValue("userKey");

                            // The password is saved again only when fingerprint is available, the
                            // plain "user_key" preference is non-empty and the cipher "userKey"
                            // entry is non-null and non-empty. In other words, fingerprint login
                            // must already have been set up, so a password change alone never
                            // turns it on.
                            if (GBMFingerprintUiHelper.isFingerprintAvailable(getActivity()) && !userKey.isEmpty()
                                    && userKeyFromPreferences !=null && !userKeyFromPreferences.isEmpty()) {
                                cipherPreferences.saveValue(GBMUserAccount.sharedInstance().currentPass, "userKey");
                            }

                        } catch (NoClassDefFoundError e) {
                            GBMLog.logError("No finger print available");
                        }
                    }

                    @Override
                    public void cancelButton() {

                    }
                });
            }

            @Override
            public void fail(String error, int serviceUID, int errorType) {
                // On failure the cached password is left unchanged, so the user can retry with the
                // same current password.
                mDotProgressBar.setVisibility(View.GONE);
                showError("Ocurrio un error al actualizar la contraseña.");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by reference, since one listener serves all three.
        if (v == this.mChangePasswordButton) {
            this.requestChangePassword();
        } else if (v == this.mResetPasswordTextView) {
            // Opens the reset-password flow in main_container, with flags marking that it came
            // from this screen and that it goes on the back stack.
            GBMResetPasswordFragment resetPasswordFragment = new GBMResetPasswordFragment();
            resetPasswordFragment.isFromChangePassword = true;
            resetPasswordFragment.addToBackStack = true;

            this.changeFragment(resetPasswordFragment, R.id.main_container);
        } else if (v == this.mBackButton) {
            getActivity().finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every keystroke in either field re-evaluates the button state.
        this.valiadateFields();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
