/*
 * Static helpers that run short view animations with Android's ViewPropertyAnimator and
 * ValueAnimator. The vertical and horizontal moves also bring alpha to fully opaque and report
 * completion through the nested listener interface. The fade and the background colour change
 * report nothing. Callers pass the duration, except for the colour change, which uses
 * ANIMATION_TIME_ALPHA.
 */
package mx.com.belratix.coreview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

public class GBMAnimations {

    public static final int ANIMATION_TIME_LIST = 400;
    public static final int ANIMATION_TIME_ALPHA = 300;
    public static final double TENSION = 800;
    public static final double DAMPER = 20;
    public static final float SPACE_ANIMATE = 200;

    public static void animateAlpha(final View view, float value, int time) {
        // The listener only calls through to the adapter, but setting it replaces any listener
        // left on the view's animator by an earlier call.
        view.animate().alpha(value).setDuration(time).setListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
    }
    public static void animateVertical(View view, int y, int time, final GBMAnimationsListener listener) {
        // translationY is an absolute target, not an offset, so repeated calls with the same y end
        // at the same place.
        view.animate().translationY(y).setDuration(time).alpha(1f).setListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // A null listener is allowed and simply gets no notice.
                if (listener != null)
                    listener.onAnimationEnd();
            }

        });
    }

    public static void animateHorizontal(View view, int x, int time, final GBMAnimationsListener listener) {
        view.animate().translationX(x).setDuration(time).alpha(1f).setListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (listener != null)
                    listener.onAnimationEnd();
            }
        });
    }

    public interface GBMAnimationsListener {
        void onAnimationEnd();
    }

    public static void animateChangeColor(final View view, int start, int end) {
        // ArgbEvaluator blends each channel, so start and end must be packed ARGB ints. The
        // animator hands values back as Objects, hence the int cast in the update listener.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), start, end);
        colorAnimation.setDuration(ANIMATION_TIME_ALPHA);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                view.setBackgroundColor((int) animator.getAnimatedValue());
            }

        });
        colorAnimation.start();
    }

}
