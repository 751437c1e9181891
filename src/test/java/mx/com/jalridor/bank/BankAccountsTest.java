/*
 * Logs in as the seeded user, opens the bank accounts modal from the side menu, and checks its
 * card stack, the add form's checks, and the card scan against the accounts the stub server
 * stores. openBankAccounts builds the modal from the intent the menu starts. openAddForm relies on
 * the placeholder button, which shows only with no accounts, so tests that add first clear the
 * contract's list. addAccount types and submits the number, then waits for any dialog. The tests
 * then read the stub's store or its request log to see what the app sent.
 */
package mx.com.jalridor.bank;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gallavan.webapi.GBMTypes.GBMBankAccount;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.util.List;
import java.util.Map;

import mx.com.jalridor.FundsTestCase;
import mx.com.jalridor.R;
import mx.com.jalridor.activities.GBMMainActivity;
import mx.com.jalridor.activities.GBMModalActivity;
import mx.com.jalridor.views.GBMStatusBankAccountLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bank accounts list, adding an account by CLABE or by card, the card scan. */
public class BankAccountsTest extends FundsTestCase {

    /**
     * The contract whose account list the stub keeps for the seeded user; tests clear and read
     * that list through server.bankAccounts.
     */
    private static final long CONTRACT = 21873;

    @Test
    public void sideMenuListsTheAccountsWithTheirBanksNumbersAndStatuses() {
        Activity list = openBankAccounts().get();
        ViewGroup stack = list.findViewById(R.id.card_stack);
        // The list arrives over HTTP, so the stack fills later; the stub's seeded list yields four
        // cards.
        waitFor(() -> stack.getChildCount() == 4);

        // Cards follow the stub's order, each headed by the last four digits. A CLABE is grouped
        // 3-3-11-1 and a card number 4-4-4-4.
        assertTrue(texts(stack.getChildAt(0)).containsAll(List.of("4521", "BBVA México", "Cuenta CLABE:", "012 180 01567890452 1")));
        assertTrue(texts(stack.getChildAt(1)).containsAll(List.of("7890", "Banorte", "Número de tarjeta:", "4189 2812 3456 7890")));
        List<String> pending = texts(stack.getChildAt(2));
        assertTrue(pending.toString(), pending.containsAll(List.of("5678", "Santander", "Cuenta CLABE:")));
        // texts walks the children depth-first in order, so the status panel's message comes last
        // for pending and blocked accounts.
        assertTrue(pending.toString(), pending.get(pending.size() - 1).startsWith("Tu cuenta está en proceso de verificación."));
        List<String> blocked = texts(stack.getChildAt(3));
        assertTrue(blocked.toString(), blocked.containsAll(List.of("9876", "Banamex", "Número de tarjeta:")));
        assertTrue(blocked.toString(), blocked.get(blocked.size() - 1).startsWith("Lo sentimos, tu cuenta fue bloqueada."));
    }

    @Test
    public void aClabeWithItsBankIsAddedAsPendingAndTheListShowsIt() {
        // An empty list makes the modal show the placeholder that openAddForm taps.
        server.bankAccounts(CONTRACT).clear();
        Activity modal = openAddForm(openBankAccounts().get());
        pickBank(modal, "Santander");
        ((ViewGroup) modal.findViewById(R.id.type_account_segmented)).getChildAt(1).performClick();
        // 18 digits, the length the form accepts for a CLABE.
        addAccount(modal, "014180655099887766");

        // The success dialog shows only after the POST has completed, so the stub's store already
        // holds the account when it is read below.
        waitFor(() -> dialogTexts().contains("¡Bien hecho!"));
        Map<String, Object> added = server.bankAccounts(CONTRACT).get(0);
        assertEquals("014180655099887766", added.get("bankAccountNumber"));
        // The bank picked above is sent as the id the stub's bank list gives it.
        assertEquals(3L, ((Number) added.get("bankId")).longValue());
        assertEquals("Pending", added.get("status"));
        // Closing the dialog brings the list back in place of the form. The wait below checks that
        // card_stack exists again before counting its cards.
        clickDialogButton("Aceptar");

        waitFor(() -> modal.findViewById(R.id.card_stack) != null && ((ViewGroup) modal.findViewById(R.id.card_stack)).getChildCount() == 1);
        assertTrue(texts(modal.findViewById(R.id.card_stack)).containsAll(List.of("7766", "Santander", "Cuenta CLABE:", "014 180 65509988776 6")));
    }

