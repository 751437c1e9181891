package mx.com.jalridor.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.gallavan.webapi.GBMUserAccount;

import mx.com.belratix.coreview.fingerprint.GBMCipherPreferences;
import mx.com.belratix.coreview.fingerprint.GBMFingerprintUiHelper;
import mx.com.jalridor.R;
import mx.com.jalridor.fragments.GBMBaseFragment;
import mx.com.jalridor.fragments.GBMFingerPrintLoginFragment;
import mx.com.jalridor.fragments.GBMLoginFragment;
import mx.com.jalridor.utils.GBMConstants;

/**
 * Hosts the login screens in main_container. Fingerprint login is offered when the reader is
 * available and a password is stored; a pending activation token always gets the form.
 */
public class GBMLoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        if (savedInstanceState == null) {
            GBMBaseFragment fragment;
            if (GBMUserAccount.sharedInstance().activationToken == null && canUseFingerPrint()) {
                fragment = new GBMFingerPrintLoginFragment();
            } else {
                fragment = new GBMLoginFragment();
            }
            getSupportFragmentManager().beginTransaction().add(R.id.main_container, fragment).commit();
        }
    }

    /**
     * Same test as GBMTwoFactorAuthenticationHandler.
     */
    private boolean canUseFingerPrint() {
        String value = new GBMCipherPreferences(this).getValue(GBMConstants.PASSWORD_KEY);
        return GBMFingerprintUiHelper.isFingerprintAvailable(this) && value != null && !value.isEmpty();
    }
}
