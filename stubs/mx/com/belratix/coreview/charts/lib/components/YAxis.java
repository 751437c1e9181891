// Stand-in for the chart library that the code names (mx.com.belratix.coreview.charts.lib): a y axis.
package mx.com.belratix.coreview.charts.lib.components;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.text.DecimalFormat;

import mx.com.belratix.coreview.charts.lib.formatter.YAxisValueFormatter;
import mx.com.belratix.coreview.charts.lib.utils.Utils;

/**
 * Range, grid lines and labels of the left or right y axis. The range comes from the data of
 * the sets that depend on this axis unless a minimum or maximum is set.
 */
public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    private static final int LABEL_COUNT = 6;

    private final AxisDependency dependency;
    private YAxisValueFormatter valueFormatter;
    private float spaceTop = 10f;
    private Float customMin;
    private Float customMax;
    private float min = 0f;
    private float max = 1f;

    public YAxis(AxisDependency dependency) {
        this.dependency = dependency;
    }

    /**
     * True fixes the minimum at 0; false lets it follow the data.
     */
    public void setStartAtZero(boolean startAtZero) {
        if (startAtZero) {
            setAxisMinValue(0f);
        } else {
            resetAxisMinValue();
        }
    }

    public void setAxisMinValue(float min) {
        customMin = min;
    }

    public void setAxisMaxValue(float max) {
        customMax = max;
    }

    public void resetAxisMinValue() {
        customMin = null;
    }

    public void resetAxisMaxValue() {
        customMax = null;
    }

    /**
     * Room above the highest value, in percent of the range.
     */
    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    public void setValueFormatter(YAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /**
     * Sets the axis range from the data range: 10% room below and spaceTop room above, unless
     * fixed.
     */
    public void calculate(float dataMin, float dataMax) {
        float range = dataMax - dataMin;
        if (range == 0f) {
            range = Math.max(Math.abs(dataMax), 1f);
        }
        min = customMin != null ? customMin : dataMin - range * 0.1f;
        max = customMax != null ? customMax : dataMax + range * spaceTop / 100f;
        if (max <= min) {
            max = min + 1f;
        }
    }

    public float getPixel(float value, RectF content) {
        return content.bottom - (value - min) / (max - min) * content.height();
    }

    /**
     * Width the labels take beside the content area.
     */
    public float getRequiredWidth() {
        if (!enabled || !drawLabels) {
            return 0f;
        }
        Paint text = textPaint();
        float widest = 0f;
        for (int i = 0; i < LABEL_COUNT; i++) {
            widest = Math.max(widest, text.measureText(label(i)));
        }
        return widest + Utils.convertDpToPixel(10f);
    }

    public void draw(Canvas c, RectF content) {
        if (!enabled) {
            return;
        }
        boolean left = dependency == AxisDependency.LEFT;
        float x = left ? content.left : content.right;
        Paint text = textPaint();
        text.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float gap = Utils.convertDpToPixel(5f) * (left ? -1 : 1);
        Paint grid = gridPaint();
        for (int i = 0; i < LABEL_COUNT; i++) {
            float y = getPixel(value(i), content);
            if (drawGridLines) {
                c.drawLine(content.left, y, content.right, y, grid);
            }
            if (drawLabels) {
                c.drawText(label(i), x + gap, y + text.getTextSize() / 3f, text);
            }
        }
        if (drawAxisLine) {
            c.drawLine(x, content.top, x, content.bottom, axisLinePaint());
        }
    }

    private float value(int i) {
        return min + (max - min) * i / (LABEL_COUNT - 1);
    }

    private String label(int i) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(value(i), this)
                : new DecimalFormat("###,###,##0.##").format(value(i));
    }
}
