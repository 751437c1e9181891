/*
 * Covers the main screen after login: dashboard totals and strategies, switching contracts from
 * the header picker and the side menu, side-menu navigation, and the keep-alive. The keep-alive is
 * counted by slides() as "slidesession" requests on the server and is expected every three
 * minutes, stopping after a refusal, a logout or a background expiry. Keep-alive tests move the
 * main looper's clock with idleFor to reach each scheduled slide. The last test rebinds one
 * recycled strategy row to check that a late answer or an old arrow does not leak into another
 * strategy.
 */
package mx.com.jalridor.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;

import com.gallavan.webapi.GBMTypes.GBMStrategy;
import com.gallavan.webapi.GBMUserAccount;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import mx.com.jalridor.FundsTestCase;
import mx.com.jalridor.R;
import mx.com.jalridor.activities.GBMLoginActivity;
import mx.com.jalridor.activities.GBMMainActivity;
import mx.com.jalridor.activities.GBMModalActivity;
import mx.com.jalridor.fragments.GBMBankAccountListFragment;
import mx.com.jalridor.fragments.GBMChangePasswordFragment;
import mx.com.jalridor.fragments.GBMFingerPrintConfigFragment;
import mx.com.jalridor.fragments.GBMWebInfoFragment;
import mx.com.jalridor.utils.GBMSharedPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends FundsTestCase {

    @Test
    public void dashboardShowsTheContractAndItsStrategies() {
        GBMMainActivity main = loginAsSeededUser();
        // Each strategy's balance comes with its own answer, after its row shows.
        dashboardTexts(main, "$149,991.32 MXN");
        List<String> texts = dashboardTexts(main, "$39,986.06 MXN");
        // The date line uses Spanish month names and the day at UTC-6, so the expected text is
        // built the same way.
        String today = DateTimeFormatter.ofPattern("'Al' d 'de' MMMM 'del' yyyy", new Locale("es", "ES"))
                .format(LocalDate.now(ZoneOffset.ofHours(-6)));
        // The assertion message prints every collected text when one is missing.
        assertTrue(texts.toString(), texts.containsAll(List.of("4021873", "$188,487.90 MXN", "$197,645.83 MXN", "$9,157.93 MXN",
                "Plusvalía", "4.86%", today, "Caja chica", "$7,668.45 MXN", "Retiro", "$149,991.32 MXN", "Casa", "$39,986.06 MXN")));
    }

    @Test
    public void contractSwitchesFromTheHeaderPickerAndFromTheSideMenu() {
        GBMMainActivity main = loginAsSeededUser();
        dashboardTexts(main, "Retiro");
        // The contract header opens a modal picker listing the account's contracts.
        main.findViewById(R.id.contract_layout).performClick();
        GBMModalActivity picker = follow(GBMModalActivity.class);
        clickRow(picker.findViewById(R.id.filters_list), "4021874");
        // Picking a row closes the picker at once.
        assertTrue(picker.isFinishing());
        // The switch restarts the main screen for the chosen contract.
        main = follow(GBMMainActivity.class);
        List<String> texts = dashboardTexts(main, "Educación");
        assertTrue(texts.toString(), texts.contains("4021874"));
        assertFalse(texts.contains("Retiro"));
        // The choice is saved, so the next login starts on this contract.
        assertEquals("21874", GBMSharedPreferences.getValue("CurrentContract", main));

        View menu = main.sideMenuFragment.getView();
        // The contract id in the side menu opens the same contract list, here used to switch back.
        menu.findViewById(R.id.contract_id_text_view).performClick();
        idle();
        clickRow(menu.findViewById(R.id.contracts_recycler_view), "4021873");
        main = follow(GBMMainActivity.class);
        texts = dashboardTexts(main, "Retiro");
        assertTrue(texts.toString(), texts.containsAll(List.of("4021873", "$197,645.83 MXN")));
        assertEquals("21873", GBMSharedPreferences.getValue("CurrentContract", main));
    }

    @Test
    public void sideMenuOpensTheTermsAndTheModalScreens() {
        GBMMainActivity main = loginAsSeededUser();
        main.findViewById(R.id.menu_button).performClick();
        // The drawer only slides while the window draws, so settle is needed before checking it is
        // open.
        settle(main);
        assertTrue(main.menuDrawerLayout.isDrawerOpen(Gravity.START));
        clickRow(main.findViewById(R.id.contracts_recycler_view), "Términos y condiciones");
        settle(main);
        // Terms and conditions replace the main container's page and load from the bundled assets.
        Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(page instanceof GBMWebInfoFragment);
        WebView web = page.getView().findViewById(R.id.info_web_view);
        assertEquals("file:///android_asset/TermsAndConditions.html", shadowOf(web).getLastLoadedUrl());
        // Choosing an entry also closes the drawer.
        assertFalse(main.menuDrawerLayout.isDrawerOpen(Gravity.START));

        // The two arrays are aligned by index: each entry opens a modal screen hosting the
        // matching fragment.
        String[] items = {"Cuentas bancarias", "Cambiar contraseña", "Configuración de huella"};
        Class<?>[] screens = {GBMBankAccountListFragment.class, GBMChangePasswordFragment.class, GBMFingerPrintConfigFragment.class};
        for (int i = 0; i < items.length; i++) {
            clickRow(main.findViewById(R.id.contracts_recycler_view), items[i]);
            GBMModalActivity modal = follow(GBMModalActivity.class);
            assertEquals(screens[i], modal.getSupportFragmentManager().findFragmentById(R.id.main_container).getClass());
        }
    }

    @Test
    public void keepAliveSlidesOnScheduleUntilTheServerRefusesIt() {
        signIn(openLogin(null), SEEDED_EMAIL, SEEDED_PASSWORD);
        ActivityController<GBMMainActivity> first = followController(GBMMainActivity.class);
        // The first slide is sent as the main screen opens.
        waitFor(() -> slides() == 1);
        // A contract switch reopens the main screen, and the system destroys the old one.
        first.get().findViewById(R.id.contract_layout).performClick();
        clickRow(follow(GBMModalActivity.class).findViewById(R.id.filters_list), "4021874");
        // The new screen's first slide runs while it opens, on a clock that has moved on from here.
        long opening = SystemClock.uptimeMillis();
        GBMMainActivity main = follow(GBMMainActivity.class);
        // The old screen is destroyed only after the new one exists, so its schedule must not add
        // slides.
        first.pause().stop().destroy();
        waitFor(() -> slides() == 2);

        // The next slide is due three minutes after that one, however long the opening took.
        shadowOf(Looper.getMainLooper()).idleFor(opening + 179000 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        assertEquals(2, slides());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // One more second passes the three-minute mark, and the third slide goes out.
        waitFor(() -> slides() == 3);
        assertFalse(main.isFinishing());

        // From now on the server refuses slides, and the next scheduled one, due within 180 s,
        // sends the app back to login.
        server.expireSessions();
        shadowOf(Looper.getMainLooper()).idleFor(180, TimeUnit.SECONDS);
        assertLeftForLogin(main);
        shadowOf(Looper.getMainLooper()).idleFor(360, TimeUnit.SECONDS);
        // The refused slide is the fourth, and none follow in the next 360 s, so the schedule
        // stopped after the refusal.
        assertEquals(4, slides());
    }

    @Test
    public void logoutReturnsToLoginAndStopsTheKeepAlive() {
        GBMMainActivity main = loginAsSeededUser();
        waitFor(() -> slides() == 1);
        // Logging out leaves for login, and no slides are sent afterwards.
        main.findViewById(R.id.log_out_text_view).performClick();
        assertLeftForLogin(main);
        shadowOf(Looper.getMainLooper()).idleFor(360, TimeUnit.SECONDS);
        assertEquals(1, slides());
    }

    /** The main screen is closed and the login opens as a new task, so back does not return to it. */
    private void assertLeftForLogin(Activity main) {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        int flags = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getFlags();
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK,
                flags & (Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
        // Following the login intent also consumes it, so later tests start with no pending start.
        follow(GBMLoginActivity.class);
        assertTrue(main.isFinishing());
    }

    /**
     * Like follow, but returns the controller, so the caller can drive the screen's lifecycle and
     * destroy it.
     */
    private static <T extends Activity> ActivityController<T> followController(Class<T> activityClass) {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(activityClass, intent).setup();
    }

    private long slides() {
        // Counts every keep-alive request the server has received in this test.
        return server.requests().stream().filter(r -> r.equals("POST api/account/slidesession")).count();
    }

    /** Waits until the dashboard lists the given strategy, then returns the dashboard's texts. */
    private static List<String> dashboardTexts(GBMMainActivity main, String strategy) {
        View dashboard = main.findViewById(R.id.main_container);
        // Each strategy's balance arrives separately, so a later strategy's presence is what the
        // wait checks.
        waitFor(() -> texts(dashboard).contains(strategy));
        return texts(dashboard);
    }

    /** Lets the drawer slide to its end: the slide advances each time the window draws. */
    private static void settle(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // Drawing onto a 1x1 bitmap is enough to trigger the draw pass that advances the drawer.
        activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSlideDueWhileTheAppIsInTheBackgroundEndsTheSessionOnce() throws ReflectiveOperationException {
        // Main screens that earlier tests of this process left open still listen on the shared
        // manager, and in the background they would close the app: this test starts a new one.
        Field shared = LocalBroadcastManager.class.getDeclaredField("mInstance");
        shared.setAccessible(true);
        // Clearing the static field makes the next getInstance build a new manager with no old
        // receivers.
        shared.set(null, null);
        Context app = RuntimeEnvironment.getApplication();
        signIn(openLogin(null), SEEDED_EMAIL, SEEDED_PASSWORD);
        ActivityController<GBMMainActivity> main = followController(GBMMainActivity.class);
        waitFor(() -> slides() == 1);
        List<Intent> expiries = new ArrayList<>();
        // Records each "sessionDidExpire" broadcast, to count how many times the session is ended.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                expiries.add(intent);
            }
        }, new IntentFilter("sessionDidExpire"));

        // The user leaves the app, and the system destroys its main screen.
        main.pause().stop().destroy();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        // A cached process importance makes the app count as in the background for the next slide
        // check.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(process));
        // When the slide falls due in the background, the session ends once, and no slide request
        // is sent.
        shadowOf(Looper.getMainLooper()).idleFor(180, TimeUnit.SECONDS);
        assertEquals(1, expiries.size());
        shadowOf(Looper.getMainLooper()).idleFor(360, TimeUnit.SECONDS);
        // Another 360 s brings no second expiry and no further request, so the schedule stopped.
        assertEquals(1, expiries.size());
        assertEquals(1, slides());
    }

    @Test
    public void aRecycledStrategyRowShowsOnlyItsOwnStrategy() {
        // Casa under its cost: a negative result, its arrow turned down.
        for (Map<String, Object> holding : (List<Map<String, Object>>) server.strategy(21873, 3).get("holdings")) {
            // An average cost of 100 for each holding puts this strategy's result below zero.
            holding.put("averageCost", 100.0);
        }
        GBMMainActivity main = loginAsSeededUser();
        dashboardTexts(main, "Casa");
        openStrategyList(main);
        RecyclerView list = main.findViewById(R.id.strategy_list);
        // The strategy at position 1 is scrolled in, so its row is bound and can be read.
        list.scrollToPosition(1);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        List<String> casa = texts(row.itemView);
        assertTrue(casa.toString(), casa.contains("Casa") && casa.stream().anyMatch(text -> text.startsWith("-")));
        // A negative result turns the arrow 180 degrees.
        assertEquals(180f, row.itemView.findViewById(R.id.arrow_image_view).getRotation(), 0);

        // The row is recycled for Retiro while Retiro's position is still on its way, then for
        // Casa again before it arrives.
        GBMStrategy retiro = GBMUserAccount.sharedInstance().currentContract.strategies.get(0);
        // The test treats requestPosition turning true as Retiro's position having arrived;
        // clearing it lets the wait below see that arrival.
        retiro.requestPosition = false;
        list.getAdapter().bindViewHolder(row, 0);
        // While the answer is pending, the row shows only the name and "$0 MXN".
        assertEquals(List.of("Retiro", "$0 MXN"), texts(row.itemView));
        list.getAdapter().bindViewHolder(row, 1);
        waitFor(() -> retiro.requestPosition);
        // After Retiro's answer arrives, the row now bound to Casa must still show exactly Casa's
        // texts.
        assertEquals(casa, texts(row.itemView));
        list.getAdapter().bindViewHolder(row, 0);
        // Binding Retiro resets the arrow, so Casa's 180-degree turn does not carry over.
        assertEquals(0f, row.itemView.findViewById(R.id.arrow_image_view).getRotation(), 0);
    }
}
