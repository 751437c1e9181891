/*
 * Runs the email/password login form, which never starts a login while the soft keyboard is open.
 * The sign-in button and the password keyboard action only set a pending flag and hide the
 * keyboard. The container layout then reports the keyboard closed, and onSoftKeyboardShown runs
 * attemptLogin. attemptLogin validates the fields, copies them into the email and password fields
 * and calls requestGetUserKey, which sets the shared account and session and starts the login
 * request. A successful response opens either the main activity or the sign-up activity, depending
 * on its type. When an activation token exists, the button is relabelled for account activation
 * but takes the same path.
 */
package mx.com.jalridor.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.gallavan.webapi.GBMEnums.GBMLoginResponseType;
import com.gallavan.webapi.GBMError;
import com.gallavan.webapi.GBMLog;
import com.gallavan.webapi.GBMSession;
import com.gallavan.webapi.GBMUserAccount;

import mx.com.jalridor.R;
import mx.com.jalridor.activities.GBMSignUpActivity;
import mx.com.jalridor.objects.GBMLoginRequest;
import mx.com.jalridor.tracking.GBMGeneralTracker;
import mx.com.jalridor.uiutils.GBMLinearLayoutThatDetectsSoftKeyboard;
import mx.com.jalridor.utils.GBMSharedPreferences;
import mx.com.jalridor.views.GBMFundsTextInput;
import mx.com.jalridor.views.GBMFundsTextView;

/**
 * A login screen that offers login via email/password.
 */
public class GBMLoginFragment extends GBMBaseFragment implements View.OnClickListener, GBMLinearLayoutThatDetectsSoftKeyboard.Listener {

    private static final int contractNumber = 0;

