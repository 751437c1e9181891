// Stand-in for DotProgressBar (com.github.silvestrpredko:dot-progress-bar): a row of dots where a highlighted dot moves from left to right.
package com.github.silvestrpredko.dotprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DotProgressBar extends View {

    private int startColor = Color.LTGRAY;
    private int endColor = Color.DKGRAY;
    private int dotAmount = 5;
    private long animationTime = 500;
    private int activeDot;
    private boolean running;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            activeDot = (activeDot + 1) % dotAmount;
            invalidate();
            postDelayed(this, animationTime);
        }
    };

    public DotProgressBar(Context context) {
        super(context);
    }

    /**
     * The attributes are not read in this stub, so dot amount, colors and animation time set in
     * XML have no effect, unlike the library, which reads them here.
     */
    public DotProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStartColor(int color) {
        startColor = color;
        invalidate();
    }

    public void setEndColor(int color) {
        endColor = color;
        invalidate();
    }

    public void setDotAmount(int amount) {
        dotAmount = amount;
        activeDot = 0;
        invalidate();
    }

    public void setAnimationTime(long time) {
        animationTime = time;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        updateRunning();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateRunning();
    }

    // The highlight moves only while the view can be seen.
    private void updateRunning() {
        boolean shown = isAttachedToWindow() && isShown();
        if (shown && !running) {
            running = true;
            postDelayed(step, animationTime);
        } else if (!shown && running) {
            running = false;
            removeCallbacks(step);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dotAmount <= 0) {
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cell = width / dotAmount;
        float radius = Math.min(cell / 4f, height / 3f);
        float centerY = getPaddingTop() + height / 2f;
        for (int i = 0; i < dotAmount; i++) {
            boolean active = i == activeDot;
            // The active dot switches straight to endColor in this stub, while the library fades
            // between startColor and endColor.
            paint.setColor(active ? endColor : startColor);
            float centerX = getPaddingLeft() + cell * i + cell / 2f;
            canvas.drawCircle(centerX, centerY, active ? radius * 1.5f : radius, paint);
        }
    }
}
