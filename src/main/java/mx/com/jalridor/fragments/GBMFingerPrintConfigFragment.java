/*
 * Walks the user through turning fingerprint sign-in on or off as a three-stage screen. onResume
 * reads the encrypted userKey value and picks USED when one is stored or READY when none is;
 * configStage then sets the texts, button visibility and tracker event for that stage. From READY,
 * the confirm button opens a fingerprint dialog. Its onAuthenticated callback stores the current
 * password under userKey and moves to SUCCESS. From USED, the cancel button deletes that value and
 * returns to READY. Confirm in SUCCESS or USED leaves through closeConfig.
 */
package mx.com.jalridor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavan.webapi.GBMUserAccount;

import mx.com.belratix.coreview.fingerprint.GBMCipherPreferences;
import mx.com.belratix.coreview.fingerprint.GBMFingerprintAuthenticationFragment;
import mx.com.jalridor.R;
import mx.com.jalridor.activities.GBMMainActivity;
import mx.com.jalridor.tracking.GBMGeneralTracker;
import mx.com.jalridor.utils.GBMSharedPreferences;

public class GBMFingerPrintConfigFragment extends GBMBaseFragment implements
        View.OnClickListener,
        GBMFingerprintAuthenticationFragment.Callback {

    /**
     * READY means nothing is stored yet, SUCCESS means a value was just stored after a fingerprint
     * match, and USED means a value is already stored.
     */
    public enum Stage {
        READY,
        SUCCESS,
        USED
    }

    /**
     * Stays null until onResume or a handler sets a stage; in that state onClick treats confirm
     * like READY and opens the dialog.
     */
    private Stage stage;
    private TextView mTitleTextView;
    private TextView mDescTextView;
    private TextView mInfoTextView;
    private Button mConfirmButton;
    private TextView mCancelButton;
    private ImageView mFingerprintImageView;
    /**
     * Created anew in each onResume; onAuthenticated and the USED cancel path use it, so they
     * depend on onResume having run first.
     */
    private GBMCipherPreferences cipher;

    public void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.finger_print_config_fragment, container, false);

        mTitleTextView = (TextView)view.findViewById(R.id.fingerprint_title_text_view);
        mDescTextView = (TextView)view.findViewById(R.id.fingerprint_description_text_view_text_view);
        mInfoTextView = (TextView)view.findViewById(R.id.more_info_text_view);
        mFingerprintImageView = (ImageView)view.findViewById(R.id.fingerprint_image_view);
        mConfirmButton = (Button)view.findViewById(R.id.confirm_button);
        mCancelButton = (TextView)view.findViewById(R.id.cancel_button);

        mConfirmButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);

        mFingerprintImageView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_bounce));

        return  view;
    }

    @Override
    public void onResume() {
        super.onResume();

        cipher = new GBMCipherPreferences(getActivity());
        String userName = cipher.getValue("userKey");
        // A stored non-empty value means fingerprint sign-in is set up. A non-null empty value
        // matches neither branch and leaves the stage as it was.
        if (userName != null && userName.length() > 0)
            configStage(Stage.USED);
        else if (userName == null)
            configStage(Stage.READY);

    }

    /**
     * Also called by the click and authentication handlers, so it needs the views bound in
     * onCreateView. SUCCESS leaves the info and cancel texts unset because it hides both views.
     */
    public void configStage (Stage stageAction) {
        stage = stageAction;
        switch (stageAction) {
            case READY:
                GBMGeneralTracker.shareInstance();
                GBMGeneralTracker.GTMTouchIDConfigScreen();
                mTitleTextView.setText(getResources().getString(R.string.finger_print_ready_config_title));
                mDescTextView.setText(getResources().getString(R.string.finger_print_ready_config_desc));
                mInfoTextView.setText(getResources().getString(R.string.finger_print_recognize_funds_info));
                mConfirmButton.setText(getResources().getString(R.string.finger_print_config_button));
                mCancelButton.setText(getResources().getString(R.string.finger_ready_confirm_button));
                mDescTextView.setVisibility(View.VISIBLE);
                mInfoTextView.setVisibility(View.VISIBLE);
                mConfirmButton.setVisibility(View.VISIBLE);
                mCancelButton.setVisibility(View.VISIBLE);
                break;
            case SUCCESS:
                GBMGeneralTracker.shareInstance();
                GBMGeneralTracker.GTMTouchIDConfigSuccessScreen();
                mTitleTextView.setText(getResources().getString(R.string.finger_print_ready_ready_title));
                mDescTextView.setText(getResources().getString(R.string.finger_print_ready_ready_desc));
                mConfirmButton.setText(getResources().getString(R.string.finger_print_ready_button));
                mDescTextView.setVisibility(View.VISIBLE);
                mInfoTextView.setVisibility(View.GONE);
                mConfirmButton.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the cancel button's space, so the layout does
                // not shift.
                mCancelButton.setVisibility(View.INVISIBLE);

                break;
            case USED:
                GBMGeneralTracker.shareInstance();
                GBMGeneralTracker.GTMTouchIDConfigContinueUseScreen();
                mTitleTextView.setText(getResources().getString(R.string.finger_print_config_title));
                mDescTextView.setText(getResources().getString(R.string.finger_print_used_funds_title));
                mInfoTextView.setText(getResources().getString(R.string.finger_print_recognize_funds_info));
                mConfirmButton.setText(getResources().getString(R.string.finger_used_cancel_button));
                mCancelButton.setText(getResources().getString(R.string.finger_used_confirm_button));
                mDescTextView.setVisibility(View.VISIBLE);
                mInfoTextView.setVisibility(View.VISIBLE);
                mConfirmButton.setVisibility(View.VISIBLE);
                mCancelButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void showFingerPrint() {
        // Looks the dialog up by tag first, so repeated confirm taps do not add a second copy.
        GBMFingerprintAuthenticationFragment fingerprintAuthenticationFragment = (GBMFingerprintAuthenticationFragment) getActivity().getSupportFragmentManager().findFragmentByTag(GBMFingerprintAuthenticationFragment.FRAGMENT_TAG);

        if (fingerprintAuthenticationFragment == null) {
            // The user name comes from plain shared preferences under user_key, a different store
            // and key from the encrypted userKey value.
            String userName = GBMSharedPreferences.getValue("user_key",getActivity());
            fingerprintAuthenticationFragment = new GBMFingerprintAuthenticationFragment("Registra tu huella", userName, "Cancelar", "", "Coloca tu dedo sobre el lector de huella para configurar Fingerprint",getResources().getColor(R.color.blue_funds));
            fingerprintAuthenticationFragment.callback = this;
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state, at the cost of the dialog not being restored.
            getActivity().getSupportFragmentManager().beginTransaction().add(fingerprintAuthenticationFragment, GBMFingerprintAuthenticationFragment.FRAGMENT_TAG).commitAllowingStateLoss();
        }
    }

    /**
     * Inside the main activity it switches to the summary; under any other host activity it
     * finishes that activity.
     */
    private void closeConfig() {
        if (getActivity() instanceof GBMMainActivity) {
            showSummary();
        } else {
            getActivity().finish();
        }
    }

    public GBMFingerPrintConfigFragment() {
    }


    @Override
    public void onClick(View v) {
        if (v == mConfirmButton){
            if (stage == Stage.READY) {
                showFingerPrint();
            } else if (stage == Stage.SUCCESS) {
                closeConfig();
            } else if (stage == Stage.USED) {
                closeConfig();
            } else {
                showFingerPrint();
            }
        } else if (v == mCancelButton) {
            // Cancel does nothing in SUCCESS, where configStage has hidden the button.
            if (stage ==Stage.READY) {
                showMainActivity();
            } else if (stage == Stage.USED) {
                cipher.removePassword("userKey");
                configStage(Stage.READY);
            }
        }
    }

    @Override
    public void onAuthenticated() {
        // Saves the signed-in account's current password under userKey; if saving fails, the stage
        // is left unchanged.
        boolean succes = cipher.saveValue(GBMUserAccount.sharedInstance().currentPass, "userKey");
        if (succes) {
            configStage(Stage.SUCCESS);
        }
    }
    @Override
    public void onAuthenticationError() {
    }
    @Override
    public void onCustomActionClick() {
    }
    @Override
    public void onAuthenticationErrorForLogin(int errorCode) {
    }
}