    // UI references.
    private GBMFundsTextInput mEmailView;
    private GBMFundsTextInput mPasswordView;
    private GBMFundsTextView mResetPasswordTextView;
    private GBMFundsTextView mSignUpButton;
    private GBMFundsTextView mActivationTextView;
    private Button mEmailSignInButton;
    private View mLoginFormView;
    /**
     * Pending-login flag set by keyboard actions and the button, and consumed in
     * onSoftKeyboardShown once the keyboard hides.
     */
    private boolean isRequestLogin = false;
    /**
     * email is prefilled from the stored user key. password stays empty until attemptLogin copies
     * a validated value into it.
     */
    private String email = "";
    private String password = "";
    private GBMLinearLayoutThatDetectsSoftKeyboard loginContainerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts with the keyboard hidden, so isOpened begins false in step with the screen.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.login_fragment, container, false);
        mEmailView = (GBMFundsTextInput) v.findViewById(R.id.email);
        mPasswordView = (GBMFundsTextInput) v.findViewById(R.id.password);
        mResetPasswordTextView = (GBMFundsTextView) v.findViewById(R.id.reset_password_text_view);
        mSignUpButton = (GBMFundsTextView) v.findViewById(R.id.sign_up_button);
        mActivationTextView = (GBMFundsTextView) v.findViewById(R.id.activation_text_view);

        mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Handles the custom login action or IME_NULL (Enter on a hardware keyboard). The
                // login itself is deferred until the keyboard reports hidden.
                if (id == R.id.login || id == EditorInfo.IME_NULL) {
                    isRequestLogin = true;
                    hideKeyBoard();
                    return true;
                }
                return false;
            }
        });

        mEmailSignInButton = (Button) v.findViewById(R.id.email_sign_in_button);
        mEmailSignInButton.setOnClickListener(this);
        loginContainerLayout = (GBMLinearLayoutThatDetectsSoftKeyboard) v.findViewById(R.id.login_container_layout);
        loginContainerLayout.setListener(this);

        mResetPasswordTextView.setOnClickListener(this);
        mSignUpButton.setOnClickListener(this);


        email = GBMSharedPreferences.getValue("user_key", getActivity());
        mEmailView.setText(email);
        mPasswordView.setText(password);


        mEmailView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
                // Enter on the email field only moves focus to the password field.
                if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    mPasswordView.requestFocus();
                    return true;
                }
                return false;
            }
        });

        mPasswordView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
                if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Unlike the editor action, this only sets the flag without hiding the
                    // keyboard, so the login waits until the keyboard is closed some other way.
                    isRequestLogin = true;
                    return true;
                }
                return false;
            }
        });
        // The sign-up link is always hidden here.
        mSignUpButton.setVisibility(View.GONE);

        // A non-null activation token only changes the notice and the button label; the click
        // still goes through attemptLogin.
        if (GBMUserAccount.sharedInstance().activationToken != null){
            mActivationTextView.setVisibility(View.VISIBLE);
            mEmailSignInButton.setText(this.getContext().getResources().getString(R.string.action_activate_account).toString());
        }else{
            mActivationTextView.setVisibility(View.GONE);
            mEmailSignInButton.setText(this.getContext().getResources().getString(R.string.action_sign_in).toString());
        }

        //track screen on GTM
        GBMGeneralTracker.shareInstance();
        GBMGeneralTracker.GTMLogin();

        configView();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void configView() {
        // Switching on the literal "prod" always takes the empty prod branch. The other cases
        // would refill the fields with the current email and password.
        switch ("prod"){
            case "uat":
            case "uatqa":
                mEmailView.setText(email);
                mPasswordView.setText(password);
                break;
            case "dev":
                mEmailView.setText(email);
                mPasswordView.setText(password);
                break;
            case "prod":
            default:
                break;
        }

    }

    /**
     * Attempts to sign in or register the account specified by the login form.
     * If there are form errors (invalid email, missing fields, etc.), the
     * errors are presented and no actual login attempt is made.
     */
    private void attemptLogin() {

        GBMLog.logInfo("attemptLogin " + this.isOpened);

        // Reset errors.
        mEmailView.setError(null);
        mPasswordView.setError(null);

        // Store values at the time of the login attempt.
        String emailStr = mEmailView.getText().toString();
        String passwordStr = mPasswordView.getText().toString();

        // Checks run in order: empty email, email without '@', then password. Example: password
        // "ab" fails the length check below, and "" skips it but fails the empty check, both
        // showing error_invalid_password.
        if (TextUtils.isEmpty(emailStr)) {
            String errorFormString = getString(R.string.error_incorrect_email);
            showError(errorFormString);
            return;
        }

        // Check for a valid email address.
        if (!isEmailValid(emailStr)) {
            String errorFormString = getString(R.string.error_invalid_email);
            showError(errorFormString);
            return;
        }

        // Check for a valid password, if the user entered one.
        if (!TextUtils.isEmpty(passwordStr) && !isPasswordValid(passwordStr)) {
            String errorFormString = getString(R.string.error_invalid_password);
            showError(errorFormString);
            return;
        }

        if (passwordStr.length() == 0) {
            String errorFormString = getString(R.string.error_invalid_password);
            showError(errorFormString);
            return;
        }

        // The fields are updated only after every check passes, so requestGetUserKey sends the
        // values just validated.
        email = emailStr;
        password = passwordStr;

        requestGetUserKey();
        // After the request starts, the password key listener is replaced with one that consumes
        // nothing, so Enter no longer sets the pending-login flag.
        mPasswordView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {

                return false;
            }
        });
    }

    private boolean isEmailValid(String email) {
        // Only checks for '@': "a@" passes.
        return email.contains("@");
    }

    private boolean isPasswordValid(String password) {
        // Five or more characters are needed: "abcd" fails and "abcde" passes.
        return password.length() > 4;
    }

    private void requestGetUserKey()
    {
        showLoading();
        // The credentials are put into the shared account and session before the request starts.
        GBMUserAccount.sharedInstance().currentUser = email;
        GBMSession.sharedInstance().key = email;
        GBMUserAccount.sharedInstance().currentPass = password;

        GBMLoginRequest.sharedInstance().startRequestLogin(getActivity(), new GBMLoginRequest.GBMLoginRequestHandler(){
            @Override
            public void succes(GBMLoginResponseType loginResponseType){
                hideLoading();

                // login opens the main activity and signUp opens sign-up with CONTINUE_SIGNUP
                // true. Any other type only hides the loading indicator.
                if (loginResponseType == GBMLoginResponseType.login){
                    GBMGeneralTracker.FacebookTrackLoginUser(getContext());
                    showMainActivity();
                }

                if (loginResponseType == GBMLoginResponseType.signUp){
                    showSignUp(true);
                }
            }

            @Override
            public void fail(GBMError error){
                hideLoading();
                showError(error, true);
            }
        });
    }

    public void hideKeyBoard() {

        // With no focused view, getCurrentFocus() returns null and the call throws. The exception
        // is logged, and the focus clearing after it is skipped.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().
                    getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            mEmailView.clearFocus();
            mPasswordView.clearFocus();

        }catch (Exception e) {

            Log.e("KeyBoardUtil", e.toString(), e);
        }
    }

    private void showResetPasswordFragment() {
        hideKeyBoard();
        GBMResetPasswordFragment fragment = new GBMResetPasswordFragment();
        // Pushed onto the back stack, so Back returns to the login form.
        fragment.addToBackStack = true;
        changeFragment(fragment, R.id.main_container);
    }

    @Override
    public void onClick(View view) {

        if (view == mEmailSignInButton) {
            // While the keyboard is open, the login is only flagged, and it runs when
            // onSoftKeyboardShown(false) arrives. Otherwise it runs right away.
            if (isOpened){
                isRequestLogin = true;
                hideKeyBoard();
            }else {
                attemptLogin();
            }
        }else if (view == mResetPasswordTextView) {
            showResetPasswordFragment();
        }else if (view == mSignUpButton) {
            showSignUp(false);
        }
    }

    /**
     * Mirrors the last keyboard state reported by the container layout. It starts false.
     */
    boolean isOpened = false;

    /**
     * The container layout calls this whenever the soft keyboard shows or hides. A login requested
     * while the keyboard was open runs here once, when the keyboard has closed.
     */
    @Override
    public void onSoftKeyboardShown(boolean isShowing) {
        isOpened = isShowing;
        if (!isShowing && isRequestLogin) {
            // The flag is cleared before the attempt, so a later keyboard hide does not repeat the
            // login.
            isRequestLogin = false;
            attemptLogin();
        }
    }

    private void showSignUp(Boolean continueSignUp) {
        hideKeyBoard();
        Intent intent = new Intent().setClass(getActivity(), GBMSignUpActivity.class);
        // true when the server's response asks for sign-up; false when the sign-up link starts a
        // fresh sign-up.
        intent.putExtra("CONTINUE_SIGNUP", continueSignUp);
        getActivity().startActivity(intent);
    }
}
