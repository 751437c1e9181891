/*
 * Exercises fingerprint login and the security settings against the test server and Robolectric's
 * fingerprint shadow. Each test starts with the sensor hardware present and no finger enrolled;
 * tests enroll one when they need it. The stored state is the email saved under user_key and the
 * password in cipher preferences under userKey, and the login screen then shows either a password
 * field or the fingerprint prompt. Settings rows open from the dashboard into a modal activity,
 * and password changes are checked both in the dialogs and in the server's user record. Two tests
 * check that leaving a screen while its work is pending raises no uncaught exception.
 */
package mx.com.jalridor.settings;

import android.app.Activity;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.gallavan.webapi.GBMUserAccount;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mx.com.belratix.coreview.fingerprint.GBMCipherPreferences;
import mx.com.belratix.coreview.fingerprint.GBMFingerprintAuthenticationFragment;
import mx.com.jalridor.FundsTestCase;
import mx.com.jalridor.R;
import mx.com.jalridor.activities.GBMLoginActivity;
import mx.com.jalridor.activities.GBMMainActivity;
import mx.com.jalridor.activities.GBMModalActivity;
import mx.com.jalridor.utils.GBMSharedPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fingerprint login, fingerprint on and off, change password. */
public class SecuritySettingsTest extends FundsTestCase {

    /**
     * Shadow of the app's fingerprint service, reset before each test and used to enroll fingers
     * and fire a successful read.
     */
    private ShadowFingerprintManager sensor;

    @Before
    public void sensorWithoutFinger() {
        sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        // Hardware present but no finger enrolled until a test calls setDefaultFingerprints.
        sensor.setIsHardwareDetected(true);
    }

    @Test
    public void fingerprintOnFromSettingsLogsInByFingerAndOffRemovesThePassword() {
        // One enrolled finger, needed for both the fingerprint setting and fingerprint login.
        sensor.setDefaultFingerprints(1);
        GBMMainActivity main = loginAsSeededUser();

        Activity config = openSetting(main, "Configuración de fingerprint");
        assertTrue(screenTexts(config).contains("Configurar huella"));
        // Confirming starts enrollment, which waits for a finger on the prompt.
        config.findViewById(R.id.confirm_button).performClick();
        touchSensor((FragmentActivity) config);
        waitFor(() -> screenTexts(config).contains(config.getString(R.string.finger_print_ready_ready_desc)));
        // Turning fingerprint on stores the seeded password in cipher preferences.
        assertEquals(SEEDED_PASSWORD, storedPassword());

        // With a stored password, the login screen offers the sensor instead of a password field
        // and shows the saved email.
        GBMLoginActivity login = openLogin(null);
        assertNull(login.findViewById(R.id.password));
        assertTrue(screenTexts(login).contains(SEEDED_EMAIL));
        touchSensor(login);
        main = follow(GBMMainActivity.class);

        Activity used = openSetting(main, "Configuración de fingerprint");
        assertTrue(screenTexts(used).contains("Desactivar huella"));
        // Turning fingerprint off removes the stored password, and the login screen asks for a
        // password again.
        used.findViewById(R.id.cancel_button).performClick();
        assertNull(storedPassword());
        assertTrue(screenTexts(used).contains("Configurar huella"));
        assertNotNull(openLogin(null).findViewById(R.id.password));
    }

    @Test
    public void fingerprintLoginNeedsAnEnrolledFingerAndAStoredPasswordOfTheSameUser() {
        // Left by another user who turned fingerprint on.
        GBMSharedPreferences.saveValue("otro@example.com", "user_key", RuntimeEnvironment.getApplication());
        // Cipher value under userKey, paired with the other email saved on the line above.
        new GBMCipherPreferences(RuntimeEnvironment.getApplication()).saveValue("Otra1234", "userKey");
        // With no enrolled finger the stored credentials are ignored and the password field shows.
        assertNotNull(openLogin(null).findViewById(R.id.password));

        sensor.setDefaultFingerprints(1);
        // Once a finger is enrolled, the same stored data gives fingerprint login for the other
        // email.
        GBMLoginActivity login = openLogin(null);
        assertNull(login.findViewById(R.id.password));
        assertTrue(screenTexts(login).contains("otro@example.com"));
        // Changing account brings back the password field.
        login.findViewById(R.id.change_account_text_view).performClick();
        waitFor(() -> login.findViewById(R.id.password) != null);
        signIn(login, SEEDED_EMAIL, SEEDED_PASSWORD);
        GBMMainActivity main = follow(GBMMainActivity.class);
        // Signing in as a different user leaves no stored password.
        assertNull(storedPassword());

        // Without an enrolled finger the settings offer no fingerprint row.
        sensor.setHasEnrolledFingerprints(false);
        main.findViewById(R.id.settings_button).performClick();
        waitFor(() -> screenTexts(main).contains("Cambiar contraseña"));
        assertFalse(screenTexts(main).contains("Configuración de fingerprint"));
    }

