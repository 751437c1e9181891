/*
 * Turns FingerprintManager authentication callbacks into icon and text changes on a prompt, then
 * forwards success and errors to a Callback after a delay. startListening starts a scan with a
 * fresh CancellationSignal and records the text view's current text. mResetErrorTextRunnable
 * restores that text after each error, and stopListening cancels the signal. Failures, help
 * messages and errors share showError. Success shows its own icon and text, and both paths post
 * the callback on the icon view. Instances are created only through GBMFingerprintUiHelperBuilder,
 * which supplies the manager.
 */
package mx.com.belratix.coreview.fingerprint;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import mx.com.belratix.coreview.R;

/**
 * Small helper class to manage text/icon around fingerprint authentication UI.
 */
@TargetApi(Build.VERSION_CODES.M)
public class GBMFingerprintUiHelper extends FingerprintManager.AuthenticationCallback {

    /**
     * Used both for how long an error stays red and for the delay before onError reaches the
     * callback.
     */
    static final long ERROR_TIMEOUT_MILLIS = 4000;
    /**
     * How long the success state is shown before onAuthenticated reaches the callback.
     */
    static final long SUCCESS_DELAY_MILLIS = 1300;

    /**
     * Text captured when listening starts; mResetErrorTextRunnable puts it back after each error.
     */
    private String initMessage = "";

    private final FingerprintManager mFingerprintManager;
    private final ImageView mIcon;

    private Animation mAnimationIconFinger;
    private Animation mAnimationIconError;

    private final TextView mErrorTextView;
    private final Callback mCallback;
    private CancellationSignal mCancellationSignal;

    /**
     * Static, so all instances share one value. stopListening sets it to true and startListening
     * sets it to false.
     */
    static boolean mSelfCancelled;

    public interface Callback {

        void onAuthenticated();

        void onError(int errorCode);
    }

    private GBMFingerprintUiHelper(FingerprintManager fingerprintManager,
                                     ImageView icon, TextView errorTextView, Callback callback, Animation animationFinger, Animation errorAnimation) {
        mFingerprintManager = fingerprintManager;
        mIcon = icon;
        mErrorTextView = errorTextView;
        mCallback = callback;
        this.mAnimationIconFinger = animationFinger;
        this.mAnimationIconError = errorAnimation;
    }

    /**
     * Revisa si existe el hardware y el registro de huellas
     */
    public boolean isFingerprintAuthAvailable() {
        return isHardwareDetected() && hasEnrolledFingers();
    }

    /**
     * @param appContext Contexto de la aplicacion
     * @return Si es posible usar la Api de huellas
     */
    public static boolean isFingerprintAvailable(Context appContext) {
        // Static, so it works without an instance. The catch covers runtimes where the
        // FingerprintManager class cannot be loaded.
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return false;
            }

            final FingerprintManager fingerPrintManager = (FingerprintManager) appContext.getSystemService(Context.FINGERPRINT_SERVICE);

            if (!fingerPrintManager.isHardwareDetected()) {
                return false;
            } else if (!fingerPrintManager.hasEnrolledFingerprints()) {
                return false;
            }

