package mx.com.jalridor.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import mx.com.jalridor.R;

public class GBMRecyclerViewAnimated extends RecyclerView {
	private boolean skipeFirstCard = false;
	/**
	 * Stays false until the entry animation has reached the last child, or a layout has no child
	 * to animate.
	 */
	public boolean mScrollable = false;

	public GBMRecyclerViewAnimated(Context context) {
		this(context, null);
	}

	public GBMRecyclerViewAnimated(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.GBMRecyclerViewAnimated);
		CharSequence value = styledAttributes.getString(R.styleable.GBMRecyclerViewAnimated_gbmAnimation);
		if (value != null) {
			// "skip" makes the entry animation start at child 2, so the first two children appear
			// without it.
			if (value.toString().equals("skip")) {
				skipeFirstCard = true;
			}
		}
		styledAttributes.recycle();
	}

	public GBMRecyclerViewAnimated(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean dispatchTouchEvent(final MotionEvent ev) {
		// While mScrollable is false, every touch is consumed here and never reaches the list or
		// its children.
		return !mScrollable || super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Runs on every layout pass, restarting the fade-in for each child. With no child to
		// animate (none, or two or fewer with "skip"), touches are enabled at once.
		if (getChildCount() <= (skipeFirstCard ? 2 : 0)) {
			mScrollable = true;
		}
		for (int i = skipeFirstCard ? 2 : 0; i < getChildCount(); i++) {
			animate(getChildAt(i), i);
			if (i == getChildCount() - 1) {
				// Enables touches when the last child's animation starts, not when it ends. With 5
				// children that is after 400 ms.
				getHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mScrollable = true;
					}
				}, i * 100);
			}
		}
	}

	private void animate(View view, int position) {
		view.animate().cancel();
		view.setTranslationY(100);
		view.setAlpha(0);
		// Each child starts 100 ms after the previous one. Child 3 starts at 300 ms and finishes
		// at 500 ms.
		view.animate().alpha(1).translationY(0).setDuration(200).setStartDelay(position * 100);
	}
}
