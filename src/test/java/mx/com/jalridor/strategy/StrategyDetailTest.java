package mx.com.jalridor.strategy;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;

import mx.com.jalridor.FundsTestCase;
import mx.com.jalridor.R;
import mx.com.jalridor.activities.GBMMainActivity;

public class StrategyDetailTest extends FundsTestCase {

    /** Taps the top strategy card of the dashboard. */
    static void tapCard(View cards) {
        long now = SystemClock.uptimeMillis();
        cards.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        cards.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
    }

    @Test
    public void explore() {
        GBMMainActivity main = loginAsSeededUser();
        View cards = main.findViewById(R.id.swipe_card_view);
        waitFor(() -> screenTexts(main).contains("Retiro"));
        System.out.println("DASH " + screenTexts(main));
        tapCard(cards);
        waitFor(() -> screenTexts(main).stream().anyMatch(t -> t.startsWith("Últimos")));
        System.out.println("DETAIL " + screenTexts(main));
    }
}
