/*
 * Drives the strategy operations screens end to end against the test server. Each test logs in as
 * the seeded user, swipes the dashboard cards to one strategy, opens its operations tab, and fills
 * the deposit, withdrawal or transfer page it finds by transaction type. The helpers find views by
 * visible text or floating label and walk nested fragment managers to reach the pages. The tests
 * check both what the screen shows and the settings, balances and transactions the server has
 * recorded. The field main holds the current activity, and openOperations (or recreate) must set
 * it before any helper that reads it.
 */
package mx.com.jalridor.operations;

import android.os.SystemClock;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mx.com.jalridor.FundsTestCase;
import mx.com.jalridor.R;
import mx.com.jalridor.activities.GBMMainActivity;
import mx.com.jalridor.fragments.GBMStrategyTransactionsFragment;
import mx.com.jalridor.views.swipecardlib.SwipeCardView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OperationsTest extends FundsTestCase {

    /** Ana's current contract and two of its strategies. */
    private static final long CONTRACT = 21873, RETIRO = 2, CASA = 3;

    /**
     * Activity that every helper below looks views up in; openOperations sets it, and the recreate
     * test swaps in the rebuilt one.
     */
    private GBMMainActivity main;

    @Test
    public void oneTimeDepositOf500OnADate() {
        openOperations(loginAsSeededUser(), "Retiro");
        click(tab(1), "Hacer un depósito único");
        // Counts requests before any validation, so the equality checked later shows the refused
        // attempts never reached the server.
        int sent = server.requests().size();
        click(tab(1), "Realizar depósito único");
        // Submitting with no bank account is refused by a dialog; acceptDialog reads its texts and
        // dismisses it.
        assertTrue(acceptDialog().contains("Debes seleccionar una cuenta bancaria"));
        pick(tab(1), "Selecciona tu cuenta bancaria", "**** 4521");
        // A day ten days from now, reused below for the field, the Spanish confirmation text and
        // the stored setting.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 10);
        // What the calendar writes into the masked date field.
        text(R.id.first_day_edit_text, new SimpleDateFormat("dd-MM-yy").format(day.getTime()));
        // The amount field reads digits as cents (50000 shows as $500.00 below), so 5000 becomes
        // $50.00, under the $100 minimum, and the next submit is refused.
        input(tab(1), "Monto a depositar").setText("5000");
        click(tab(1), "Realizar depósito único");
        assertTrue(acceptDialog().contains("El monto debe estar entre $100 y $50,000."));
        assertEquals(sent, server.requests().size());

        // 50000 cents formats as $500.00, inside the allowed range, so this submit goes through.
        input(tab(1), "Monto a depositar").setText("50000");
        assertEquals("$500.00", input(tab(1), "Monto a depositar").getText().toString());
        click(tab(1), "Realizar depósito único");
        waitFor(() -> screenTexts(main).contains("Detalle de depósito"));
        String shown = String.join(" ", screenTexts(main));
        assertTrue(shown.contains("$500.00 MXN"));
        // The confirmation writes the same day as day number and Spanish month name.
        assertTrue(shown.contains("reflejado el día " + new SimpleDateFormat("dd 'de' MMMM", new Locale("es", "ES")).format(day.getTime())));
        List<Map<String, Object>> settings = server.depositSettings(CONTRACT, RETIRO);
        // Takes the last entry of the strategy's settings as the one this deposit added.
        Map<String, Object> setting = settings.get(settings.size() - 1);
        assertEquals("Unique", setting.get("frequencyId"));
        assertEquals(500.0, setting.get("amount"));
        // Only the date part of the stored first deposit date is compared, in yyyy-MM-dd form.
        assertTrue(((String) setting.get("firstDepositDate")).startsWith(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime())));
    }

    @Test
    public void recurringDepositsScheduledModifiedAndCancelled() {
        openOperations(loginAsSeededUser(), "Casa");
        pick(tab(1), "Selecciona tu cuenta bancaria", "**** 7890");
        // Monthly mode makes first_day_edit_text take a day of the month instead of a date.
        click(tab(1), "Mensual");
        text(R.id.first_day_edit_text, "5");
        // 200000 cents, that is $2,000.00.
        input(tab(1), "Monto a depositar").setText("200000");
        click(tab(1), "Depositar");
        waitFor(() -> screenTexts(main).contains("Detalle de depósito"));
        assertTrue(String.join(" ", screenTexts(main)).contains("día 5 de cada mes."));
        Map<String, Object> setting = server.depositSettings(CONTRACT, CASA).get(0);
        assertEquals("Monthly", setting.get("frequencyId"));
        assertEquals(5L, setting.get("firstDepositDay"));
        // The account ending 7890 is stored as bank account id 2.
        assertEquals(2L, setting.get("bankAccountId"));
        click(screen(), "Ir a resumen de mis depósitos");

        // follow returns the dashboard that the previous tap started, and openOperations makes it
        // main again.
        openOperations(follow(GBMMainActivity.class), "Casa");
        assertTrue(texts(tab(1)).contains("1 vez al mes, el día 5"));
        click(tab(1), "Modificar depósitos");
        click(tab(1), "2 veces al mes");
        // The same day in both fields triggers the rule that twice-a-month deposits need two
        // different days.
        text(R.id.first_day_edit_text, "5");
        text(R.id.second_day_edit_text, "5");
        click(tab(1), "Guardar cambios");
        assertTrue(acceptDialog().contains("Recuerda que debes seleccionar 2 días diferentes para tus depósitos"));
        // With days 5 and 20 the change is accepted and replaces the strategy's only setting,
        // which is read again from index 0.
        text(R.id.second_day_edit_text, "20");
        click(tab(1), "Guardar cambios");
        waitFor(() -> screenTexts(main).contains("Detalle de depósito"));
        setting = server.depositSettings(CONTRACT, CASA).get(0);
        assertEquals("TwiceAMonth", setting.get("frequencyId"));
        assertEquals(5L, setting.get("firstDepositDay"));
        assertEquals(20L, setting.get("secondDepositDay"));
        click(screen(), "Ir a resumen de mis depósitos");

        openOperations(follow(GBMMainActivity.class), "Casa");
        assertTrue(texts(tab(1)).contains("2 veces al mes, los días 5 y 20"));
        click(tab(1), "Cancelar depósitos");
        // The Cancelar button inside the confirmation dialog confirms; afterwards the strategy has
        // no deposit settings left on the server.
        click(dialog(), "Cancelar");
        waitFor(() -> texts(tab(1)).contains("Depósitos cancelados"));
        assertTrue(server.depositSettings(CONTRACT, CASA).isEmpty());
    }

    @Test
    public void withdrawalOf1000ToAVerifiedAccount() {
        openWithdrawalTo4521();
        // Choosing the account ending 5678 brings up a notice that it is still being verified.
        pick(tab(2), "BBVA México", "**** 5678");
        assertTrue(acceptDialog().contains("¡Cuenta en proceso de verificación!"));
        // After the notice, the withdrawal page still shows that bank's label.
        assertTrue(texts(tab(2)).contains("BBVA México"));
        // 20000000 cents is $200,000.00, more than the balance, so the app refuses without sending
        // a request.
        input(tab(2), "Monto a retirar").setText("20000000");
        int sent = server.requests().size();
        click(tab(2), "Retirar");
        assertTrue(acceptDialog().contains("No tienes fondos suficientes para retirar"));
        assertEquals(sent, server.requests().size());

        double before = server.balance(CONTRACT, RETIRO);
        // 100000 cents, $1,000.00, which the server takes off the balance read just before.
        input(tab(2), "Monto a retirar").setText("100000");
        click(tab(2), "Retirar");
        waitFor(() -> screenTexts(main).contains("Solicitud de retiro en proceso"));
        assertTrue(screenTexts(main).contains("$1,000.00 MXN"));
        assertEquals(before - 1000, server.balance(CONTRACT, RETIRO), 0.001);
        // The newest transaction comes first in the list and carries type id 2, the same number
        // tab(2) uses for withdrawals.
        Map<String, Object> withdrawal = server.transactions(CONTRACT, RETIRO).get(0);
        assertEquals(2, ((Map<?, ?>) withdrawal.get("type")).get("id"));
        assertEquals(1000.0, withdrawal.get("amount"));
    }

    @Test
    public void withdrawalFrom8000AsksForThePasswordFirst() {
        openWithdrawalTo4521();
        // 900000 cents is $9,000.00, above the 8000 in the test's name, so a password dialog
        // appears before any request.
        input(tab(2), "Monto a retirar").setText("900000");
        double before = server.balance(CONTRACT, RETIRO);
        int sent = server.requests().size();
        click(tab(2), "Retirar");
        assertTrue(texts(dialog()).contains("Por seguridad ingresa tu contraseña"));
        assertEquals(sent, server.requests().size());

        // A wrong password shows an error in the same dialog and leaves the balance as it was.
        authenticate("Otra2024");
        waitFor(() -> texts(dialog()).contains("Contraseña incorrecta"));
        assertEquals(before, server.balance(CONTRACT, RETIRO), 0.001);
        // The seeded password lets the withdrawal through, and 9000 leaves the balance.
        authenticate(SEEDED_PASSWORD);
        waitFor(() -> screenTexts(main).contains("Solicitud de retiro en proceso"));
        assertEquals(before - 9000, server.balance(CONTRACT, RETIRO), 0.001);
    }

    @Test
    public void transferOf1000ToAnotherStrategy() {
        openOperations(loginAsSeededUser(), "Retiro");
        // Opens the transfer page, which tab(5) finds.
        click(screen(), "TRANSFERIR");
        input(tab(5), "Monto a transferir").setText("100000");
        // The destination is a static that every operations form shares, so it can come from
        // outside the form's own list of other strategies.
        GBMStrategyTransactionsFragment.toStrategy = GBMStrategyTransactionsFragment.strategy;
        int sent = server.requests().size();
        // Source and destination are the same strategy, so the app refuses locally.
        click(tab(5), "Transferir");
        assertTrue(acceptDialog().contains("No puedes hacer transferencias hacia la misma estrategia"));
        assertEquals(sent, server.requests().size());

        // Picking Casa sets the other strategy as destination; the amount is typed again before
        // the second try.
        pick(tab(5), "Selecciona una estrategia de destino", "Casa");
        input(tab(5), "Monto a transferir").setText("100000");
        double from = server.balance(CONTRACT, RETIRO);
        double to = server.balance(CONTRACT, CASA);
        click(tab(5), "Transferir");
        waitFor(() -> screenTexts(main).contains("Detalle de transferencia"));
        assertEquals(from - 1000, server.balance(CONTRACT, RETIRO), 0.001);
        assertEquals(to + 1000, server.balance(CONTRACT, CASA), 0.001);
        // The transfer is first in Casa's transactions, with type id 5.
        assertEquals(5, ((Map<?, ?>) server.transactions(CONTRACT, CASA).get(0).get("type")).get("id"));
    }

    /** On the dashboard, swipes cards away until the strategy's is on top, taps it and opens its operations tab. */
    private void openOperations(GBMMainActivity activity, String strategy) {
        // Every later lookup goes through main, so it is set before anything else.
        main = activity;
        waitFor(() -> cards().getSelectedView() != null);
        // Has no count limit: it ends only when a card showing the strategy's name comes to the
        // top.
        while (!texts(cards().getSelectedView()).contains(strategy)) {
            View top = cards().getSelectedView();
            float width = cards().getWidth();
            // A leftward drag from 80% to 20% of the deck's width at height 10 swipes the top card
            // away; on a 1000-pixel deck it runs from 800 to 200.
            touch(MotionEvent.ACTION_DOWN, width * 0.8f);
            touch(MotionEvent.ACTION_MOVE, width * 0.2f);
            touch(MotionEvent.ACTION_UP, width * 0.2f);
            // The old top view is kept so that the wait ends only once a different card is
            // selected.
            waitFor(() -> cards().getSelectedView() != null && cards().getSelectedView() != top);
        }
        // Down and up at the same point near the left edge make a tap on the top card, which opens
        // the strategy.
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_UP, 10);
        waitFor(() -> main.findViewById(R.id.tab_operations) != null);
        main.findViewById(R.id.tab_operations).performClick();
        // Both the deposit and withdrawal pages must exist and show text before the tests use
        // them.
        waitFor(() -> tab(1) != null && !texts(tab(1)).isEmpty() && tab(2) != null && !texts(tab(2)).isEmpty());
    }

    private void openWithdrawalTo4521() {
        openOperations(loginAsSeededUser(), "Retiro");
        click(screen(), "RETIRAR");
        // Every withdrawal test starts with the account ending 4521 as destination.
        pick(tab(2), "Selecciona una cuenta de destino", "**** 4521");
    }

    /** Opens the picker and chooses from its list. */
    private void pick(View form, String picker, String choice) {
        // The picker is on the page, but its list opens elsewhere in the window, so the choice is
        // searched on the whole screen.
        click(form, picker);
        click(screen(), choice);
    }

    private SwipeCardView cards() {
        return main.findViewById(R.id.swipe_card_view);
    }

    private void touch(int action, float x) {
        // Builds a single-pointer event with equal down and event times at the given x and y 10,
        // and sends it straight to the card deck.
        cards().dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 10, 0));
    }

    private View screen() {
        return main.getWindow().getDecorView();
    }

    /** The view of the operations page of this transaction type (1 deposit, 2 withdrawal, 5 transfer). */
    private View tab(int type) {
        // Returns the first page, in the order forms walks them, whose transactionType matches;
        // returns null when none is attached yet, which callers check inside waitFor.
        for (GBMStrategyTransactionsFragment f : forms(main.getSupportFragmentManager())) {
            if (f.transactionType == type) {
                return f.getView();
            }
        }
        return null;
    }

    /** The operations pages held by this manager and the screens in it. */
    private static List<GBMStrategyTransactionsFragment> forms(FragmentManager manager) {
        // Depth first: each fragment is checked, then its child manager is searched, so pages
        // nested inside another fragment's pager are found too.
        List<GBMStrategyTransactionsFragment> forms = new ArrayList<>();
        for (Fragment f : manager.getFragments()) {
            if (f instanceof GBMStrategyTransactionsFragment) {
                forms.add((GBMStrategyTransactionsFragment) f);
            }
            forms.addAll(forms(f.getChildFragmentManager()));
        }
        return forms;
    }

    /**
     * Writes into a field of the deposit page only, looked up by id.
     */
    private void text(int id, String text) {
        ((EditText) tab(1).findViewById(id)).setText(text);
    }

    private static View dialog() {
        // Uses the newest dialog the shadow has recorded, whether or not it is still showing.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The texts of the dialog on screen, which the user then accepts. */
    private static List<String> acceptDialog() {
        // The texts are read before Aceptar is clicked, because the click closes the dialog.
        List<String> shown = texts(dialog());
        click(dialog(), "Aceptar");
        return shown;
    }

    /**
     * Types into the dialog field found by the text Password, then taps the authentication button.
     */
    private static void authenticate(String password) {
        ((EditText) find(dialog(), "Password")).setText(password);
        click(dialog(), "Autenticación");
    }

    /** The field under this floating label. */
    private static EditText input(View view, String label) {
        // String.valueOf makes a missing hint compare as text, so a layout without a hint never
        // throws here.
        if (view instanceof TextInputLayout && label.equals(String.valueOf(((TextInputLayout) view).getHint()))) {
            return ((TextInputLayout) view).getEditText();
        }
        EditText found = null;
        // Children are searched in order and the loop stops at the first match; a view that is not
        // a group ends the search at once with null.
        for (int i = 0; view instanceof ViewGroup && found == null && i < ((ViewGroup) view).getChildCount(); i++) {
            found = input(((ViewGroup) view).getChildAt(i), label);
        }
        return found;
    }

    @Test
    public void operationsPagesGoWithTheirTabWhenTheScreenIsRecreated() {
        openOperations(loginAsSeededUser(), "Retiro");
        // recreate hands back the new activity instance, and main takes it so later lookups see
        // the rebuilt screen.
        main = recreate(main);
        waitFor(() -> main.findViewById(R.id.tab_operations) != null);
        // The operations tab is tapped again on the rebuilt screen.
        main.findViewById(R.id.tab_operations).performClick();
        waitFor(() -> tab(1) != null && texts(tab(1)).contains("Hacer un depósito único") && tab(2) != null);
        // Only the pages that the pager shows: the deposit and, beside it, the withdrawal.
        assertEquals(2, forms(main.getSupportFragmentManager()).size());
        // After recreation, the withdrawal button still reaches a working withdrawal page.
        click(screen(), "RETIRAR");
        assertTrue(texts(tab(2)).contains("Retirar"));
    }
}
