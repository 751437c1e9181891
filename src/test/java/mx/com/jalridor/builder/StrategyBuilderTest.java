/*
 * Drives the strategy builder under Robolectric the way a user taps through it: sign in, open the
 * builder, name a strategy, pick funds with percentages on modal screens, then create it and check
 * what the test server stored. The main screen is held in the shared main controller that
 * openBuilder sets. Every modal screen must be bracketed by openModal and closeModal: the first
 * pauses the main screen and follows the started modal, and the second waits for the modal to
 * finish and resumes the main screen. The distribution helpers scroll and search the builder's
 * RecyclerView to reach the "Crear" button and the fund rows. The last two tests recreate
 * activities and a dialog fragment mid-flow and check that each picks up where it was.
 */
package mx.com.jalridor.builder;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import mx.com.jalridor.FundsTestCase;
import mx.com.jalridor.R;
import mx.com.jalridor.activities.GBMMainActivity;
import mx.com.jalridor.activities.GBMModalActivity;
import mx.com.jalridor.dialogs.GBMHandlerMessageBlurDialog;
import mx.com.jalridor.views.GBMInstrumentParentView;
import mx.com.jalridor.views.GBMInstrumentView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StrategyBuilderTest extends FundsTestCase {

    /**
     * Sub-account under which the contract and the new strategy are read back from the server
     * after creation.
     */
    private static final long CONTRACT = 21873;

    /**
     * Set by openBuilder and used by openModal, closeModal and recreate, so those helpers only
     * work after openBuilder has run in the same test.
     */
    private ActivityController<GBMMainActivity> main;

    @Test
    public void buildsRetiroWithTwoFundsAcceptsTheTermsAndCreatesIt() {
        GBMMainActivity activity = openBuilder();
        assertTrue(screenTexts(activity).contains("Ana,"));
        nameStrategy(activity, "Retiro");

        // One fund at 60 leaves the distribution short of 100, which is why "Crear" must be
        // disabled below.
        addFund(activity, "Renta Variable", "GBMIPC", "60");
        // Back returns from the funds list to the distribution screen, where the "Crear" state is
        // checked.
        activity.findViewById(R.id.back_button).performClick();
        assertFalse(distributionEnd(activity, R.id.create_strategy_button).isEnabled());
        // 60 + 40 = 100, the only total at which "Crear" turns on in these tests.
        addFund(activity, "Deuda", "GBMF3", "40");
        View create = distributionEnd(activity, R.id.create_strategy_button);
        assertTrue(screenTexts(activity).containsAll(List.of("GBMIPC", "60%", "GBMF3", "40%")));
        assertTrue(create.isEnabled());
        create.performClick();

        // Tapping "Crear" starts the terms modal, and the strategy is created only after the terms
        // are accepted there.
        GBMModalActivity terms = openModal();
        terms.findViewById(R.id.accept_terms_button).performClick();
        closeModal(terms);
        // The success message arrives as a dialog once the creation answer comes back, so the test
        // waits for it before reading it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(texts(done.getWindow().getDecorView()).contains("Tu estrategia fue creada con éxito"));

        // Accepting the terms also updates the contract's flags on the server, not only the new
        // strategy.
        Map<String, Object> contract = server.contract(CONTRACT);
        assertEquals(true, contract.get("byExecutionTermsApproved"));
        assertEquals("Accepted", contract.get("agreementStatus"));
        Map<String, Object> created = server.strategy(CONTRACT, 1000);
        assertEquals("Retiro", created.get("name"));
        // Holdings keep the order in which the funds were added, and percentages are stored as
        // doubles, hence "60.0" rather than "60".
        assertEquals("[GBMIPC=60.0, GBMF3=40.0]", ((List<Map<String, Object>>) created.get("holdings")).stream()
                .map(h -> h.get("issueId") + "=" + h.get("percentage")).collect(Collectors.toList()).toString());

        ((AlertDialog) done).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The dialog's positive button restarts the main screen. The list then shows the two
        // seeded strategies plus the new one, so a duplicate name is accepted.
        GBMMainActivity restarted = follow(GBMMainActivity.class);
        assertEquals(List.of("Retiro", "Casa", "Retiro"), strategyNames(restarted));
    }

    @Test
    public void nameIsRequiredPercentagesStayWithinWhatIsLeftAndCrearWaitsForOneHundred() {
        GBMMainActivity activity = openBuilder();
        // An empty name submitted with the done action must raise an error dialog instead of
        // moving on.
        nameStrategy(activity, "");
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(texts(error.getWindow().getDecorView()).contains("Debes agregar el nombre de tu estrategia."));
        error.dismiss();
        nameStrategy(activity, "Casa");

        addFund(activity, "Fondos", "GBMPMOD", "70");
        GBMModalActivity detail = pickFund(activity, "Deuda", "GBMF3");
        // Waits until the detail screen shows a text beginning "55." before typing, so the screen
        // has finished filling in.
        waitFor(() -> screenTexts(detail).stream().anyMatch(text -> text.startsWith("55.")));
        EditText percentage = detail.findViewById(R.id.fund_percentage_edit_text);
        // With 70 already given, 31 exceeds the 30 left and 0 is refused. In both cases the field
        // is cleared rather than keeping the value.
        for (String rejected : new String[]{"31", "0"}) {
            percentage.setText(rejected);
            assertEquals("", percentage.getText().toString());
        }
        // Exactly the remaining 30 is kept, bringing the total to 100.
        percentage.setText("30");
        assertEquals("30", percentage.getText().toString());
        detail.findViewById(R.id.add_percentage_button).performClick();
        closeModal(detail);
        assertTrue(distributionEnd(activity, R.id.create_strategy_button).isEnabled());

        // The settings button opens a sheet with delete, detail and edit entries. Idling lets the
        // sheet appear before its entries are tapped.
        distributionRow(activity, "GBMPMOD").findViewById(R.id.settings_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting the 70% fund leaves 30%, so "Crear" goes off and an undo toast naming the fund
        // appears.
        activity.findViewById(R.id.delete_layout).performClick();
        assertFalse(distributionEnd(activity, R.id.create_strategy_button).isEnabled());
        assertTrue(screenTexts(activity).contains(activity.getString(R.string.delete_instrument_toast_message, "GBMPMOD")));
        // Undo puts the fund back with its old percentage, and "Crear" turns on again.
        activity.findViewById(R.id.delete_instrument_toast_undo_text_view).performClick();
        assertTrue(distributionEnd(activity, R.id.create_strategy_button).isEnabled());
        assertTrue(screenTexts(activity).containsAll(List.of("GBMPMOD", "70%", "GBMF3", "30%")));

        distributionRow(activity, "GBMF3").findViewById(R.id.settings_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Detail opens the fund description modal already on its third page (index 2).
        activity.findViewById(R.id.detail_layout).performClick();
        GBMModalActivity description = openModal();
        assertEquals(2, ((ViewPager) description.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(screenTexts(description).stream().anyMatch(text -> text.startsWith("GBM Corto Plazo.")));
        description.findViewById(R.id.close_button).performClick();
        closeModal(description);

        distributionRow(activity, "GBMPMOD").findViewById(R.id.settings_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Edit reopens the percentage modal filled with the fund's current value. Lowering 70 to
        // 60 makes the total 90, so "Crear" goes off again.
        activity.findViewById(R.id.edit_layout).performClick();
        GBMModalActivity edit = openModal();
        percentage = edit.findViewById(R.id.fund_percentage_edit_text);
        assertEquals("70", percentage.getText().toString());
        percentage.setText("60");
        edit.findViewById(R.id.add_percentage_button).performClick();
        closeModal(edit);
        assertFalse(distributionEnd(activity, R.id.create_strategy_button).isEnabled());
        assertTrue(screenTexts(activity).containsAll(List.of("GBMPMOD", "60%", "GBMF3", "30%")));
    }

    /** Logs in, waits for the dashboard, opens the strategy list and taps the new-strategy button. */
    private GBMMainActivity openBuilder() {
        // Signing in makes the app start the main screen. Robolectric only records that intent, so
        // the test builds the activity from it.
        signIn(openLogin(null), SEEDED_EMAIL, SEEDED_PASSWORD);
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // setup() runs the activity through create, start and resume, and the controller is kept
        // in main for the pause, resume and recreate calls.
        main = Robolectric.buildActivity(GBMMainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        GBMMainActivity activity = main.get();
        openStrategyList(activity);
        View newStrategy = activity.findViewById(R.id.new_strategy_button);
        assertEquals(View.VISIBLE, newStrategy.getVisibility());
        newStrategy.performClick();
        // Idling runs the work the click posted, so the builder is on screen when this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Types the name and fires the done editor action, which is what submits the name. An empty
     * name leads to an error dialog instead.
     */
    private void nameStrategy(Activity activity, String name) {
        EditText field = activity.findViewById(R.id.strategy_name_edit_text);
        field.setText(name);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Runs what the action posted, so a dialog or the funds list is present for the caller.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the distribution screen: add fund, open the group, tap the fund and give its percentage. */
    private void addFund(Activity activity, String group, String fund, String percentage) {
        GBMModalActivity detail = pickFund(activity, group, fund);
        ((EditText) shown(detail.findViewById(R.id.fund_percentage_edit_text))).setText(percentage);
        // Each view is checked with shown() before use, so a field hidden or squeezed off screen
        // fails the test as it would block a user.
        shown(detail.findViewById(R.id.add_percentage_button)).performClick();
        closeModal(detail);
    }

    /** The view, once it is laid out with room on screen, as a user must see it to use it. */
    private static View shown(View view) {
        // getGlobalVisibleRect returns false when no part of the view is visible, for example when
        // it is gone, has zero size or is scrolled out.
        assertTrue(view.getGlobalVisibleRect(new Rect()));
        return view;
    }

    /** Opens the funds list (from the distribution screen if it shows), the group and the fund. */
    private GBMModalActivity pickFund(Activity activity, String group, String fund) {
        // Before the first fund the distribution list is absent and naming already left the funds
        // list open. Afterwards the add-fund row at the list's end must be tapped to reach it.
        if (activity.findViewById(R.id.strategy_builder_distribution_list) != null) {
            distributionEnd(activity, R.id.add_fund_container_layout).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        LinearLayout list = activity.findViewById(R.id.instruments_linear_layout);
        // The instrument rows arrive asynchronously, so both scans below would see an empty layout
        // without this wait.
        waitFor(() -> list.getChildCount() > 0);
        // First pass taps the matching group row, which expands it and inserts its fund rows into
        // the same layout.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof GBMInstrumentParentView && texts(row).contains(group)) {
                row.findViewById(R.id.instrument_type_linear_layout).performClick();
            }
        }
        // Second pass runs after the expansion, over the new child count, to find and tap the fund
        // row.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof GBMInstrumentView && texts(row).contains(fund)) {
                row.findViewById(R.id.instrument_type_layout).performClick();
            }
        }
        return openModal();
    }

    /** Scrolls the distribution screen to its end, where the add-fund row and "Crear" are. */
    private static View distributionEnd(Activity activity, int id) {
        // Idling first applies pending adapter updates, so the item count used for scrolling is
        // current.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.strategy_builder_distribution_list);
        // RecyclerView only has views for bound positions, so the last item must be scrolled to
        // before its button can be found by id.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> activity.findViewById(id) != null);
        return activity.findViewById(id);
    }

    /**
     * Searches only rows currently attached to the list, so the fund row must already be on
     * screen; the failure message lists the screen's texts.
     */
    private static View distributionRow(Activity activity, String fund) {
        RecyclerView list = activity.findViewById(R.id.strategy_builder_distribution_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(fund)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(fund + " not in " + screenTexts(activity));
    }

    /** The main screen pauses under the modal screen the app starts. */
    private GBMModalActivity openModal() {
        // Pausing first mirrors the system, which pauses the screen underneath before the modal
        // one comes up.
        main.pause();
        return follow(GBMModalActivity.class);
    }

    private void closeModal(Activity modal) {
        // The main screen must not resume until the modal has finished. Idling then runs whatever
        // onResume posted.
        waitFor(modal::isFinishing);
        main.resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The names in the dashboard's strategy list, scrolled row by row. */
    private static List<String> strategyNames(Activity activity) {
        openStrategyList(activity);
        RecyclerView list = activity.findViewById(R.id.strategy_list);
        List<String> names = new ArrayList<>();
        // Each position is scrolled to and waited for, because only bound rows have a view holder
        // to read the name from.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            int position = i;
            list.scrollToPosition(position);
            waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            names.add(((TextView) row.findViewById(R.id.strategy_name_text_view)).getText().toString());
        }
        return names;
    }

    @Test
    public void settingsSheetFundDetailAndTermsComeBackWhenRecreated() {
        GBMMainActivity activity = openBuilder();
        nameStrategy(activity, "Retiro");
        addFund(activity, "Renta Variable", "GBMIPC", "60");
        activity.findViewById(R.id.back_button).performClick();

        distributionEnd(activity, R.id.create_strategy_button);
        // Opens the fund's settings sheet so the recreation below happens while the sheet is
        // showing.
        distributionRow(activity, "GBMIPC").findViewById(R.id.settings_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate() swaps in a new activity instance, so the local reference is replaced. The
        // delete entry tapped next belongs to the restored sheet.
        activity = main.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.delete_layout).performClick();
        assertFalse(distributionEnd(activity, R.id.create_strategy_button).isEnabled());
        // Delete and undo still work on the recreated screen with the fund kept from before.
        assertTrue(screenTexts(activity).contains(activity.getString(R.string.delete_instrument_toast_message, "GBMIPC")));
        activity.findViewById(R.id.delete_instrument_toast_undo_text_view).performClick();
        distributionEnd(activity, R.id.create_strategy_button);
        assertTrue(screenTexts(activity).containsAll(List.of("GBMIPC", "60%")));

        // The fund's three pages, the performance one on screen, come back with the fund.
        GBMModalActivity detail = pickFund(activity, "Deuda", "GBMF3");
        ((ViewPager) detail.findViewById(R.id.view_pager)).setCurrentItem(1);
        waitFor(() -> screenTexts(detail).stream().anyMatch(text -> text.startsWith("55.")));
        // The detail modal is recreated while its second page is showing, and the wait repeats for
        // the recreated instance.
        GBMModalActivity recreated = recreate(detail);
        waitFor(() -> screenTexts(recreated).stream().anyMatch(text -> text.startsWith("55.")));
        List<String> pages = screenTexts(recreated);
        // All three pages come back filled: the fund name and its description text are among the
        // restored screen's texts.
        assertTrue(pages.toString(), pages.contains("GBMF3") && pages.stream().anyMatch(text -> text.startsWith("GBM Corto Plazo.")));
        ((ViewPager) recreated.findViewById(R.id.view_pager)).setCurrentItem(0);
        ((EditText) recreated.findViewById(R.id.fund_percentage_edit_text)).setText("40");
        // The percentage given on the recreated modal is still applied to the builder, giving 60 +
        // 40 = 100.
        recreated.findViewById(R.id.add_percentage_button).performClick();
        closeModal(recreated);
        View create = distributionEnd(activity, R.id.create_strategy_button);
        assertTrue(screenTexts(activity).containsAll(List.of("GBMIPC", "60%", "GBMF3", "40%")));

        create.performClick();
        // The terms modal is recreated before acceptance, and accepting on the new instance must
        // still create the strategy.
        GBMModalActivity terms = recreate(openModal());
        terms.findViewById(R.id.accept_terms_button).performClick();
        closeModal(terms);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Tu estrategia fue creada con éxito"));
        assertEquals("Retiro", server.strategy(CONTRACT, 1000).get("name"));
    }

    @Test
    public void messageDialogComesBackWhenRecreated() {
        // Collects the listener's calls, so the test can prove exactly one accept reaches it after
        // recreation.
        List<String> answers = new ArrayList<>();
        GBMMainActivity activity = loginAsSeededUser();
        // The dialog is shown through the fragment manager under its TAG, which lets it be
        // restored when the activity is recreated.
        new GBMHandlerMessageBlurDialog("¿Deseas continuar?", GBMHandlerMessageBlurDialog.TypeDialog.AUTHORIZATION,
                new String[]{"Aceptar", "Cancelar"}, new GBMHandlerMessageBlurDialog.GBMHandlerMessageBlurDialogListener() {
                    public void accept() {
                        answers.add("accept");
                    }

                    public void cancel() {
                        answers.add("cancel");
                    }
                }).show(activity.getSupportFragmentManager(), GBMHandlerMessageBlurDialog.TAG);
        shadowOf(Looper.getMainLooper()).idle();
        // Recreating the hosting activity rebuilds the dialog fragment from its saved state.
        recreate(activity);
        // The restored dialog must keep its message and both button labels.
        assertTrue(dialogTexts().containsAll(List.of("¿Deseas continuar?", "Aceptar", "Cancelar")));
        clickDialogButton("Aceptar");
        // A single "accept" shows the listener survived recreation and was called once.
        assertEquals(List.of("accept"), answers);
    }
}
