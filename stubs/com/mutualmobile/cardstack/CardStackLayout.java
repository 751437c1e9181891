// Stand-in for CardStack's CardStackLayout (com.mutualmobile.android:cardstack): cards from an adapter stacked with a gap; a tapped card comes to the top and the rest gather at the bottom, a second tap puts them back.
package com.mutualmobile.cardstack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class CardStackLayout extends FrameLayout {

    private static final long ANIMATION_DURATION = 300;

    private boolean showInitAnimation = true;
    private boolean parallaxEnabled;
    private int parallaxScale;
    private int cardGap;
    private int cardGapBottom;
    private int selectedCard = -1;

    public CardStackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowInitAnimation(boolean showInitAnimation) {
        this.showInitAnimation = showInitAnimation;
    }

    public void setParallaxEnabled(boolean parallaxEnabled) {
        this.parallaxEnabled = parallaxEnabled;
    }

    public void setParallaxScale(int parallaxScale) {
        this.parallaxScale = parallaxScale;
    }

    public void setCardGap(int cardGap) {
        this.cardGap = cardGap;
    }

    public void setCardGapBottom(int cardGapBottom) {
        this.cardGapBottom = cardGapBottom;
    }

    /**
     * Card i sits cardGap * i below the first one, later cards over earlier ones.
     */
    public void setAdapter(CardStackAdapter adapter) {
        selectedCard = -1;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View card = adapter.createView(position, this);
            LayoutParams params = card.getLayoutParams() instanceof LayoutParams
                    ? (LayoutParams) card.getLayoutParams() : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.topMargin += cardGap * position;
            card.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleCard(position);
                }
            });
            addView(card, params);
            if (showInitAnimation) {
                card.setTranslationY(getResources().getDisplayMetrics().heightPixels);
                card.animate().translationY(0).setStartDelay(position * 50L).setDuration(ANIMATION_DURATION);
            }
        }
    }

    private void toggleCard(int position) {
        selectedCard = selectedCard == position ? -1 : position;
        int below = 0;
        int others = getChildCount() - 1;
        for (int i = 0; i < getChildCount(); i++) {
            View card = getChildAt(i);
            float target;
            if (selectedCard == -1) {
                target = 0;
            } else if (i == selectedCard) {
                target = -cardGap * i;
            } else {
                // The others show only a cardGapBottom strip each, at the bottom of the layout.
                target = getHeight() - cardGapBottom * (others - below) - cardGap * i;
                below++;
            }
            // The selected card is drawn over the others.
            card.setTranslationZ(i == selectedCard ? getChildCount() : 0);
            card.animate().translationY(target).setStartDelay(0).setDuration(ANIMATION_DURATION);
        }
    }
}
