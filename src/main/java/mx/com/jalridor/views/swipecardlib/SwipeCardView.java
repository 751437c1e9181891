/*
 * setAdapter, setSelection and data changes only mark the stack dirty through refresh; fillStack
 * rebuilds the children during the next onLayout, with the top card as the last child.
 * onInterceptTouchEvent takes over a gesture once it passes the touch slop, and onTouchEvent drags
 * the top card and lets release pick an exit. mAnimating and mListShown block touch while a card
 * flies or the list is shown.
 */
package mx.com.jalridor.views.swipecardlib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;

/**
 * A stack of cards taken from an adapter. The top card follows the finger: thrown to a side (or
 * down) it leaves and the next card comes up, the deck starting over after the last one; thrown
 * up, the whole stack slides away and the listener is asked to show the list, until
 * relayoutChildToCloseList brings the cards back. A tap on the top card is an item click.
 */
public class SwipeCardView extends AdapterView<Adapter> {

    /**
     * Each card one step deeper is 5 percent smaller and 10 dp lower, so the third card sits at
     * scale 0.9 and 20 dp down.
     */
    private static final int MAX_VISIBLE = 3;
    private static final float SCALE_STEP = 0.05f;
    private static final int OFFSET_STEP_DP = 10;
    /**
     * Rotation in degrees reached when the card is dragged a full view width; the durations below
     * are in milliseconds.
     */
    private static final float MAX_ROTATION = 15f;
    private static final int ANIMATION_TIME = 300;

    /**
     * Set by the owner when the adapter only shows the placeholder card: it cannot be thrown to
     * the sides, but the list can still be opened.
     */
    public boolean isEmpty = false;