    @Test
    public void changePasswordTakesEffectAtTheNextLogin() {
        sensor.setDefaultFingerprints(1);
        GBMMainActivity main = loginAsSeededUser();
        // Fingerprint is on for the seeded user, so the change must also update this stored value.
        new GBMCipherPreferences(main).saveValue(SEEDED_PASSWORD, "userKey");

        Activity change = openSetting(main, "Cambiar contraseña");
        changePassword(change, SEEDED_PASSWORD, "Nueva1234");
        waitFor(() -> dialogTexts().contains("Tu contraseña se cambió de manera satisfactoria."));
        // The server's user record now holds the new password.
        assertEquals("Nueva1234", server.user(SEEDED_EMAIL).get("password"));
        clickDialogButton("Aceptar");
        // Accepting the success dialog closes the change screen.
        assertTrue(change.isFinishing());
        // The stored fingerprint password follows the change.
        assertEquals("Nueva1234", storedPassword());

        // Logging in with the new password must reach the dashboard; follow reaching it is the
        // check.
        GBMLoginActivity next = openLogin(null);
        next.findViewById(R.id.change_account_text_view).performClick();
        waitFor(() -> next.findViewById(R.id.password) != null);
        signIn(next, SEEDED_EMAIL, "Nueva1234");
        follow(GBMMainActivity.class);
    }

    @Test
    public void changePasswordRules() {
        GBMMainActivity main = loginAsSeededUser();
        Activity change = openSetting(main, "Cambiar contraseña");
        // The button starts disabled while both fields are empty.
        assertFalse(change.findViewById(R.id.change_password_button).isEnabled());

        changePassword(change, "Otra1234", "Nueva1234");
        // A wrong current password is refused with a dialog.
        assertTrue(dialogTexts().contains("La contraseña actual no coicide."));
        clickDialogButton("Aceptar");

        changePassword(change, SEEDED_PASSWORD, "abc");
        assertTrue(dialogTexts().contains("Las contraseñas deben contener como mínimo 8 caracteres, 1 mayúscula y 1 dígito."));
        clickDialogButton("Aceptar");
        // No password update request was sent, so both refusals above happened in the app.
        assertFalse(server.requests().contains("POST api/account/updatepassword"));

        // Changed meanwhile from elsewhere: the stand-in refuses the old current password.
        server.user(SEEDED_EMAIL).put("password", "Cambiada1");
        // This time the request reaches the server, which rejects the old current password and
        // keeps its own value.
        changePassword(change, SEEDED_PASSWORD, "Nueva1234");
        assertTrue(dialogTexts().contains("Ocurrio un error al actualizar la contraseña."));
        assertEquals("Cambiada1", server.user(SEEDED_EMAIL).get("password"));
    }

