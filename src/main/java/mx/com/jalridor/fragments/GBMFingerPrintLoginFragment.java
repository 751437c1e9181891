/*
 * Shows a returning user's stored name and email and logs them in with a fingerprint instead of
 * typed credentials. Once the view is built, the fingerprint icon bounces and a one-second timer
 * opens the fingerprint prompt, which the login button can also open. When the prompt reports
 * success, the stored user key and the password decrypted from cipher preferences go into the
 * shared account and session objects, and a login request starts. Success opens the main activity
 * and failure shows an error. "Change account" replaces this screen with the email/password login
 * fragment.
 */
package mx.com.jalridor.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavan.webapi.GBMEnums.GBMLoginResponseType;
import com.gallavan.webapi.GBMError;
import com.gallavan.webapi.GBMSession;
import com.gallavan.webapi.GBMUserAccount;

import java.util.Timer;
import java.util.TimerTask;

import mx.com.belratix.coreview.fingerprint.GBMCipherPreferences;
import mx.com.belratix.coreview.fingerprint.GBMFingerprintAuthenticationFragment;
import mx.com.jalridor.R;
import mx.com.jalridor.objects.GBMLoginRequest;
import mx.com.jalridor.tracking.GBMGeneralTracker;
import mx.com.jalridor.utils.GBMSharedPreferences;
import mx.com.jalridor.utils.GBMStringUtils;

/**
 * Acts both as click listener for its two controls and as the callback that showFingerPrint hands
 * to each new prompt fragment.
 */
public class GBMFingerPrintLoginFragment extends GBMBaseFragment implements View.OnClickListener, GBMFingerprintAuthenticationFragment.Callback{

    private TextView mUserNameTextView;
    private TextView mUserEmailTextView;
    private ImageView mFingerprintImageView;
    private Button mLoginFingerPrintButton;
    private TextView mChangeAccountTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.touch_id_login_fragment, container, false);

        //get ui elements
        mUserNameTextView = (TextView) v.findViewById(R.id.user_name_text_view);
        mUserEmailTextView = (TextView) v.findViewById(R.id.user_email_text_view);
        mFingerprintImageView = (ImageView) v.findViewById(R.id.fingerprint_image_view);
        mLoginFingerPrintButton = (Button) v.findViewById(R.id.login_finger_print_button);
        mChangeAccountTextView = (TextView) v.findViewById(R.id.change_account_text_view);

        //config actions
        mLoginFingerPrintButton.setOnClickListener(this);
        mChangeAccountTextView.setOnClickListener(this);

        //set the values
        String user_key = GBMSharedPreferences.getValue("user_key", getActivity());
        String user_name = GBMSharedPreferences.getValue("user_name_key", getActivity());
        mUserEmailTextView.setText(user_key);
        // The stored name is shown in proper case rather than as saved.
        mUserNameTextView.setText(GBMStringUtils.properCase(user_name));

        //Run annimations
        handlerAnnimations();

        //track screen name
        GBMGeneralTracker.shareInstance();
        GBMGeneralTracker.GTMLoginTouchIDScreen();

        return v;
    }

    private void handlerAnnimations(){
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_bounce);
        mFingerprintImageView.startAnimation(animation);
        // A TimerTask runs on the Timer's background thread, so the prompt is posted to the UI
        // thread before any fragment work. The activity is taken now, since the fragment may have
        // left it by the time the task runs.
        final Activity activity = getActivity();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                //stuff to run after 1000 milliseconds
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFingerPrint();
                    }
                });

            }
        };

        Timer timer = new Timer();
        // One-shot schedule: the task fires a single time, 1000 ms after the view is created.
        timer.schedule(task, 1000);
    }

    @Override
    public void onClick(View view){
        // Compared by reference against the views bound in onCreateView.
        if(view == mLoginFingerPrintButton){
            showFingerPrint();
        }else if (view == mChangeAccountTextView){
            showLogin();
        }
    }

    @Override
    public void showLogin(){
        GBMLoginFragment fragment = new GBMLoginFragment();
        // Pushed onto the back stack, so Back returns to this fingerprint screen.
        fragment.addToBackStack = true;
        changeFragment(fragment, R.id.main_container);
    }

    public void showFingerPrint() {
        // The timer can fire after the fragment has left its activity, when getActivity() is null,
        // so the prompt is skipped.
        if (getActivity()==null || getActivity().getSupportFragmentManager()==null){ return; }
        //Check for current prompt
        final GBMFingerprintAuthenticationFragment current = (GBMFingerprintAuthenticationFragment) getActivity().getSupportFragmentManager().findFragmentByTag(GBMFingerprintAuthenticationFragment.FRAGMENT_TAG);
        // Both the timer and the button call this, so a prompt already attached under FRAGMENT_TAG
        // is reused instead of stacking a second one.
        if (current != null){
            return;
        }else{
            //Create fingerPrint fragment
            String user_key = GBMSharedPreferences.getValue("user_key", getActivity());
            GBMFingerprintAuthenticationFragment newfragment = new GBMFingerprintAuthenticationFragment("Inicia sesi\u00f3n", user_key, "Cancelar", "", "Coloca tu dedo sobre el lector de huella para iniciar sesi\u00f3n", getResources().getColor(R.color.blue_funds));
            newfragment.callback = this;

            //Add to stack
            getActivity().getSupportFragmentManager()
                    .beginTransaction().add(newfragment, GBMFingerprintAuthenticationFragment.FRAGMENT_TAG)
                    .commitAllowingStateLoss();

        }
    }

    @Override
    public void onAuthenticated() {
        // Both request callbacks hide this loading indicator again.
        showLoading();
        GBMCipherPreferences cipherPreferences = new GBMCipherPreferences(getActivity());
        String user_key = GBMSharedPreferences.getValue("user_key", getActivity());
        String user_pass = cipherPreferences.getValue("userKey");
        // These are the same three shared assignments the password login makes, here filled from
        // the stored key and the decrypted "userKey" entry instead of typed values.
        GBMUserAccount.sharedInstance().currentUser = user_key;
        GBMSession.sharedInstance().key = user_key;
        GBMUserAccount.sharedInstance().currentPass = user_pass;

        GBMLoginRequest.sharedInstance().startRequestLogin(getActivity(), new GBMLoginRequest.GBMLoginRequestHandler(){
            @Override
            public void succes(GBMLoginResponseType loginResponseType){
                GBMGeneralTracker.FacebookTrackLoginUser(getContext());
                hideLoading();
                showMainActivity();
            }

            @Override
            public void fail(GBMError error){
                hideLoading();
                showError(error, true, true);
            }
        });
    }

    /**
     * These prompt callbacks take no action, so after a prompt error the user stays on this screen
     * and can retry with the login button.
     */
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