    @Test
    public void incompleteNumbersAreRefusedAndNothingIsSent() {
        server.bankAccounts(CONTRACT).clear();
        Activity modal = openAddForm(openBankAccounts().get());
        TextInputLayout input = modal.findViewById(R.id.bank_input_layout);

        // An empty number brings the dialog, the field error and the error line together.
        addAccount(modal, "");
        assertTrue(dialogTexts().contains("Revisa que todos los campos esten llenos."));
        assertEquals("Debes ingresar el número de la tarjeta", input.getError().toString());
        assertEquals(View.VISIBLE, modal.findViewById(R.id.bank_error_text_view).getVisibility());
        clickDialogButton("Aceptar");

        // Full length, but neither a bank nor a Visa/Mastercard prefix.
        addAccount(modal, "6011111111111111");
        assertTrue(dialogTexts().contains("Revisa que todos los campos esten llenos."));
        assertEquals("Debes ingresar una tarjeta válida", input.getError().toString());
        clickDialogButton("Aceptar");

        // The second segment switches the form to CLABE, the type the error below names.
        pickBank(modal, "Santander");
        ((ViewGroup) modal.findViewById(R.id.type_account_segmented)).getChildAt(1).performClick();
        // 17 digits, one short of the CLABE accepted in the test above.
        addAccount(modal, "01418065509988776");
        assertTrue(dialogTexts().contains("Revisa que todos los campos esten llenos."));
        assertEquals("Debes ingresar el número CLABE válida", input.getError().toString());
        clickDialogButton("Aceptar");

        // The stub logs each request as a string that starts with its method. No POST to
        // bank-accounts means every refusal happened on the device.
        assertFalse(server.requests().toString(), server.requests().stream().anyMatch(r -> r.startsWith("POST") && r.contains("bank-accounts")));
        assertTrue(server.bankAccounts(CONTRACT).isEmpty());
    }

