// Stand-in for PageIndicatorView (com.romandanylyk:pageindicatorview): one dot per page of the ViewPager named in app:piv_viewPager, the selected one filled.
package com.rd;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.rd.animation.type.AnimationType;

import mx.com.jalridor.R;

public class PageIndicatorView extends View {

    private static final long ANIMATION_DURATION = 350;
    private static final float DOT_RADIUS_DP = 4;

    private int viewPagerId;
    private ViewPager viewPager;
    private AnimationType animationType = AnimationType.NONE;
    // Position of the selected mark, in dots; between two dots while it moves from fromPosition.
    private float selectedPosition;
    private float fromPosition;
    private ValueAnimator animator;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF worm = new RectF();

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only piv_viewPager is read here, unlike the library, which also takes count, radius,
        // colors and animation type from XML attributes; in this stub the animation type can be
        // set only through setAnimationType.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PageIndicatorView);
        viewPagerId = a.getResourceId(R.styleable.PageIndicatorView_piv_viewPager, View.NO_ID);
        a.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager == null && viewPagerId != View.NO_ID && getParent() instanceof View) {
            View view = ((View) getParent()).findViewById(viewPagerId);
            if (view instanceof ViewPager) {
                viewPager = (ViewPager) view;
                selectedPosition = viewPager.getCurrentItem();
                viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        setSelection(position);
                    }
                });
                invalidate();
            }
        }
    }

    public void setAnimationType(AnimationType type) {
        animationType = type;
    }

    public void setSelection(int position) {
        if (animator != null) {
            animator.cancel();
        }
        fromPosition = selectedPosition;
        if (animationType == AnimationType.NONE || fromPosition == position) {
            selectedPosition = position;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(fromPosition, position);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                selectedPosition = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    // One dot per page of the pager.
    private int pageCount() {
        return viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
    }

    // As wide as the dots, four radii apart, and four radii high, as onDraw lays them out.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float radius = DOT_RADIUS_DP * getResources().getDisplayMetrics().density;
        int width = Math.round(radius * 4 * pageCount()) + getPaddingLeft() + getPaddingRight();
        int height = Math.round(radius * 4) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count == 0) {
            return;
        }
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = height / 4f;
        float spacing = radius * 4f;
        float startX = (getWidth() - spacing * (count - 1)) / 2f;
        float centerY = getPaddingTop() + height / 2f;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius / 3f);
        // Colors are fixed in this stub, while the library takes selected and unselected colors
        // from its attributes or setters.
        paint.setColor(Color.LTGRAY);
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + spacing * i, centerY, radius, paint);
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        float markX = startX + spacing * selectedPosition;
        canvas.drawCircle(markX, centerY, radius, paint);
        // While the mark moves, a thin worm joins it to the dot it left.
        if (animator != null && animator.isRunning()) {
            float fromX = startX + spacing * fromPosition;
            float half = radius / 3f;
            worm.set(Math.min(fromX, markX), centerY - half, Math.max(fromX, markX), centerY + half);
            canvas.drawRoundRect(worm, half, half, paint);
        }
    }
}