            return true;
        } catch (NoClassDefFoundError ne) {
            return false;
        }
    }

    public boolean hasEnrolledFingers() {
        return mFingerprintManager.hasEnrolledFingerprints();
    }

    public boolean isHardwareDetected() {
        return mFingerprintManager.isHardwareDetected();
    }

    /**
     * Metodo para iniciar la escucha de huellas
     */
    public void startListening(FingerprintManager.CryptoObject cryptoObject) {
        // Solo funciona si existe el hardware y hay huellas registradas.
        if (!isFingerprintAuthAvailable()) {
            return;
        }

        // A new signal is needed for each scan, because a CancellationSignal stays cancelled once
        // cancel has been called.
        mCancellationSignal = new CancellationSignal();
        mSelfCancelled = false;

        // Flags are 0 and the handler is null, which leaves callback delivery to
        // FingerprintManager's default.
        mFingerprintManager
                .authenticate(cryptoObject, mCancellationSignal, 0 , this, null);

        // Read after authenticate, so it holds whatever the description shows at that moment.
        initMessage = mErrorTextView.getText().toString();
        mIcon.setImageResource(R.drawable.ic_fingerprint_blue);
    }

    /**
     * Se deja de escuchar la huella
     */
    public void stopListening() {
        // The null check makes repeated calls harmless. The signal is dropped after cancel, so
        // only startListening can create the next one.
        if (mCancellationSignal != null) {
            mSelfCancelled = true;
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }

    /**
     * Error de autenticacion
     * @param errMsgId error id
     * @param errString string de error
     */
    @Override
    public void onAuthenticationError(final int errMsgId, final CharSequence errString) {
        // While allowInterfaces is false, errors are neither shown nor forwarded.
        if(GBMFingerPrint.sharedInstance().allowInterfaces) {
            showError(errString);
            // The raw error code reaches the callback after ERROR_TIMEOUT_MILLIS, at the same time
            // the error text resets.
            mIcon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCallback.onError(errMsgId);
                }
            }, ERROR_TIMEOUT_MILLIS);
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        // Help messages use the red error display but are not forwarded to the callback.
        showError(helpString);
    }

    /**
     * Huella no reconocida
     */
    @Override
    public void onAuthenticationFailed() {
        showError(mIcon.getResources().getString(
                R.string.fail_finger_print));
    }

    /**
     * Cambiar opciones de acuerdo a la huella
     */
    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // Removes a pending reset, so an earlier error cannot overwrite the success text.
        mErrorTextView.removeCallbacks(mResetErrorTextRunnable);
        mIcon.setImageResource(R.drawable.ic_succes_icon);
        mIcon.clearAnimation();
        mErrorTextView.setTextColor(
                mErrorTextView.getResources().getColor(R.color.green_success, null));
        mErrorTextView.setText(
                mIcon.getResources().getString(R.string.success_finger_print));
        mIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCallback.onAuthenticated();
            }
        }, SUCCESS_DELAY_MILLIS);
    }

    /**
     * Errores en el proceso de toque de huella
     */
    private void showError(CharSequence error) {
        mIcon.setImageResource(R.drawable.ic_error);
        mIcon.clearAnimation();
        mIcon.startAnimation(mAnimationIconError);
        mErrorTextView.setText(error);
        mErrorTextView.setTextColor(
                mErrorTextView.getResources().getColor(R.color.red_error, null));
        mErrorTextView.removeCallbacks(mResetErrorTextRunnable);
        // Removing the pending reset before posting restarts the timer. Failures at 0 ms and 3000
        // ms reset the text at 7000 ms, not at 4000 ms.
        mErrorTextView.postDelayed(mResetErrorTextRunnable, ERROR_TIMEOUT_MILLIS);
    }

    /**
     * Restaura el texto y el icono iniciales de la huella
     */
    Runnable mResetErrorTextRunnable = new Runnable() {
        @Override
        public void run() {
            mErrorTextView.setTextColor(
                    mErrorTextView.getResources().getColor(R.color.text_blur_gray, null));
            mErrorTextView.setText(initMessage);
            mIcon.setImageResource(R.drawable.ic_fingerprint_blue);
        }
    };


    public static class GBMFingerprintUiHelperBuilder {

        private final FingerprintManager mFingerPrintManager;

        public GBMFingerprintUiHelperBuilder(FingerprintManager fingerPrintManager) {
            this.mFingerPrintManager = fingerPrintManager;
        }

        public GBMFingerprintUiHelper build(ImageView icon, TextView errorTextView,
                                            Animation animationFinger, Animation animationError, Callback callback) {

            // The arguments are reordered for the private constructor; animationError is the
            // animation that showError plays.
            return new GBMFingerprintUiHelper(mFingerPrintManager,
                    icon, errorTextView, callback, animationFinger, animationError);
        }
    }
}
