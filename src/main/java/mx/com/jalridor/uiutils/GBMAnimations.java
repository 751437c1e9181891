package mx.com.jalridor.uiutils;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

/**
 * View animations of the app: fades, YoYo techniques and height changes for expandable rows.
 * Durations and delays are in milliseconds.
 */
public class GBMAnimations {

    private static final int RESIZE_TIME = 300;

    /**
     * A time of 0 applies the alpha on the next frame.
     */
    public static void animateViewAlpha(View view, float alpha, int time) {
        mx.com.belratix.coreview.GBMAnimations.animateAlpha(view, alpha, time);
    }

    public static void animateViewWithDelay(View view, Techniques technique, int delay) {
        YoYo.with(technique).delay(delay).playOn(view);
    }

    public static void animateView(View view, Techniques technique) {
        YoYo.with(technique).playOn(view);
    }

    /**
     * Grows the view's layout height from its current value to targetHeight.
     */
    public static void expand(View view, int targetHeight) {
        view.setVisibility(View.VISIBLE);
        resize(view, currentHeight(view), targetHeight);
    }

    /**
     * Shrinks the view's layout height to 0, where the next expand starts.
     */
    public static void collapse(View view) {
        resize(view, currentHeight(view), 0);
    }

    /**
     * WRAP_CONTENT and MATCH_PARENT heights start from the measured height.
     */
    private static int currentHeight(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params.height >= 0) {
            return params.height;
        }
        return view.getMeasuredHeight();
    }

    private static void resize(final View view, int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(RESIZE_TIME);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.getLayoutParams().height = (int) animation.getAnimatedValue();
                view.requestLayout();
            }
        });
        animator.start();
    }
}
