package mx.com.jalridor.uiutils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that tells its listener when the soft keyboard opens or closes. It needs a window
 * with adjustResize: the keyboard then takes height from this layout. The keyboard starts hidden,
 * and the listener is called only when the state changes.
 */
public class GBMLinearLayoutThatDetectsSoftKeyboard extends LinearLayout {

    /**
     * Height lost to count as an open keyboard; smaller changes are ignored.
     */
    private static final int KEYBOARD_MIN_HEIGHT_DP = 100;

    private Listener listener;
    private int maxHeight = 0;
    private boolean keyboardShowing = false;

    public interface Listener {
        void onSoftKeyboardShown(boolean isShowing);
    }

    public GBMLinearLayoutThatDetectsSoftKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && height > 0) {
            maxHeight = Math.max(maxHeight, height);
            float density = getResources().getDisplayMetrics().density;
            boolean showing = maxHeight - height > KEYBOARD_MIN_HEIGHT_DP * density;
            if (keyboardShowing != showing) {
                keyboardShowing = showing;
                if (listener != null) {
                    listener.onSoftKeyboardShown(showing);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
