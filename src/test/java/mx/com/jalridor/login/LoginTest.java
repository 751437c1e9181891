/*
 * Exercises the login screen against the test server: a successful sign-in with a stored contract,
 * wrong and malformed credentials, activation from a link, password reset, and the flags on the
 * started main screen. It also covers a sign-in held back while the soft keyboard is open, and
 * leaving the reset screen before its answer. Several tests record the server's request count
 * before an action and compare it afterwards, so e-mail checks are shown to happen in the app
 * without any request. awaitDialog remembers the last dialog it handled in closedDialog, so
 * repeated calls in one test each wait for a new dialog.
 */
package mx.com.jalridor.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.Button;
import android.widget.EditText;

import com.gallavan.webapi.GBMTypes.GBMContract;
import com.gallavan.webapi.GBMUserAccount;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mx.com.jalridor.FundsTestCase;
import mx.com.jalridor.R;
import mx.com.jalridor.activities.GBMLoginActivity;
import mx.com.jalridor.activities.GBMMainActivity;
import mx.com.jalridor.fragments.GBMLoadingFragment;
import mx.com.jalridor.uiutils.GBMLinearLayoutThatDetectsSoftKeyboard;
import mx.com.jalridor.utils.GBMSharedPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends FundsTestCase {

    /**
     * An account in pending state and the token its activation link carries.
     */
    private static final String PENDING_EMAIL = "carlos.mendez@example.com";
    private static final String PENDING_TOKEN = "5b1d7f3c-9e2a-4e8a-9c64-0d2f81b7e5aa";

    /**
     * Application context used to read and write the app's shared preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void seededUserLogsInWithTheStoredContract() throws Exception {
        // Stores the second contract before login, so the app selects it instead of the first one
        // the account lists.
        GBMSharedPreferences.saveValue("21874", "CurrentContract", app);

        loginAsSeededUser();

        GBMUserAccount account = GBMUserAccount.sharedInstance();
        List<Integer> subAccounts = new ArrayList<>();
        // Both contracts of the seeded account are loaded, in server order.
        for (GBMContract contract : account.contractsBP) {
            subAccounts.add(contract.subAccountId);
        }
        assertEquals(Arrays.asList(21873, 21874), subAccounts);
        assertEquals(21874, (int) account.currentContract.subAccountId);
        // The signed-in e-mail is remembered under "user_key".
        assertEquals(SEEDED_EMAIL, GBMSharedPreferences.getValue("user_key", app));

        // The forwarded address is one of this machine's own.
        List<String> addresses = new ArrayList<>();
        // Collects every address of every local interface. The assertion message shows the
        // server's recorded value when it matches none of them.
        for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                addresses.add(address.getHostAddress());
            }
        }
        assertTrue(server.forwardedFor(), addresses.contains(server.forwardedFor()));
    }

    @Test
    public void wrongPasswordShowsTheErrorAndMalformedEmailsSendNothing() {
        GBMLoginActivity login = openLogin(null);
        // A wrong password gets the server's rejection as a dialog.
        signIn(login, SEEDED_EMAIL, "Incorrecta1");
        String message = awaitDialog();
        assertEquals("Tu usuario o contraseña son incorrectos.\nPor favor, intenta nuevamente.", message);
        // The loading fragment must be gone after the error, or the form would stay blocked.
        assertNull(login.getSupportFragmentManager().findFragmentByTag(GBMLoadingFragment.TAG));

        // Baseline request count: the empty and malformed e-mails below must be refused before
        // anything is sent.
        int sent = server.requests().size();
        signIn(login, "", "Fondos2024");
        assertEquals(login.getString(R.string.error_incorrect_email), awaitDialog());
        signIn(login, "ana.lopez.example.com", "Fondos2024");
        assertEquals(login.getString(R.string.error_invalid_email), awaitDialog());
        assertEquals(sent, server.requests().size());
    }

    @Test
    public void activationLinkActivatesThePendingAccountAndLogsIn() {
        // The login screen is opened by the activation link, so the sign-in carries its token.
        GBMLoginActivity login = openLogin(link(PENDING_TOKEN));
        signIn(login, PENDING_EMAIL, "Activa2024");

        follow(GBMMainActivity.class);
        // Signing in through the link activates the account and stores the typed password on the
        // server.
        assertEquals("Active", server.user(PENDING_EMAIL).get("status"));
        assertEquals("Activa2024", server.user(PENDING_EMAIL).get("password"));
        // The token is cleared from the shared account once used.
        assertNull(GBMUserAccount.sharedInstance().activationToken);
        assertEquals("30511", GBMSharedPreferences.getValue("CurrentContract", app));
    }

    @Test
    public void badActivationTokenShowsTheServerErrorAndDoesNotLogIn() {
        // A token the server does not accept makes the activation fail before any login.
        GBMLoginActivity login = openLogin(link("caducado"));
        signIn(login, PENDING_EMAIL, "Activa2024");

        // The dialog shows the server's own error text.
        assertEquals("El token de activación no es válido.", awaitDialog());
        assertEquals("Pending", server.user(PENDING_EMAIL).get("status"));
        // No login request follows a failed activation.
        assertFalse(server.requests().contains("POST api/v1/account/session/login"));
        assertNull(login.getSupportFragmentManager().findFragmentByTag(GBMLoadingFragment.TAG));
    }

    @Test
    public void resetPasswordSendsTheInstructions() {
        GBMLoginActivity login = openResetPassword();
        ((EditText) login.findViewById(R.id.email_edit_text)).setText(SEEDED_EMAIL);
        login.findViewById(R.id.action_button).performClick();

        // Success is shown by the image turning visible, after the server answers.
        waitFor(() -> login.findViewById(R.id.success_image).getVisibility() == View.VISIBLE);
        List<String> texts = screenTexts(login);
        assertTrue(texts.contains(login.getString(R.string.ready_message)));
        assertTrue(texts.contains(login.getString(R.string.send_password_message)));
        // The server recorded exactly one reset request for the account.
        assertEquals(1L, ((Number) server.user(SEEDED_EMAIL).get("passwordResetRequests")).longValue());

        // The same action button now reads as sign-in and leads back to the login form.
        Button back = login.findViewById(R.id.action_button);
        assertEquals(login.getString(R.string.action_sign_in), back.getText().toString());
        back.performClick();
        waitFor(() -> login.findViewById(R.id.email_sign_in_button) != null);
    }

    @Test
    public void resetPasswordRefusesUnknownAndEmptyEmails() {
        GBMLoginActivity login = openResetPassword();

        ((EditText) login.findViewById(R.id.email_edit_text)).setText("nadie@example.com");
        login.findViewById(R.id.action_button).performClick();
        // An unknown e-mail is sent to the server, and its refusal is shown as a dialog.
        assertEquals(login.getString(R.string.error_not_found_email), awaitDialog());
        assertTrue(server.requests().contains("POST api/account/resetpassword"));
        // The success image stays hidden after a refusal.
        assertEquals(View.INVISIBLE, login.findViewById(R.id.success_image).getVisibility());

        // An empty e-mail is refused in the app, so the request count must not change.
        int sent = server.requests().size();
        ((EditText) login.findViewById(R.id.email_edit_text)).setText("");
        login.findViewById(R.id.action_button).performClick();
        assertEquals(login.getString(R.string.error_incorrect_email), awaitDialog());
        assertEquals(sent, server.requests().size());
    }

    /** Opens the login form and, from it, the reset-password screen. */
    private GBMLoginActivity openResetPassword() {
        GBMLoginActivity login = openLogin(null);
        login.findViewById(R.id.reset_password_text_view).performClick();
        waitFor(() -> login.findViewById(R.id.email_edit_text) != null);
        return login;
    }

    /**
     * Builds a VIEW intent for the activation address with the token as its query parameter.
     */
    private static Intent link(String token) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://fondos.jalridor.com.mx/activation?token=" + token));
    }

    /**
     * The last dialog awaitDialog closed; null until the first call.
     */
    private Dialog closedDialog;

    /** Waits for a dialog not seen before, closes it with its button and returns its message. */
    private String awaitDialog() {
        // ShadowDialog keeps returning the last dialog even after it is dismissed, so the wait
        // compares identity with the one already handled.
        waitFor(() -> ShadowDialog.getLatestDialog() != closedDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        closedDialog = dialog;
        // android.R.id.message holds the dialog's message, and button1 is its positive button,
        // used to close it.
        String message = texts(dialog.findViewById(android.R.id.message)).get(0);
        dialog.findViewById(android.R.id.button1).performClick();
        return message;
    }

    @Test
    public void loginOpensTheMainScreenAsANewTask() {
        signIn(openLogin(null), SEEDED_EMAIL, SEEDED_PASSWORD);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(GBMMainActivity.class.getName(), main.getComponent().getClassName());
        // Both flags must be set, so the login task is cleared and back cannot return to it.
        int task = Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK;
        assertEquals(task, main.getFlags() & task);
    }

    @Test
    public void aSignInHeldUntilTheKeyboardClosesRunsOnce() {
        GBMLoginActivity login = openLogin(null);
        GBMLinearLayoutThatDetectsSoftKeyboard form = login.findViewById(R.id.login_container_layout);
        ((EditText) login.findViewById(R.id.email)).setText("ana.lopez.example.com");
        // While the keyboard takes space, the tap on sign-in is held instead of run.
        keyboard(form, true);
        login.findViewById(R.id.email_sign_in_button).performClick();
        // Closing the keyboard runs the held sign-in, which refuses the malformed e-mail.
        keyboard(form, false);
        assertEquals(login.getString(R.string.error_invalid_email), awaitDialog());

        // The keyboard opens to fix the e-mail and closes again, with no tap on sign-in.
        keyboard(form, true);
        keyboard(form, false);
        waitFor(() -> true);
        // awaitDialog closed the earlier dialog, so a second run of the held sign-in would leave a
        // newer dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void leavingTheResetScreenBeforeItsAnswerKeepsTheLoginWorking() {
        GBMLoginActivity login = openResetPassword();
        ((EditText) login.findViewById(R.id.email_edit_text)).setText(SEEDED_EMAIL);
        // The stand-in answers only once the screen has slid away.
        synchronized (server) {
            login.findViewById(R.id.action_button).performClick();
            // Back leaves the reset screen after the request is made but before any answer can
            // arrive.
            login.onBackPressed();
            // One second of looper time lets the screen finish sliding away before the server is
            // released.
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        }
        // The request is recorded once the synchronized block has ended.
        waitFor(() -> server.requests().contains("POST api/account/resetpassword"));

        // The login form still signs in after a reset answer that arrived for a screen that is
        // gone.
        signIn(login, SEEDED_EMAIL, SEEDED_PASSWORD);
        follow(GBMMainActivity.class);
    }

    /** Measures the form as the window does while the keyboard takes 300 dp of it, or after. */
    private static void keyboard(View form, boolean shown) {
        // 300 dp is converted to pixels with the screen density; for example, density 2 gives 600
        // px, and 0 stands for a closed keyboard.
        int keyboard = shown ? (int) (300 * form.getResources().getDisplayMetrics().density) : 0;
        // Without forceLayout, measure can be skipped when the specs look unchanged, and the
        // layout would not notice the keyboard.
        form.forceLayout();
        form.measure(MeasureSpec.makeMeasureSpec(form.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(form.getHeight() - keyboard, MeasureSpec.EXACTLY));
    }
}
