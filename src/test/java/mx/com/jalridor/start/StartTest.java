/*
 * Robolectric tests of how the app starts up and reaches the login form. A plain start ends on the
 * sign-in form. An activation link stores its token in the shared account singleton and shows the
 * activate-account action, and a later plain start sets the token back to null. A storage
 * permission request answered with empty results still reaches the login form.
 */
package mx.com.jalridor.start;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import com.gallavan.webapi.GBMUserAccount;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import mx.com.jalridor.FundsTestCase;
import mx.com.jalridor.R;
import mx.com.jalridor.activities.GBMLoginActivity;
import mx.com.jalridor.activities.GBMSplashScreenActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends FundsTestCase {

    @Test
    public void splashEndsOnTheLoginForm() {
        GBMLoginActivity login = openLogin(null);
        assertNotNull(login.findViewById(R.id.email));
        assertNotNull(login.findViewById(R.id.password));
        assertTrue(screenTexts(login).contains(login.getString(R.string.action_sign_in)));
    }

    @Test
    public void activationLinkKeepsTheTokenAndPlainStartClearsIt() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://fondos.jalridor.com.mx/activation?token=abc"));
        GBMLoginActivity login = openLogin(link);
        assertEquals("abc", GBMUserAccount.sharedInstance().activationToken);
        assertTrue(screenTexts(login).contains(login.getString(R.string.action_activate_account)));

        // The token lives in a shared singleton, so it carries over between launches unless this
        // plain start clears it.
        openLogin(null);
        assertNull(GBMUserAccount.sharedInstance().activationToken);
    }

    @Test
    public void aStoragePermissionRequestCancelledWithNoAnswerStillEndsOnTheLoginForm() {
        // Both storage permissions are denied so that the splash has to ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GBMSplashScreenActivity splash = Robolectric.buildActivity(GBMSplashScreenActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).getLastRequestedPermission() != null);
        shadowOf(splash).getNextStartedActivity(); // the system's permission prompt
        // Empty permission and result arrays are what Android delivers when a request is cancelled
        // with no answer.
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        assertNotNull(follow(GBMLoginActivity.class).findViewById(R.id.email));
    }
}