    @Test
    public void fingerprintLoginReadsThePasswordSavedBeforeAndroid9() {
        sensor.setDefaultFingerprints(1);
        GBMSharedPreferences.saveValue(SEEDED_EMAIL, "user_key", RuntimeEnvironment.getApplication());
        // Fingerprint turned on under Android 8.1; the device has been updated since.
        int sdk = Build.VERSION.SDK_INT;
        // Pretends the device runs API level 27 while the value is stored, so it is written as on
        // that level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.O_MR1);
        try {
            new GBMCipherPreferences(RuntimeEnvironment.getApplication()).saveValue(SEEDED_PASSWORD, "userKey");
        } finally {
            // Restored in finally so neither the rest of this test nor later tests run at the
            // faked level.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }

        // Back at the real level, login still finds the stored password and offers the sensor.
        GBMLoginActivity login = openLogin(null);
        assertNull(login.findViewById(R.id.password));
        touchSensor(login);
        follow(GBMMainActivity.class);
    }

    /** Opens the settings from the dashboard and taps the row with the given text. */
    private Activity openSetting(GBMMainActivity main, String row) {
        main.findViewById(R.id.settings_button).performClick();
        // Rows appear only after the settings load, so the click waits for the row text.
        waitFor(() -> find(main.getWindow().getDecorView(), row) != null);
        click(main.getWindow().getDecorView(), row);
        // The row opens a modal activity, which follow returns.
        return follow(GBMModalActivity.class);
    }

    /** Waits for the fingerprint prompt, touches the sensor with a recognised finger, waits for it to close. */
    private void touchSensor(FragmentActivity activity) {
        // The prompt fragment is registered under this tag; its appearance and its removal mark
        // the start and end of the touch.
        String tag = GBMFingerprintAuthenticationFragment.FRAGMENT_TAG;
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        // Reports a recognised finger to whichever callback the app registered.
        sensor.authenticationSucceeds();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) == null);
    }

    private static void changePassword(Activity change, String current, String newPassword) {
        ((EditText) change.findViewById(R.id.current_password_text_view)).setText(current);
        ((EditText) change.findViewById(R.id.new_password_text_view)).setText(newPassword);
        change.findViewById(R.id.change_password_button).performClick();
        // Returns once a dialog is showing; callers read it with dialogTexts.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    private static String storedPassword() {
        // Null when fingerprint was never turned on or has been turned off.
        return new GBMCipherPreferences(RuntimeEnvironment.getApplication()).getValue("userKey");
    }

    @Test
    public void leavingTheFingerprintLoginAtOnceCrashesNothing() throws InterruptedException {
        sensor.setDefaultFingerprints(1);
        GBMSharedPreferences.saveValue(SEEDED_EMAIL, "user_key", RuntimeEnvironment.getApplication());
        new GBMCipherPreferences(RuntimeEnvironment.getApplication()).saveValue(SEEDED_PASSWORD, "userKey");
        // As on a device, an exception that no thread catches ends the app.
        List<Throwable> crashes = new ArrayList<>();
        // The previous handler is kept and restored in finally, so later tests get normal crash
        // handling.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Collects every uncaught exception, from any thread, instead of ending the process.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // setup runs the activity through resume, so the fingerprint prompt starts.
            ActivityController<GBMLoginActivity> login = Robolectric.buildActivity(GBMLoginActivity.class).setup();
            assertNull(login.get().findViewById(R.id.password));
            // Torn down at once, while the prompt's work may still be pending.
            login.pause().stop().destroy();
            // Gives callbacks on other threads 1.5 seconds to fire after the activity is gone.
            Thread.sleep(1500);
            waitFor(() -> true);
            // An empty list means nothing crashed.
            assertEquals(new ArrayList<>(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void leavingTheChangeOfPasswordBeforeItsAnswerCrashesNothing() {
        Activity change = openSetting(loginAsSeededUser(), "Cambiar contraseña");
        ((EditText) change.findViewById(R.id.current_password_text_view)).setText(SEEDED_PASSWORD);
        ((EditText) change.findViewById(R.id.new_password_text_view)).setText("Nueva1234");
        // The stand-in answers only once the screen has closed.
        synchronized (server) {
            // The click, the back press and one second of main-looper time all happen while this
            // thread holds the server's monitor.
            change.findViewById(R.id.change_password_button).performClick();
            change.onBackPressed();
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        }
        // The screen has finished before any answer arrived.
        assertTrue(change.isFinishing());
        // Once the monitor is released the request completes, and the shared account takes the new
        // password even though its screen is gone.
        waitFor(() -> "Nueva1234".equals(GBMUserAccount.sharedInstance().currentPass));
        assertEquals("Nueva1234", server.user(SEEDED_EMAIL).get("password"));
    }
}
