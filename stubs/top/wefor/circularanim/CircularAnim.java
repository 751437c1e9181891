// Stand-in for CircularAnim (top.wefor:circularanim): covers the activity with a colour or image in a circle growing from a view, then tells the listener.
package top.wefor.circularanim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

public class CircularAnim {

    private static final long DURATION = 600;
    // The cover stays a while after the end so the next screen can open over it.
    private static final long COVER_REMOVE_DELAY = 1000;

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }

    public static FullActivityBuilder fullActivity(Activity activity, View triggerView) {
        return new FullActivityBuilder(activity, triggerView);
    }

    public static class FullActivityBuilder {

        private final Activity activity;
        private final View triggerView;
        private int colorOrImageRes = android.R.color.white;

        FullActivityBuilder(Activity activity, View triggerView) {
            this.activity = activity;
            this.triggerView = triggerView;
        }

        public FullActivityBuilder colorOrImageRes(int colorOrImageRes) {
            this.colorOrImageRes = colorOrImageRes;
            return this;
        }

        public void go(final OnAnimationEndListener listener) {
            final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            int[] triggerLocation = new int[2];
            int[] decorLocation = new int[2];
            triggerView.getLocationInWindow(triggerLocation);
            decorView.getLocationInWindow(decorLocation);
            float centerX = triggerLocation[0] - decorLocation[0] + triggerView.getWidth() / 2f;
            float centerY = triggerLocation[1] - decorLocation[1] + triggerView.getHeight() / 2f;
            float maxRadius = (float) Math.hypot(Math.max(centerX, decorView.getWidth() - centerX),
                    Math.max(centerY, decorView.getHeight() - centerY));

            final RevealView cover = new RevealView(activity, activity.getDrawable(colorOrImageRes), centerX, centerY);
            decorView.addView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            ValueAnimator animator = ValueAnimator.ofFloat(0, maxRadius);
            animator.setDuration(DURATION);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    cover.setRadius((float) animation.getAnimatedValue());
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onAnimationEnd();
                    decorView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            decorView.removeView(cover);
                        }
                    }, COVER_REMOVE_DELAY);
                }
            });
            animator.start();
        }
    }

    private static class RevealView extends View {

        private final Drawable drawable;
        private final float centerX;
        private final float centerY;
        private float radius;
        private final Path clip = new Path();

        RevealView(Context context, Drawable drawable, float centerX, float centerY) {
            super(context);
            this.drawable = drawable;
            this.centerX = centerX;
            this.centerY = centerY;
            // Touches do not reach the screen under the cover.
            setClickable(true);
        }

        void setRadius(float radius) {
            this.radius = radius;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            clip.reset();
            clip.addCircle(centerX, centerY, radius, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(clip);
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
