// Stand-in for the chart library that the code names (mx.com.belratix.coreview.charts.lib): base of the axes.
package mx.com.belratix.coreview.charts.lib.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import mx.com.belratix.coreview.charts.lib.utils.Utils;

/**
 * Grid lines, axis line and labels of an axis. Widths and dash lengths are in dp.
 */
public abstract class AxisBase extends ComponentBase {

    protected int gridColor = Color.GRAY;
    protected float gridLineWidth = 1f;
    protected int axisLineColor = Color.GRAY;
    protected boolean drawGridLines = true;
    protected boolean drawAxisLine = true;
    protected boolean drawLabels = true;
    protected boolean drawLimitLinesBehindData = false;
    protected DashPathEffect gridDashPathEffect;

    public void setGridColor(int color) {
        gridColor = color;
    }

    public void setGridLineWidth(float width) {
        gridLineWidth = width;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public void setDrawLimitLinesBehindData(boolean enabled) {
        drawLimitLinesBehindData = enabled;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDashPathEffect = new DashPathEffect(
                new float[]{Utils.convertDpToPixel(lineLength), Utils.convertDpToPixel(spaceLength)}, phase);
    }

    /**
     * No limit lines can be added in this library, so there are none to remove.
     */
    public void removeAllLimitLines() {
    }

    protected Paint gridPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(gridColor);
        paint.setStrokeWidth(Utils.convertDpToPixel(gridLineWidth));
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(gridDashPathEffect);
        return paint;
    }

    protected Paint axisLinePaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(axisLineColor);
        paint.setStrokeWidth(Utils.convertDpToPixel(1f));
        return paint;
    }
}
