// Stand-in for the chart library that the code names (mx.com.belratix.coreview.charts.lib): the x axis.
package mx.com.belratix.coreview.charts.lib.components;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.List;

import mx.com.belratix.coreview.charts.lib.utils.Utils;

/**
 * Draws the x labels below the content area, skipping labels that would overlap.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition position = XAxisPosition.BOTTOM;
    private boolean avoidFirstLastClipping = false;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
        avoidFirstLastClipping = enabled;
    }

    /**
     * Height the labels take below the content area.
     */
    public float getRequiredHeight() {
        return enabled && drawLabels ? textPaint().getFontSpacing() + Utils.convertDpToPixel(4f) : 0f;
    }

    /**
     * Label i sits at x0 + i * step. With avoidFirstLastClipping, labels are kept inside the view.
     */
    public void draw(Canvas c, RectF content, List<String> labels, float x0, float step, float viewWidth) {
        if (!enabled) {
            return;
        }
        Paint text = textPaint();
        text.setTextAlign(Paint.Align.CENTER);
        float widest = 0f;
        for (String label : labels) {
            widest = Math.max(widest, text.measureText(label));
        }
        int skip = step > 0f ? Math.max(1, (int) Math.ceil((widest + Utils.convertDpToPixel(4f)) / step)) : 1;
        Paint grid = gridPaint();
        for (int i = 0; i < labels.size(); i += skip) {
            float x = x0 + i * step;
            if (drawGridLines) {
                c.drawLine(x, content.top, x, content.bottom, grid);
            }
            if (drawLabels) {
                float half = text.measureText(labels.get(i)) / 2f;
                float tx = avoidFirstLastClipping ? Math.min(Math.max(x, half), viewWidth - half) : x;
                c.drawText(labels.get(i), tx, content.bottom + Utils.convertDpToPixel(4f) - text.ascent(), text);
            }
        }
        if (drawAxisLine) {
            c.drawLine(content.left, content.bottom, content.right, content.bottom, axisLinePaint());
        }
    }
}
