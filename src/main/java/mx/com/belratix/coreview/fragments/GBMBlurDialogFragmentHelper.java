package mx.com.belratix.coreview.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.annotation.ColorRes;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import mx.com.belratix.coreview.uiutils.GBMBlur;

/**
 * Puts a blurred copy of the activity behind a DialogFragment. The fragment calls onCreate,
 * onActivityCreated, onStart and onDismiss from its own methods of the same name.
 */
public class GBMBlurDialogFragmentHelper {

    private static final int ANIMATION_TIME = 300;

    /**
     * The screen is drawn at a quarter of its size before the blur, which also softens it.
     */
    private static final int DOWN_SCALE = 4;

    private final DialogFragment mFragment;
    private int mBgColorResId = 0;
    private FrameLayout mOverlay;

    public GBMBlurDialogFragmentHelper(DialogFragment fragment) {
        mFragment = fragment;
    }

    /**
     * Colour laid over the blurred image; 0 leaves the image as it is.
     */
    public void setBgColorResId(@ColorRes int bgColorResId) {
        mBgColorResId = bgColorResId;
    }

    public void onCreate() {
        mFragment.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
    }

    /**
     * Takes the picture of the activity and adds the overlay to its decor, still transparent.
     */
    public void onActivityCreated() {
        Activity activity = mFragment.getActivity();
        if (activity == null) {
            return;
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        removeOverlay();
        mOverlay = new FrameLayout(activity);

        int width = decorView.getWidth() / DOWN_SCALE;
        int height = decorView.getHeight() / DOWN_SCALE;
        if (width > 0 && height > 0) {
            Bitmap screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(screen);
            canvas.scale(1f / DOWN_SCALE, 1f / DOWN_SCALE);
            decorView.draw(canvas);

            ImageView blurredView = new ImageView(activity);
            blurredView.setScaleType(ImageView.ScaleType.FIT_XY);
            blurredView.setImageBitmap(GBMBlur.apply(activity, screen));
            mOverlay.addView(blurredView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        if (mBgColorResId != 0) {
            View tintView = new View(activity);
            tintView.setBackgroundColor(activity.getResources().getColor(mBgColorResId));
            mOverlay.addView(tintView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        mOverlay.setAlpha(0f);
        decorView.addView(mOverlay, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void onStart() {
        if (mOverlay != null) {
            mOverlay.animate().alpha(1f).setDuration(ANIMATION_TIME).setListener(null);
        }
    }

    /**
     * Fades the overlay out and takes it off the decor.
     */
    public void onDismiss() {
        if (mOverlay == null) {
            return;
        }
        final View overlay = mOverlay;
        mOverlay = null;
        overlay.animate().alpha(0f).setDuration(ANIMATION_TIME).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (overlay.getParent() != null) {
                    ((ViewGroup) overlay.getParent()).removeView(overlay);
                }
            }
        });
    }

    private void removeOverlay() {
        if (mOverlay != null && mOverlay.getParent() != null) {
            ((ViewGroup) mOverlay.getParent()).removeView(mOverlay);
        }
        mOverlay = null;
    }
}
