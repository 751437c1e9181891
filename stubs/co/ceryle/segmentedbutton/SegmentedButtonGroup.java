// Stand-in for SegmentedButtonGroup (co.ceryle:SegmentedButton): a row of buttons with one selected; a click on another one selects it and tells the listener.
package co.ceryle.segmentedbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SegmentedButtonGroup extends LinearLayout {

    public interface OnClickedButtonListener {
        void onClickedButton(int position);
    }

    private int position;
    private int selectorColor;
    private OnClickedButtonListener onClickedButtonListener;

    public SegmentedButtonGroup(Context context) {
        super(context);
        init();
    }

    public SegmentedButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        // The selected segment is filled with the theme's primary colour.
        TypedArray a = getContext().obtainStyledAttributes(new int[]{android.R.attr.colorPrimary});
        selectorColor = a.getColor(0, Color.DKGRAY);
        a.recycle();
    }

    @Override
    public void onViewAdded(final View child) {
        super.onViewAdded(child);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                int clicked = indexOfChild(view);
                if (clicked != position) {
                    setPosition(clicked, true);
                    if (onClickedButtonListener != null) {
                        onClickedButtonListener.onClickedButton(clicked);
                    }
                }
            }
        });
        updateButtons();
    }

    public void setOnClickedButtonListener(OnClickedButtonListener listener) {
        onClickedButtonListener = listener;
    }

    /**
     * withAnimation is ignored here; the library animates the selector to the new segment when it
     * is true.
     */
    public void setPosition(int position, boolean withAnimation) {
        this.position = position;
        updateButtons();
    }

    public int getPosition() {
        return position;
    }

    private void updateButtons() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean selected = i == position;
            child.setSelected(selected);
            child.setBackgroundColor(selected ? selectorColor : Color.TRANSPARENT);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(selected ? Color.WHITE : selectorColor);
            }
        }
    }
}
