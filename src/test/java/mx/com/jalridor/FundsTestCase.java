package mx.com.jalridor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.gallavan.webapi.stub.FundServiceStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import mx.com.jalridor.activities.GBMLoginActivity;
import mx.com.jalridor.activities.GBMMainActivity;
import mx.com.jalridor.activities.GBMSplashScreenActivity;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: starts the fund-service stand-in for each test, points the app at it,
 * and drives the activities as the user would reach them.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class FundsTestCase {

    public static final String SEEDED_EMAIL = "ana.lopez@example.com";
    public static final String SEEDED_PASSWORD = "Fondos2024";

    protected FundServiceStub server;

    @Before
    public void startServer() throws Exception {
        server = FundServiceStub.start();
        System.setProperty("gbm.api.url", server.url());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        // The app's answers still on their way are taken here, so that none reaches the next test
        // once its application is gone: the stand-in is to stay quiet for 300 ms.
        int[] seen = {-1};
        long[] since = {0};
        waitFor(() -> {
            int count = server.open() == 0 ? server.requests().size() : -1;
            if (count != seen[0]) {
                seen[0] = count;
                since[0] = System.currentTimeMillis();
            }
            return count >= 0 && System.currentTimeMillis() - since[0] >= 300;
        });
        System.clearProperty("gbm.api.url");
        server.stop();
    }

    /**
     * Runs the main looper, its clock moving on with real time, letting background threads (HTTP,
     * timers) post to it, until the condition holds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until the app starts the given activity, then creates and shows it. */
    public static <T extends Activity> T follow(Class<T> activityClass) {
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Starts the app and waits for the login screen, as a user opening it. */
    public GBMLoginActivity openLogin(Intent launch) {
        Robolectric.buildActivity(GBMSplashScreenActivity.class, launch).setup();
        return follow(GBMLoginActivity.class);
    }

    /** Types the e-mail and password into the login form and signs in. */
    public static void signIn(Activity login, String email, String password) {
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.email_sign_in_button).performClick();
    }

    /** Logs in with the stand-in's seeded user and returns the main screen once it shows. */
    public GBMMainActivity loginAsSeededUser() {
        GBMLoginActivity login = openLogin(null);
        signIn(login, SEEDED_EMAIL, SEEDED_PASSWORD);
        return follow(GBMMainActivity.class);
    }

    /** The texts of the shown TextViews (buttons and fields included) and field labels under a view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                out.add(hint.toString());
            }
        }
        if (view instanceof TextInputLayout && ((TextInputLayout) view).getHint() != null) {
            out.add(((TextInputLayout) view).getHint().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }

    public static List<String> screenTexts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts of the dialog on screen, or none. */
    public static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? new ArrayList<>() : texts(dialog.getWindow().getDecorView());
    }

    /** Taps the button of the dialog on screen that shows this text. */
    public static void clickDialogButton(String text) {
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** The last shown view (in drawing order) showing this text or hint. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        View found = null;
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; found == null && i >= 0; i--) {
            found = find(((ViewGroup) view).getChildAt(i), text);
        }
        return found == null && view instanceof TextView && texts(view).contains(text) ? view : found;
    }

    /** Taps the text as a user would: the nearest clickable view holding it. */
    public static void click(View root, String text) {
        View view = find(root, text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        waitFor(() -> true);
    }

    /** Taps the row of a list that shows this text, scrolling the list to find it. */
    public static void clickRow(RecyclerView list, String text) {
        list.scrollBy(0, -10000);
        for (int scrolls = 0; scrolls < 3; scrolls++, list.scrollBy(0, list.getHeight())) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (texts(row).contains(text)) {
                    row.performClick();
                    waitFor(() -> true);
                    return;
                }
            }
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    /** Recreates the activity, as a rotation does, and returns the new one once it shows. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T recreate(T activity) {
        activity.recreate();
        waitFor(activity::isDestroyed);
        for (Activity shown : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (shown.getClass() == activity.getClass() && !shown.isFinishing()) {
                return (T) shown;
            }
        }
        throw new AssertionError(activity.getClass().getSimpleName() + " not shown again");
    }

    /** Waits for the strategy cards and throws them up, as the user does to see the list. */
    public static void openStrategyList(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.strategy_list);
        waitFor(() -> list.getAdapter() != null);
        View cards = activity.findViewById(R.id.swipe_card_view);
        long t = SystemClock.uptimeMillis();
        float x = cards.getWidth() / 2f;
        float y = cards.getHeight() / 2f;
        // Thrown up well past the touch slop.
        cards.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        cards.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 100, 0));
        cards.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - 200, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
