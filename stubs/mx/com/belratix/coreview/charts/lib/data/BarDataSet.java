// Stand-in for the chart library that the code names (mx.com.belratix.coreview.charts.lib): a set of bars.
package mx.com.belratix.coreview.charts.lib.data;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.List;

import mx.com.belratix.coreview.charts.lib.components.YAxis;
import mx.com.belratix.coreview.charts.lib.interfaces.datasets.IBarDataSet;

/**
 * Draws one bar per entry, bar i in color i, side by side with the other bar sets.
 */
public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    private String[] stackLabels = new String[0];

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    public void setStackLabels(String[] labels) {
        stackLabels = labels;
    }

    /**
     * Each x index owns a slot of width step centered at x0 + xIndex * step; 85% of it is
     * shared by setCount bars, this set's bar being number setIndex.
     */
    public void draw(Canvas c, RectF content, float x0, float step, YAxis axis, int setIndex, int setCount,
                     boolean shadow) {
        float group = step * 0.85f;
        float width = group / setCount;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int i = 0; i < yVals.size(); i++) {
            BarEntry e = yVals.get(i);
            float left = x0 + e.getXIndex() * step - group / 2f + setIndex * width;
            if (shadow) {
                paint.setColor(Color.rgb(215, 215, 215));
                c.drawRect(left, content.top, left + width, content.bottom, paint);
            }
            paint.setColor(getColor(i));
            c.drawRect(left, Math.max(axis.getPixel(Math.max(e.getVal(), 0f), content), content.top), left + width,
                    Math.min(axis.getPixel(Math.min(e.getVal(), 0f), content), content.bottom), paint);
        }
    }
}
