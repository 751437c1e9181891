// Stand-in for the chart library that the code names (mx.com.belratix.coreview.charts.lib): base of axes and legend.
package mx.com.belratix.coreview.charts.lib.components;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import mx.com.belratix.coreview.charts.lib.utils.Utils;

/**
 * Whether a part of the chart is drawn, and the style of its texts (size in dp).
 */
public abstract class ComponentBase {

    protected boolean enabled = true;
    protected Typeface typeface;
    protected float textSize = 10f;
    protected int textColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTypeface(Typeface tf) {
        typeface = tf;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    protected Paint textPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(typeface);
        paint.setTextSize(Utils.convertDpToPixel(textSize));
        paint.setColor(textColor);
        return paint;
    }
}
