/*
 * Shows a fingerprint prompt as a blurred dialog and reports the outcome through the public
 * Callback, which the host must set before any result arrives. onCreateDialog builds one of three
 * dialogs. With both a confirm text and a message it builds a setup-style dialog that has an extra
 * custom-action button. Otherwise it builds the plain prompt with one button, or, when hardware
 * exists but no fingerprint is enrolled, a prompt that opens the security settings. A
 * GBMFingerprintUiHelper built on the prompt's icon and description starts listening in onResume
 * and calls back into onAuthenticated and onError. The shared GBMFingerPrint.allowInterfaces flag
 * stops a lockout from being reported again until a custom-action button sets it back.
 */
package mx.com.belratix.coreview.fingerprint;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavan.webapi.GBMLog;

import mx.com.belratix.coreview.R;
import mx.com.belratix.coreview.fragments.GBMBlurDialogFragmentHelper;
import mx.com.belratix.coreview.utils.UI.GBMType;

/**
 * A dialog which uses fingerprint APIs to authenticate the user.
 */
public class GBMFingerprintAuthenticationFragment extends DialogFragment
        implements TextView.OnEditorActionListener, GBMFingerprintUiHelper.Callback {

    /**
     * Blur helper that follows this fragment's lifecycle. It is created in onCreate, and
     * onActivityCreated, onStart and onDismiss use it afterwards.
     */
    private GBMBlurDialogFragmentHelper mHelper;

    private FingerprintManager fingerprintManager;

    public static final String FRAGMENT_TAG =
            GBMFingerprintAuthenticationFragment.class.getName();

    /**
     * Dereferenced without a null check in onAuthenticated, onError and the custom-action button,
     * so it must be assigned before the dialog can report anything.
     */
    public Callback callback;

    /**
     * Each text defaults to empty. An empty confirm text or an empty message turns off the
     * custom-action layout in onCreateDialog.
     */
    private String mFingerprintTitleDialog = "";
    private String mFingerprintUserDialog = "";
    private String mFingerprintCancelDialog = "";
    private String mFingerprintConfirmDialog = "";

    private TextView mFingerprintTitleTextView;
    private TextView mFingerprintDescriptionTextView;
    private TextView mFngerprintUserTextView;
    private ImageView mFingerprintIcon;

    /**
     * Controls onResume: listening restarts only while the stage is FINGERPRINT, and nothing in
     * this class moves it off that initial value.
     */
    private Stage mStage = Stage.FINGERPRINT;

    /**
     * Nothing in this class assigns it, so startListening passes null and authenticate runs
     * without a crypto object.
     */
    private FingerprintManager.CryptoObject mCryptoObject;
    private GBMFingerprintUiHelper mFingerprintUiHelper;
    private GBMFingerprintUiHelper.GBMFingerprintUiHelperBuilder mFingerprintUiHelperBuilder;

    /**
     * A color int handed straight to setTextColor, not a resource id. The default 0 is a fully
     * transparent color.
     */
    private int mColorTheme = 0;
    private String mFingerMessage = "";

    /**
     * On a lockout, onAuthenticationErrorForLogin receives the error code first and
     * onAuthenticationError follows. onCustomActionClick fires only from the neutral button of the
     * custom-action dialog.
     */
    public interface Callback {

        void onAuthenticated();

        void onAuthenticationError();

        void onAuthenticationErrorForLogin(int error);

        void onCustomActionClick();
    }

    /**
     * Enum of states
     */
    public enum Stage {
        FINGERPRINT,
        NEW_FINGERPRINT_ENROLLED,
        PASSWORD
    }

    public GBMFingerprintAuthenticationFragment() {
    }

    /**
     * These values live only in fields, not in the arguments bundle. A fragment that the framework
     * recreates through the empty constructor therefore gets the empty-string and 0 defaults.
     */
    @SuppressLint("ValidFragment")
    public GBMFingerprintAuthenticationFragment(String mFingerprintTitleDialog, String mFingerprintUserDialog,
                                                String mFingerprintCancelDialog, String mFingerprintConfirmDialog, String mFingerMessage,
                                                int mColorTheme) {

        this.mFingerprintTitleDialog = mFingerprintTitleDialog;
        this.mFingerprintUserDialog = mFingerprintUserDialog;
        this.mFingerprintCancelDialog = mFingerprintCancelDialog;
        this.mFingerprintConfirmDialog = mFingerprintConfirmDialog;
        this.mColorTheme = mColorTheme;
        this.mFingerMessage = mFingerMessage;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = new GBMBlurDialogFragmentHelper(this);
        mHelper.setBgColorResId(R.color.bg_blur_glass_clear);
        mHelper.onCreate();

        setCancelable(true);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mHelper.onActivityCreated();
    }

    @Override
    public void onStart() {
        super.onStart();
        mHelper.onStart();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View mView = null;
        Dialog mDialog = null;
        Animation shakeAnimation;
        AlertDialog.Builder builder;
        Animation scaleAnimation;

        // Below HONEYCOMB the framework's default dialog is returned, and no views, helper or
        // fingerprint manager are set up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            mView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.fingerprint_authentication_dialog_fragment, null);

            mFingerprintTitleTextView = (TextView) mView.findViewById(R.id.fingerprint_title_text_view);
            mFingerprintDescriptionTextView = (TextView) mView.findViewById(R.id.fingerprint_description_text_view);
            mFngerprintUserTextView = (TextView) mView.findViewById(R.id.fingerprint_user_text_view);
            mFingerprintIcon = (ImageView) mView.findViewById(R.id.fingerprint_icon);


            mFingerprintTitleTextView.setText(mFingerprintTitleDialog);
            mFngerprintUserTextView.setText(mFingerprintUserDialog);

            mFngerprintUserTextView.setTextColor(mColorTheme);

            mFingerprintTitleTextView.setTypeface(GBMType.getRobotoLight(getActivity()));
            mFngerprintUserTextView.setTypeface(GBMType.getRobotoLight(getActivity()));
            mFingerprintDescriptionTextView.setTypeface(GBMType.getRobotoLight(getActivity()));

            mFingerprintDescriptionTextView.setText(mFingerMessage);

            /**
             * Con mensaje y accion personalizados se muestra un alert con un boton adicional
             * para la accion personalizada.
             */
            boolean customAction = !mFingerprintConfirmDialog.equalsIgnoreCase("") && !mFingerMessage.equalsIgnoreCase("");
            // customAction needs both the confirm text and the message to be non-empty. A confirm
            // text with an empty message still produces the plain prompt.
            if (!customAction) {
                builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogBlurStyle)
                        .setView(mView)
                        .setPositiveButton(mFingerprintCancelDialog, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The click only stops the sensor, because AlertDialog dismisses
                                // itself after a button click.
                                mFingerprintUiHelper.stopListening();

                            }
                        });
                mDialog = builder.create();
            } else {
                // The icon and description fields are not reassigned in this branch. The helper
                // built below therefore uses the views inflated from the first layout.
                mView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.fingerprint_setup_dialog_layout, null);

                TextView mFingerprintSetupTitleTextView = (TextView) mView.findViewById(R.id.setup_fingerprint_title_text_view);
                TextView mFngerprintSetupUserTextView = (TextView) mView.findViewById(R.id.setup_fingerprint_user_text_view);
                TextView mFngerprintSetDescTextView = (TextView) mView.findViewById(R.id.setup_fingerprint_description_text_view);

                mFngerprintSetupUserTextView.setTextColor(mColorTheme);

                mFingerprintSetupTitleTextView.setText(mFingerprintTitleDialog);
                mFngerprintSetupUserTextView.setText(mFingerprintUserDialog);
                mFngerprintSetDescTextView.setText(mFingerMessage);

                mFingerprintSetupTitleTextView.setTypeface(GBMType.getRobotoLight(getActivity()));
                mFngerprintSetupUserTextView.setTypeface(GBMType.getRobotoLight(getActivity()));
                mFngerprintSetDescTextView.setTypeface(GBMType.getRobotoLight(getActivity()));


                builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogBlurStyle)
                        .setView(mView)
                        .setPositiveButton(mFingerprintCancelDialog, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mFingerprintUiHelper.stopListening();
                                dialog.dismiss();
                                // Both buttons restore allowInterfaces, which onError clears on
                                // lockout, so a later lockout is reported again.
                                GBMFingerPrint.sharedInstance().allowInterfaces = true;
                            }
                        })
                        .setNeutralButton(mFingerprintConfirmDialog, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                mFingerprintUiHelper.stopListening();
                                dialog.dismiss();
                                GBMFingerPrint.sharedInstance().allowInterfaces = true;
                                // The host is notified last, after listening has stopped, the
                                // dialog is dismissed and the flag is restored.
                                callback.onCustomActionClick();
                            }
                        });
                mDialog = builder.setCancelable(false).create();
            }

            mDialog.getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
            if (customAction) {
                // Outside touches are ignored only for the custom-action dialog. The plain prompt
                // still closes on an outside touch.
                mDialog.setCanceledOnTouchOutside(false);
            }

            scaleAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_bounce);
            shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_animation);
            fingerprintManager = (FingerprintManager) getActivity().getSystemService(Context.FINGERPRINT_SERVICE);


            // The builder carries only the manager. build adds the views, the animations and this
            // fragment as the helper's Callback.
            mFingerprintUiHelperBuilder = new GBMFingerprintUiHelper.GBMFingerprintUiHelperBuilder(fingerprintManager);

            mFingerprintUiHelper = mFingerprintUiHelperBuilder.build(
                    mFingerprintIcon, mFingerprintDescriptionTextView, scaleAnimation, shakeAnimation, this);


            /**
             * Si existe el hardware pero no hay ninguna huella configurada se muestra un aviso para configurarla.
             */
            if (!customAction && !mFingerprintUiHelper.isFingerprintAuthAvailable()) {
                GBMLog.logInfo("FingerprintAuth_Unavailable");
                // Unavailable covers two cases. Only hardware without enrolled fingerprints gets
                // the setup prompt. Without hardware the plain prompt stays, and startListening
                // later returns without scanning.
                if (mFingerprintUiHelper.isHardwareDetected() && !mFingerprintUiHelper.hasEnrolledFingers()) {

                    // The plain dialog built above is dropped, and mDialog is replaced by the
                    // settings prompt.
                    mDialog.dismiss();

                    mView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.fingerprint_setup_dialog_layout, null);

                    TextView mFingerprintSetupTitleTextView = (TextView) mView.findViewById(R.id.setup_fingerprint_title_text_view);
                    TextView mFngerprintSetupUserTextView = (TextView) mView.findViewById(R.id.setup_fingerprint_user_text_view);
                    TextView mFngerprintSetDescTextView = (TextView) mView.findViewById(R.id.setup_fingerprint_description_text_view);

                    mFngerprintSetupUserTextView.setTextColor(mColorTheme);

                    mFingerprintSetupTitleTextView.setText(mFingerprintTitleDialog);
                    mFngerprintSetupUserTextView.setText(mFingerprintUserDialog);

                    mFngerprintSetDescTextView.setText("No hay ninguna huella, debes configurarla.");
                    mFingerprintSetupTitleTextView.setTypeface(GBMType.getRobotoLight(getActivity()));
                    mFngerprintSetupUserTextView.setTypeface(GBMType.getRobotoLight(getActivity()));
                    mFngerprintSetDescTextView.setTypeface(GBMType.getRobotoLight(getActivity()));


                    builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogBlurStyle)
                            .setView(mView)
                            .setPositiveButton("Configurar", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mFingerprintUiHelper.stopListening();
                                    // Opens the system security settings, where the user can
                                    // enroll a fingerprint.
                                    startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
                                    dialog.dismiss();
                                }
                            });


                    mDialog = builder.create();
                    // The height is set again because this is a new dialog instance; the earlier
                    // setting applied to the dropped one.
                    mDialog.getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
                }
            }
        } else {
            return super.onCreateDialog(savedInstanceState);
        }


        return mDialog;
    }

    /**
     * Reanuda la escucha de huella
     */
    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so coming back from settings or another app restarts the
        // scan. startListening itself returns early when authentication is unavailable.
        if (mStage == Stage.FINGERPRINT) {
            mFingerprintUiHelper.startListening(mCryptoObject);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The blur helper is notified on every dismissal, whether it comes from a button, a cancel
        // or dismiss().
        mHelper.onDismiss();
        super.onDismiss(dialog);
    }

    /**
     * Callback correcto de huella
     */
    @Override
    public void onAuthenticated() {
        // The helper calls this SUCCESS_DELAY_MILLIS after a match. Listening stops first, then
        // the host is told, then the dialog closes.
        mFingerprintUiHelper.stopListening();
        callback.onAuthenticated();
        if (this != null) {
            this.dismiss();
        }
    }

    @Override
    public void onError(int erroCode) {
        // Only a lockout is acted on, and only while allowInterfaces is true; other error codes
        // are ignored. Clearing the flag also stops GBMFingerprintUiHelper from showing further
        // errors.
        if (erroCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT && GBMFingerPrint.sharedInstance().allowInterfaces) {
            callback.onAuthenticationErrorForLogin(erroCode);
            GBMFingerPrint.sharedInstance().allowInterfaces = false;
            callback.onAuthenticationError();

            // This arrives ERROR_TIMEOUT_MILLIS after the error, by which time the dialog may
            // already be gone, hence the null check.
            if (getDialog() != null)
                getDialog().cancel();
        }
    }

    /**
     * No aplica a la funcionalidad actual
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true marks every editor action as handled.
        return true;
    }

}
