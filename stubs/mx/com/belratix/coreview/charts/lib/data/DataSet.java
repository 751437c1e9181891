// Stand-in for the chart library that the code names (mx.com.belratix.coreview.charts.lib): base of the data sets.
package mx.com.belratix.coreview.charts.lib.data;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

import mx.com.belratix.coreview.charts.lib.components.YAxis;
import mx.com.belratix.coreview.charts.lib.formatter.ValueFormatter;
import mx.com.belratix.coreview.charts.lib.utils.Utils;

/**
 * A labelled list of entries with its colors and value styling. ChartData sets the value
 * size and formatter of all its sets at once.
 */
public abstract class DataSet<E extends Entry> {

    protected List<E> yVals;
    protected String label;
    protected List<Integer> colors = new ArrayList<>();
    protected YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    protected int highLightColor = Color.rgb(255, 187, 115);

    boolean drawValues = true;
    Typeface valueTypeface;
    int valueTextColor = Color.BLACK;
    float valueTextSize = 13f;
    ValueFormatter valueFormatter;

    public DataSet(List<E> yVals, String label) {
        this.yVals = yVals;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    public void setYVals(List<E> yVals) {
        this.yVals = yVals;
    }

    public List<E> getYVals() {
        return yVals;
    }

    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }

    public void setColors(int[] colors) {
        this.colors.clear();
        for (int color : colors) {
            this.colors.add(color);
        }
    }

    /**
     * Colors repeat when there are fewer colors than entries.
     */
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setValueTypeface(Typeface tf) {
        valueTypeface = tf;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        axisDependency = dependency;
    }

    public YAxis.AxisDependency getAxisDependency() {
        return axisDependency;
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    public Entry getEntryForXIndex(int xIndex) {
        for (E e : yVals) {
            if (e.getXIndex() == xIndex) {
                return e;
            }
        }
        return null;
    }

    /**
     * Marks a highlighted value at (x, y) with a vertical line across the content area.
     */
    public void drawHighlight(Canvas c, RectF content, float x, float y) {
        c.drawLine(x, content.top, x, content.bottom, highlightPaint());
    }

    protected Paint highlightPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(highLightColor);
        paint.setStrokeWidth(Utils.convertDpToPixel(0.5f));
        return paint;
    }

    protected Paint valuePaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(valueTextColor);
        paint.setTypeface(valueTypeface);
        paint.setTextSize(Utils.convertDpToPixel(valueTextSize));
        return paint;
    }
}
