package mx.com.jalridor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import mx.com.jalridor.R;
import mx.com.jalridor.fragments.GBMBaseFragment;
import mx.com.jalridor.utils.GBMConstants;

/**
 * Shows the fragment handed over in GBMBaseFragment.sharedInstance().modalFragment. The fragment
 * goes on the back stack, so the activity finishes once that stack empties, whether the screen
 * closes with back, onBackPressed or popBackStack.
 */
public class GBMModalActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enters with a fade, so it follows the circular reveal without a slide.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        setContentView(R.layout.activity_modal);

        final FragmentManager fm = getSupportFragmentManager();
        fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (fm.getBackStackEntryCount() == 0) {
                    finish();
                }
            }
        });

        if (savedInstanceState == null) {
            fm.beginTransaction()
                    .add(R.id.main_container, GBMBaseFragment.sharedInstance().modalFragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    /**
     * The card scan is started by GBMAddBankAccountFragment through this activity; the number is
     * left in the shared instance, where the fragment reads it on resume.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GBMConstants.SCAN_CARDIO_REQUEST_CODE && data != null
                && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
            CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
            GBMBaseFragment.sharedInstance().cardIOResponse = scanResult.cardNumber;
        }
    }
}
