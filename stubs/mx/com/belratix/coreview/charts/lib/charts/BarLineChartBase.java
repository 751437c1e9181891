// Stand-in for the chart library that the code names (mx.com.belratix.coreview.charts.lib): base of line, bar and combined charts.
package mx.com.belratix.coreview.charts.lib.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import java.util.List;

import mx.com.belratix.coreview.charts.lib.components.XAxis;
import mx.com.belratix.coreview.charts.lib.components.YAxis;
import mx.com.belratix.coreview.charts.lib.data.BarDataSet;
import mx.com.belratix.coreview.charts.lib.data.ChartData;
import mx.com.belratix.coreview.charts.lib.data.DataSet;
import mx.com.belratix.coreview.charts.lib.data.Entry;
import mx.com.belratix.coreview.charts.lib.data.LineDataSet;
import mx.com.belratix.coreview.charts.lib.highlight.Highlight;
import mx.com.belratix.coreview.charts.lib.utils.Utils;

/**
 * Draws bar sets, then line sets, over a grid with an x axis and two y axes. Each x label owns
 * one x position. The zoom and drag settings are kept; the chart always shows its full range.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean pinchZoom = false;
    private boolean dragEnabled = true;
    private boolean doubleTapToZoomEnabled = true;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean drawGridBackground = true;
    protected boolean drawBarShadow = false;

    private final RectF content = new RectF();
    private float x0;
    private float step;
    private int xCount;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleXEnabled = enabled;
        scaleYEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    private YAxis axisFor(DataSet<?> set) {
        return set.getAxisDependency() == YAxis.AxisDependency.LEFT ? axisLeft : axisRight;
    }

    /**
     * Min and max of the values of the sets on one axis, or null when it has none.
     */
    private float[] range(YAxis.AxisDependency dependency) {
        float[] range = null;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            DataSet<?> set = getDataSet(i);
            if (set.getAxisDependency() != dependency) {
                continue;
            }
            for (Entry e : set.getYVals()) {
                if (range == null) {
                    range = new float[]{e.getVal(), e.getVal()};
                }
                range[0] = Math.min(range[0], e.getVal());
                range[1] = Math.max(range[1], e.getVal());
            }
        }
        return range;
    }

    @Override
    protected void drawChart(Canvas c, RectF area) {
        float[] left = range(YAxis.AxisDependency.LEFT);
        float[] right = range(YAxis.AxisDependency.RIGHT);
        float[] fallback = left != null ? left : right != null ? right : new float[]{0f, 0f};
        left = left != null ? left : fallback;
        right = right != null ? right : fallback;
        axisLeft.calculate(left[0], left[1]);
        axisRight.calculate(right[0], right[1]);

        float pad = Utils.convertDpToPixel(10f);
        content.set(area.left + pad + axisLeft.getRequiredWidth(), area.top + pad,
                area.right - pad - axisRight.getRequiredWidth(), area.bottom - pad - xAxis.getRequiredHeight());

        xCount = data.getXValCount();
        int barSets = 0;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            DataSet<?> set = getDataSet(i);
            if (set instanceof BarDataSet) {
                barSets++;
            }
            for (Entry e : set.getYVals()) {
                xCount = Math.max(xCount, e.getXIndex() + 1);
            }
        }
        xCount = Math.max(xCount, 1);
        // Bars sit in the middle of equal slots; lines run from the left edge to the right edge.
        if (barSets > 0) {
            step = content.width() / xCount;
            x0 = content.left + step / 2f;
        } else {
            step = content.width() / Math.max(xCount - 1, 1);
            x0 = xCount == 1 ? content.centerX() : content.left;
        }

        if (drawGridBackground) {
            Paint background = new Paint();
            background.setColor(Color.rgb(240, 240, 240));
            c.drawRect(content, background);
        }
        xAxis.draw(c, content, data.getXVals(), x0, step, getWidth());
        axisLeft.draw(c, content);
        axisRight.draw(c, content);

        int barIndex = 0;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            DataSet<?> set = getDataSet(i);
            if (set instanceof BarDataSet) {
                ((BarDataSet) set).draw(c, content, x0, step, axisFor(set), barIndex++, barSets, drawBarShadow);
            }
        }
        for (int i = 0; i < data.getDataSetCount(); i++) {
            DataSet<?> set = getDataSet(i);
            if (set instanceof LineDataSet) {
                ((LineDataSet) set).draw(c, content, x0, step, axisFor(set));
            }
        }
        if (highlights != null) {
            for (Highlight h : highlights) {
                DataSet<?> set = getDataSet(h.getDataSetIndex());
                Entry e = set.getEntryForXIndex(h.getXIndex());
                if (e != null) {
                    set.drawHighlight(c, content, x0 + e.getXIndex() * step, axisFor(set).getPixel(e.getVal(), content));
                }
            }
        }
    }

    @Override
    protected void legendEntries(List<String> labels, List<Integer> colors) {
        for (int i = 0; i < data.getDataSetCount(); i++) {
            labels.add(getDataSet(i).getLabel());
            colors.add(getDataSet(i).getColor(0));
        }
    }

    /**
     * The nearest x position, and of the sets with a value there the one closest to the touch.
     */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (step <= 0f) {
            return null;
        }
        int xIndex = Math.min(Math.max(Math.round((x - x0) / step), 0), xCount - 1);
        int best = -1;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            DataSet<?> set = getDataSet(i);
            Entry e = set.getEntryForXIndex(xIndex);
            if (e != null && Math.abs(axisFor(set).getPixel(e.getVal(), content) - y) < bestDistance) {
                bestDistance = Math.abs(axisFor(set).getPixel(e.getVal(), content) - y);
                best = i;
            }
        }
        return best < 0 ? null : new Highlight(xIndex, best);
    }

    @Override
    protected float[] getMarkerPosition(DataSet<?> set, Entry e) {
        return new float[]{x0 + e.getXIndex() * step, axisFor(set).getPixel(e.getVal(), content)};
    }
}