    @Test
    public void aScannedCardFillsTheCardFieldAndIsAdded() {
        server.bankAccounts(CONTRACT).clear();
        // With the camera granted, the tap opens the scan directly, with no explanation dialog in
        // between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<GBMModalActivity> controller = openBankAccounts();
        GBMModalActivity modal = openAddForm(controller.get());
        EditText number = modal.findViewById(R.id.bank_account_edit_text);

        // A tap on the camera icon at the field's right edge starts the scan.
        long now = SystemClock.uptimeMillis();
        // Only ACTION_UP is sent. An x of width minus 10 lands it on the icon at the right edge.
        number.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, number.getWidth() - 10, 10, 0));
        ShadowActivity.IntentForResult scan = shadowOf(modal).getNextStartedActivityForResult();
        assertEquals(CardIOActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(1003, scan.requestCode);

        // The result is delivered while paused, then resumed, as happens when returning from the
        // scan activity.
        controller.pause();
        CreditCard card = new CreditCard("4152313498761234", 0, 0, "", "", "");
        shadowOf(modal).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT, card));
        controller.resume();
        // The scanned number is shown in groups of four, but the account is sent below without
        // spaces.
        assertEquals("4152 3134 9876 1234", number.getText().toString());

        // A Visa number needs no bank.
        modal.findViewById(R.id.add_bank_account_button).performClick();
        waitFor(() -> dialogTexts().contains("¡Bien hecho!"));
        Map<String, Object> added = server.bankAccounts(CONTRACT).get(0);
        assertEquals("4152313498761234", added.get("bankAccountNumber"));
        assertEquals("Card", added.get("type"));
        assertEquals("Pending", added.get("status"));
    }

    /** Opens the side menu's "Cuentas bancarias" from the dashboard. */
    private ActivityController<GBMModalActivity> openBankAccounts() {
        // Returns the controller rather than the activity, so a test can pause and resume the
        // modal.
        GBMMainActivity main = loginAsSeededUser();
        main.findViewById(R.id.menu_button).performClick();
        // Runs the looper once, letting the menu open and fill before its row is tapped.
        waitFor(() -> true);
        RecyclerView menu = main.findViewById(R.id.contracts_recycler_view);
        clickRow(menu, "Cuentas bancarias");
        // The menu row starts the modal through an intent; it is built from that intent so its
        // extras reach it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GBMModalActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<GBMModalActivity> controller = Robolectric.buildActivity(GBMModalActivity.class, intent).setup();
        waitFor(() -> true);
        return controller;
    }

    /** With no accounts the list shows a placeholder whose button opens the add form. */
    private static <T extends Activity> T openAddForm(T modal) {
        // The list loads over HTTP, so the placeholder button appears only later.
        waitFor(() -> modal.findViewById(R.id.add_card_button) != null);
        modal.findViewById(R.id.add_card_button).performClick();
        waitFor(() -> modal.findViewById(R.id.bank_account_edit_text) != null);
        return modal;
    }

    /** Taps the bank line until the bank list has arrived and the picker opens, then picks the bank. */
    private static void pickBank(Activity modal, String bank) {
        // Each round taps the bank line again, because taps made before the bank list arrives open
        // nothing.
        waitFor(() -> {
            modal.findViewById(R.id.bank_text_view).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        GBMModalActivity picker = follow(GBMModalActivity.class);
        clickRow(picker.findViewById(R.id.filters_list), bank);
        // A picked row finishes the picker, and its result writes the bank name into the form.
        assertTrue(picker.isFinishing());
        assertEquals(bank, ((TextView) modal.findViewById(R.id.bank_text_view)).getText().toString());
    }

    /**
     * Waits for any dialog, success or error; callers check which one showed.
     */
    private static void addAccount(Activity modal, String number) {
        ((EditText) modal.findViewById(R.id.bank_account_edit_text)).setText(number);
        modal.findViewById(R.id.add_bank_account_button).performClick();
        waitFor(() -> !dialogTexts().isEmpty());
    }

    @Test
    public void aCardNumberWhosePrefixIsEditedAwayFromItsBrandNeedsABank() {
        server.bankAccounts(CONTRACT).clear();
        Activity modal = openAddForm(openBankAccounts().get());
        ((EditText) modal.findViewById(R.id.bank_account_edit_text)).setText("4111111111111111");
        addAccount(modal, "6111111111111111");
        assertTrue(dialogTexts().contains("Revisa que todos los campos esten llenos."));
        assertEquals("Debes ingresar una tarjeta válida", ((TextInputLayout) modal.findViewById(R.id.bank_input_layout)).getError().toString());
        assertTrue(server.bankAccounts(CONTRACT).isEmpty());
    }

    @Test
    public void withoutTheCameraTheScanWaitsUntilTheUserGrantsIt() {
        server.bankAccounts(CONTRACT).clear();
        GBMModalActivity modal = openAddForm(openBankAccounts().get());
        EditText number = modal.findViewById(R.id.bank_account_edit_text);
        long now = SystemClock.uptimeMillis();
        // The base class grants only storage, so this tap shows the app's dialog about the camera
        // before any system request.
        number.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, number.getWidth() - 10, 10, 0));
        clickDialogButton("Permitir");

        PermissionsRequest request = shadowOf(modal).getLastRequestedPermission();
        assertNotNull(request);
        assertEquals(List.of(Manifest.permission.CAMERA), List.of(request.requestedPermissions));
        // The last start is the system's permission prompt: the scan waits for its answer.
        assertNull(shadowOf(modal).getNextStartedActivityForResult().intent.getComponent());

        // The system prompt is not answered on its own here, so the grant is set and the result is
        // delivered by hand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        modal.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        // Once the permission is granted, the scan starts with the same request code as a direct
        // tap.
        ShadowActivity.IntentForResult scan = shadowOf(modal).getNextStartedActivityForResult();
        assertEquals(CardIOActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(1003, scan.requestCode);
    }

    @Test
    public void aPendingAccountsStatusPanelHoldsOneCopyOfItsViews() {
        // A freshly constructed account makes the panel show the pending message. One child proves
        // the panel's views were inflated only once.
        GBMStatusBankAccountLayout panel = new GBMStatusBankAccountLayout(RuntimeEnvironment.getApplication(), new GBMBankAccount());
        assertEquals(1, panel.getChildCount());
        assertEquals(List.of("Cuenta en proceso de\nverificación", "Tu cuenta está en proceso de verificación.\nEste proceso podría "
                + "tomar de\n1 a 2 días hábiles."), texts(panel));
    }
}