    private Adapter mAdapter;
    private OnCardFlingListener mFlingListener;
    private OnItemClickListener mItemClickListener;
    /**
     * Adapter position of the top card; refresh resets it to 0 when it falls outside the adapter.
     */
    private int mStartIndex = 0;
    /**
     * Set by refresh and cleared by fillStack, so the children are rebuilt once per layout pass
     * that follows a change.
     */
    private boolean mDirty = true;
    /**
     * True from showList until relayoutChildToCloseList; while it is set, cards built by fillStack
     * start hidden above the view and touches are refused.
     */
    private boolean mListShown = false;
    /**
     * True only while a thrown card is flying, so no new gesture starts until cardExited has moved
     * the stack on.
     */
    private boolean mAnimating = false;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * mDragging says the gesture passed the slop and moves the card; mTouchStarted says this view
     * saw the ACTION_DOWN, so stray moves and ups are ignored.
     */
    private boolean mDragging = false;
    private boolean mTouchStarted = false;

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }

        @Override
        public void onInvalidated() {
            refresh();
        }
    };

    public interface OnCardFlingListener {
        void onCardExitLeft(Object dataObject);

        void onCardExitRight(Object dataObject);

        void onCardExitTop(Object dataObject);

        void onCardExitBottom(Object dataObject);

        void onAdapterAboutToEmpty(int itemsInAdapter);

        void onShowList(int itemsInAdapter);

        void onHideList();

        void onScroll(float scrollProgressPercent);
    }

    public interface OnItemClickListener {
        void onItemClicked(int itemPosition, Object dataObject);
    }

    public SwipeCardView(Context context) {
        this(context, null);
    }

    public SwipeCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old adapter is unregistered so its changes stop reaching this view; the new one
        // starts from its first item.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        mStartIndex = 0;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        refresh();
    }

    public void setFlingListener(OnCardFlingListener listener) {
        mFlingListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * The top card.
     */
    @Override
    public View getSelectedView() {
        // Children are added deepest first, so the last child is the top card; null when the stack
        // is empty.
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    /**
     * Puts the item at position on top of the stack.
     */
    @Override
    public void setSelection(int position) {
        mStartIndex = position;
        refresh();
    }

    /**
     * Brings the cards back after the list was shown, then tells the listener to hide the list.
     */
    public void relayoutChildToCloseList() {
        mListShown = false;
        // Each card goes back to its resting offset for its depth, counted from the last child,
        // with rotation cleared and full opacity. Any running animation is cancelled first.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int depth = getChildCount() - 1 - i;
            child.animate().cancel();
            child.animate()
                    .translationX(0)
                    .translationY(restTranslationY(depth))
                    .rotation(0)
                    .alpha(1f)
                    .setDuration(ANIMATION_TIME)
                    .setListener(null);
        }
        if (mFlingListener != null) {
            mFlingListener.onHideList();
        }
    }

    private void refresh() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        // This also covers an adapter that shrank or became empty: with count 0 the index becomes
        // 0 and fillStack builds nothing.
        if (mStartIndex >= count || mStartIndex < 0) {
            mStartIndex = 0;
        }
        mDirty = true;
        requestLayout();
        invalidate();
    }

    //region Layout
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cards are measured after this view's own size is known, since measureCard builds exact
        // specs from getMeasuredWidth and getMeasuredHeight.
        for (int i = 0; i < getChildCount(); i++) {
            measureCard(getChildAt(i));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mDirty) {
            fillStack();
        }
        int width = right - left;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int available = width - getPaddingLeft() - getPaddingRight() - params.leftMargin - params.rightMargin;
            // Cards are centred horizontally inside padding and margins and pinned to the top. A
            // 1000 px card in a 1080 px view with no padding or margins gets childLeft (1080 -
            // 1000) / 2 = 40.
            int childLeft = getPaddingLeft() + params.leftMargin + (available - childWidth) / 2;
            int childTop = getPaddingTop() + params.topMargin;
            child.layout(childLeft, childTop, childLeft + childWidth, childTop + child.getMeasuredHeight());
        }
    }

    /**
     * Rebuilds the children: the card at mStartIndex is the last child (drawn on top) and up to
     * MAX_VISIBLE - 1 following items lie behind it, smaller and lower.
     */
    private void fillStack() {
        mDirty = false;
        removeAllViewsInLayout();
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        int count = mAdapter.getCount();
        int visible = Math.min(MAX_VISIBLE, count);
        // Cards are built from the deepest to the top, so the top card is the last child and draws
        // over the rest. Positions wrap: with 5 items and mStartIndex 4, depths 2, 1 and 0 show
        // positions 1, 0 and 4.
        for (int depth = visible - 1; depth >= 0; depth--) {
            int position = (mStartIndex + depth) % count;
            View card = mAdapter.getView(position, null, this);
            ViewGroup.LayoutParams params = card.getLayoutParams();
            // Params that are not FrameLayout params are converted, since layout and measuring
            // read margins from FrameLayout.LayoutParams.
            if (!checkLayoutParams(params)) {
                params = params == null ? generateDefaultLayoutParams() : generateLayoutParams(params);
            }
            addViewInLayout(card, -1, params, true);
            // Measured here because onMeasure for this pass already ran before fillStack added the
            // card.
            measureCard(card);
            card.setScaleX(1f - depth * SCALE_STEP);
            card.setScaleY(1f - depth * SCALE_STEP);
            card.setTranslationY(restTranslationY(depth));
            // While the list is shown, rebuilt cards stay hidden where showList sent them.
            if (mListShown) {
                card.setTranslationY(-getHeight());
                card.setAlpha(0f);
            }
        }
    }

    private void measureCard(View card) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) card.getLayoutParams();
        // getChildMeasureSpec applies the card's width and height params against this view's exact
        // size less padding and margins, so MATCH_PARENT fills that space and WRAP_CONTENT is
        // bounded by it.
        int widthSpec = getChildMeasureSpec(
                MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                getPaddingLeft() + getPaddingRight() + params.leftMargin + params.rightMargin, params.width);
        int heightSpec = getChildMeasureSpec(
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY),
                getPaddingTop() + getPaddingBottom() + params.topMargin + params.bottomMargin, params.height);
        card.measure(widthSpec, heightSpec);
    }

    private float restTranslationY(int depth) {
        // Depth 2 on a density of 3 gives 2 * 10 * 3 = 60 px below the top card.
        return depth * OFFSET_STEP_DP * getResources().getDisplayMetrics().density;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof FrameLayout.LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new FrameLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        if (params instanceof MarginLayoutParams) {
            return new FrameLayout.LayoutParams((MarginLayoutParams) params);
        }
        return new FrameLayout.LayoutParams(params);
    }
    //endregion

    //region Touch
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The touch is refused while the view is disabled, empty, flying a card or showing the
        // list.
        if (!canTouch()) {
            return false;
        }
        switch (event.getActionMasked()) {
            // The down is recorded but not intercepted, so a child can still get a tap; the
            // gesture is taken over only once the finger moves past the touch slop.
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDragging = false;
                mTouchStarted = true;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mTouchStarted && passedSlop(event)) {
                    mDragging = true;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canTouch()) {
            return false;
        }
        View card = getSelectedView();
        switch (event.getActionMasked()) {
            // Returning true on the down keeps the rest of the gesture coming here when no child
            // took it.
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDragging = false;
                mTouchStarted = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mTouchStarted) {
                    return false;
                }
                if (!mDragging && passedSlop(event)) {
                    mDragging = true;
                }
                // The card follows the finger and tilts with it: 270 px on a 1080 px view gives 15
                // * 270 / 1080 = 3.75 degrees, and a progress of 0.5.
                if (mDragging) {
                    float dx = event.getX() - mDownX;
                    float dy = event.getY() - mDownY;
                    card.setTranslationX(dx);
                    card.setTranslationY(dy);
                    card.setRotation(MAX_ROTATION * dx / getWidth());
                    if (mFlingListener != null) {
                        mFlingListener.onScroll(scrollProgress(dx));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mTouchStarted) {
                    return false;
                }
                mTouchStarted = false;
                // A gesture that never passed the slop counts as a tap on the top card.
                if (mDragging) {
                    release(card, event.getX() - mDownX, event.getY() - mDownY);
                } else {
                    performCardClick();
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mTouchStarted && mDragging) {
                    moveBack(card);
                }
                mTouchStarted = false;
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    private boolean canTouch() {
        return isEnabled() && !mListShown && !mAnimating && getChildCount() > 0;
    }

    private boolean passedSlop(MotionEvent event) {
        return Math.abs(event.getX() - mDownX) > mTouchSlop || Math.abs(event.getY() - mDownY) > mTouchSlop;
    }

    private float scrollProgress(float dx) {
        // Progress is dx over half the width, clamped to -1..1, and 0 before the view has a width.
        float half = getWidth() / 2f;
        if (half <= 0) {
            return 0;
        }
        return Math.max(-1f, Math.min(1f, dx / half));
    }

    private void performCardClick() {
        if (mItemClickListener != null && mAdapter != null && mAdapter.getCount() > 0) {
            mItemClickListener.onItemClicked(mStartIndex, mAdapter.getItem(mStartIndex));
        }
    }

    /**
     * Past a quarter of the width the card leaves to that side, past a quarter of the height it
     * leaves downwards, and past a sixth of the height upwards the list opens. Anything shorter
     * puts the card back.
     */
    private void release(View card, float dx, float dy) {
        // The larger movement picks the axis, and a tie counts as horizontal. On a 1080 x 1600
        // view a release at dx 300 throws right, while dy -300 opens the list, since 300 exceeds
        // 1600 / 6, about 267.
        boolean horizontal = Math.abs(dx) >= Math.abs(dy);
        if (horizontal && Math.abs(dx) > getWidth() / 4f && !isEmpty) {
            throwCard(card, dx > 0 ? Exit.RIGHT : Exit.LEFT, dx, dy);
        } else if (!horizontal && dy < -getHeight() / 6f) {
            showList();
        } else if (!horizontal && dy > getHeight() / 4f && !isEmpty) {
            throwCard(card, Exit.BOTTOM, dx, dy);
        } else {
            moveBack(card);
        }
    }

    private void moveBack(View card) {
        // Clearing the listener keeps an earlier exit listener on this card's animator from
        // running when this animation ends.
        card.animate()
                .translationX(0)
                .translationY(restTranslationY(0))
                .rotation(0)
                .setDuration(ANIMATION_TIME)
                .setListener(null);
        if (mFlingListener != null) {
            mFlingListener.onScroll(0);
        }
    }
    //endregion

    //region Exits
    private enum Exit { LEFT, RIGHT, BOTTOM }

    private void throwCard(View card, final Exit exit, float dx, float dy) {
        // Set before the animation and cleared in its end callback, so touches are refused in
        // between.
        mAnimating = true;
        float targetX;
        float targetY;
        // A downward exit keeps the horizontal offset and drops 1.5 view heights; a side exit goes
        // 1.5 widths to that side and doubles the vertical offset, so the card keeps its
        // direction.
        if (exit == Exit.BOTTOM) {
            targetX = dx;
            targetY = getHeight() * 1.5f;
        } else {
            targetX = (exit == Exit.RIGHT ? 1 : -1) * getWidth() * 1.5f;
            targetY = dy * 2;
        }
        // The item is read now, while mStartIndex still points at the thrown card.
        final Object dataObject = mAdapter.getItem(mStartIndex);
        card.animate()
                .translationX(targetX)
                .translationY(targetY)
                .setDuration(ANIMATION_TIME)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mAnimating = false;
                        cardExited(exit, dataObject);
                    }
                });
    }

    /**
     * The next card comes to the top; after the last one the deck starts over.
     */
    private void cardExited(Exit exit, Object dataObject) {
        if (mFlingListener != null) {
            if (exit == Exit.LEFT) {
                mFlingListener.onCardExitLeft(dataObject);
            } else if (exit == Exit.RIGHT) {
                mFlingListener.onCardExitRight(dataObject);
            } else {
                mFlingListener.onCardExitBottom(dataObject);
            }
        }
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        int count = mAdapter.getCount();
        // left counts the items after the thrown one: with 5 items and mStartIndex 3, left is 1,
        // below MAX_VISIBLE, so onAdapterAboutToEmpty(1) is called.
        int left = count - (mStartIndex + 1);
        if (mFlingListener != null && left < MAX_VISIBLE) {
            mFlingListener.onAdapterAboutToEmpty(left);
        }
        mStartIndex = (mStartIndex + 1) % count;
        // refresh rebuilds the whole stack with the new top card on the next layout, which also
        // drops the thrown view.
        refresh();
    }

    /**
     * The cards slide up and fade out; they stay there until relayoutChildToCloseList.
     */
    private void showList() {
        mListShown = true;
        Object dataObject = mAdapter.getItem(mStartIndex);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).animate()
                    .translationX(0)
                    .translationY(-getHeight())
                    .rotation(0)
                    .alpha(0f)
                    .setDuration(ANIMATION_TIME)
                    .setListener(null);
        }
        // The listener hears, in order, a progress of 0, the top card's item as a top exit, and
        // the adapter size.
        if (mFlingListener != null) {
            mFlingListener.onScroll(0);
            mFlingListener.onCardExitTop(dataObject);
            mFlingListener.onShowList(mAdapter.getCount());
        }
    }
    //endregion
}
