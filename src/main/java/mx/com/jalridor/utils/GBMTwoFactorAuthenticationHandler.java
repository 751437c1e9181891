/*
 * Asks the user to confirm identity and passes the resulting secret to a listener.
 * showAuthenticationAlert chooses the fingerprint path when the device supports it and a password
 * is stored in GBMCipherPreferences under PASSWORD_KEY; otherwise it shows a dialog with a
 * password field. Both paths end in the listener's handlerCode, with the stored password after a
 * fingerprint match or the typed text after the dialog. Cancel, fingerprint errors and an empty
 * field produce no callback. The "wrong password" line appears only when the handler was built
 * with hasError true.
 */
package mx.com.jalridor.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import mx.com.belratix.coreview.fingerprint.GBMCipherPreferences;
import mx.com.belratix.coreview.fingerprint.GBMFingerprintAuthenticationFragment;
import mx.com.belratix.coreview.fingerprint.GBMFingerprintUiHelper;
import mx.com.belratix.coreview.uiutils.CustomeType;
import mx.com.jalridor.R;
import mx.com.jalridor.uiutils.GBMUIUtils;

public class GBMTwoFactorAuthenticationHandler {

    /**
     * Boxed Boolean, unboxed when the dialog is built, so it must not be null.
     */
    private Boolean hasError;
    private GBMTwoFactorAuthenticationListener mListener;
    /**
     * A FragmentActivity because the fingerprint path needs its support fragment manager to attach
     * the fragment.
     */
    private FragmentActivity mContext;

    public GBMTwoFactorAuthenticationHandler(FragmentActivity context, Boolean hasError, GBMTwoFactorAuthenticationListener listener) {
        mContext = context;
        this.hasError = hasError;
        mListener = listener;
    }

    public void showAuthenticationAlert() {

        GBMCipherPreferences preferences = new GBMCipherPreferences(mContext);
        String value = preferences.getValue(GBMConstants.PASSWORD_KEY);
        // Both conditions are needed: a successful fingerprint read hands back the stored
        // password, so fingerprint is only offered when there is a non-empty password to return.
        if (GBMFingerprintUiHelper.isFingerprintAvailable(mContext) && value != null && !value.isEmpty()) {
            handlerBiometricAuthencication();
        } else {
            handlerManualAuthencication();
        }
    }

    private void handlerBiometricAuthencication() {
        // When a fragment with this tag is already attached, nothing new is added and that
        // fragment keeps the callback it was given earlier.
        GBMFingerprintAuthenticationFragment fingerprintFragment = (GBMFingerprintAuthenticationFragment) mContext.getSupportFragmentManager().findFragmentByTag(GBMFingerprintAuthenticationFragment.FRAGMENT_TAG);
        if (fingerprintFragment == null) { // No repetir fragmento
            fingerprintFragment = new GBMFingerprintAuthenticationFragment(GBMConstants.AUTHENTICATION,
                    "", GBMConstants.CANCEL_MESSAGE, "", GBMConstants.AUTHENTICATION_FINGER_PRINT_MESSAGE,
                    mContext.getResources().getColor(R.color.blue_funds));
            fingerprintFragment.callback = new GBMFingerprintAuthenticationFragment.Callback() {
                @Override
                public void onCustomActionClick() {
                    // nada
                }

                @Override
                public void onAuthenticated() {
                    // Reads the stored password again at success time and passes it to the
                    // listener as the code.
                    GBMCipherPreferences preferences = new GBMCipherPreferences(mContext);
                    String value = preferences.getValue(GBMConstants.PASSWORD_KEY);
                    mListener.handlerCode(value);
                }

                @Override
                public void onAuthenticationErrorForLogin(int errorCode) {
                    //Solo para el login
                }

                @Override
                public void onAuthenticationError() {
                    //Nada que hacer
                }
            };

            // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws after
            // the activity has saved its state, at the cost that the fragment may not survive a
            // state restore.
            mContext.getSupportFragmentManager()
                    .beginTransaction()
                    .add(fingerprintFragment, GBMFingerprintAuthenticationFragment.FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        }
    }

    private void handlerManualAuthencication() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(GBMConstants.AUTHENTICATION);
        builder.setMessage(GBMConstants.AUTHENTICATION_PASSWORD_MESSAGE);
        LinearLayout linearLayout = new LinearLayout(mContext);

        linearLayout.setOrientation(LinearLayout.VERTICAL);

        final EditText edittext = new EditText(mContext);
        edittext.setHint(GBMConstants.AUTHENTICATION_PASSWORD);
        // The class flag combined with the password variation makes the field mask its characters.
        edittext.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        // mutate() gives this field its own drawable, so the colour filter does not spread to
        // other views sharing the same background state.
        edittext.getBackground().mutate().setColorFilter(mContext.getResources().getColor(R.color.blue_fondos), PorterDuff.Mode.SRC_ATOP);
        int margin = GBMUIUtils.pxToDp(mContext, 16);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, 0, margin, 0);
        edittext.setLayoutParams(params);
        linearLayout.addView(edittext);

        // The error line goes below the field, with margins on all four sides, so it sits apart
        // from the input.
        if (hasError) {
            TextView messageTextView = new TextView(mContext);
            messageTextView.setTypeface(CustomeType.getRobotoRegular(mContext));
            messageTextView.setTextSize(13f);
            messageTextView.setTextColor(mContext.getResources().getColor(R.color.red_error));
            messageTextView.setText(GBMConstants.AUTHENTICATION_BAD_PASSWORD);
            messageTextView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.setMargins(margin, margin, margin, margin);
            messageTextView.setLayoutParams(textParams);
            linearLayout.addView(messageTextView);
        }

        builder.setView(linearLayout);

        builder.setPositiveButton(GBMConstants.AUTHENTICATION, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                String value = edittext.getText().toString();
                // An empty entry skips the callback, but the dialog still closes because the
                // positive button dismisses it by default.
                if (value.length() > 0) {

                    mListener.handlerCode(value);
                }
            }
        });

        builder.setNegativeButton(GBMConstants.CANCEL_MESSAGE, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // No Hacer nada
            }
        });

        builder.show();
    }

    /**
     * Receives the password, either typed or read from storage after a fingerprint match.
     */
    public interface GBMTwoFactorAuthenticationListener {
        void handlerCode(String code);
    }
}
