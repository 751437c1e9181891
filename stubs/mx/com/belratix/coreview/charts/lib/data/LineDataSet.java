// Stand-in for the chart library that the code names (mx.com.belratix.coreview.charts.lib): a line of values.
package mx.com.belratix.coreview.charts.lib.data;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import mx.com.belratix.coreview.charts.lib.components.YAxis;
import mx.com.belratix.coreview.charts.lib.interfaces.datasets.ILineDataSet;
import mx.com.belratix.coreview.charts.lib.utils.Utils;

/**
 * Draws its entries as a line, segment i in color i, with optional fill below and circles on
 * the points.
 */
public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    public enum Mode {
        CUBIC_BEZIER
    }

    /** Null draws straight segments. */
    private Mode mode;
    private float lineWidth = 2.5f;
    private boolean drawCircles = true;
    private List<Integer> circleColors = new ArrayList<>();
    private float circleRadius = 8f;
    private boolean drawCircleHole = true;
    private int circleColorHole = Color.WHITE;
    private float cubicIntensity = 0.2f;
    private int fillAlpha = 85;
    private int fillColor = Color.rgb(140, 234, 255);
    private boolean drawFilled = false;
    private boolean drawHorizontalHighlightIndicator = true;
    private boolean drawVerticalHighlightIndicator = true;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
        circleColors.add(Color.rgb(140, 234, 255));
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public void setCircleColor(int color) {
        circleColors.clear();
        circleColors.add(color);
    }

    public void setCircleColors(int[] colors) {
        circleColors.clear();
        for (int color : colors) {
            circleColors.add(color);
        }
    }

    public void setCircleSize(float size) {
        circleRadius = size;
    }

    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public void setDrawCircleHole(boolean enabled) {
        drawCircleHole = enabled;
    }

    public void setCircleColorHole(int color) {
        circleColorHole = color;
    }

    public void setCubicIntensity(float intensity) {
        cubicIntensity = intensity;
    }

    public void setFillAlpha(int alpha) {
        fillAlpha = alpha;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
        drawHorizontalHighlightIndicator = enabled;
    }

    public void setDrawVerticalHighlightIndicator(boolean enabled) {
        drawVerticalHighlightIndicator = enabled;
    }

    public void setDrawHighlightIndicators(boolean enabled) {
        drawHorizontalHighlightIndicator = enabled;
        drawVerticalHighlightIndicator = enabled;
    }

    /**
     * Entry i sits at x0 + xIndex * step and at the axis pixel of its value.
     */
    public void draw(Canvas c, RectF content, float x0, float step, YAxis axis) {
        int n = yVals.size();
        if (n == 0) {
            return;
        }
        float[] xs = new float[n];
        float[] ys = new float[n];
        for (int i = 0; i < n; i++) {
            xs[i] = x0 + yVals.get(i).getXIndex() * step;
            ys[i] = axis.getPixel(yVals.get(i).getVal(), content);
        }

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (drawFilled) {
            Path fill = new Path();
            fill.moveTo(xs[0], ys[0]);
            for (int i = 0; i < n - 1; i++) {
                segment(fill, xs, ys, i);
            }
            fill.lineTo(xs[n - 1], content.bottom);
            fill.lineTo(xs[0], content.bottom);
            fill.close();
            paint.setColor(fillColor);
            paint.setAlpha(fillAlpha);
            c.drawPath(fill, paint);
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Utils.convertDpToPixel(lineWidth));
        for (int i = 0; i < n - 1; i++) {
            Path line = new Path();
            line.moveTo(xs[i], ys[i]);
            segment(line, xs, ys, i);
            paint.setColor(getColor(i));
            c.drawPath(line, paint);
        }

        if (drawCircles) {
            paint.setStyle(Paint.Style.FILL);
            float radius = Utils.convertDpToPixel(circleRadius);
            for (int i = 0; i < n; i++) {
                paint.setColor(circleColors.get(i % circleColors.size()));
                c.drawCircle(xs[i], ys[i], radius, paint);
                if (drawCircleHole) {
                    paint.setColor(circleColorHole);
                    c.drawCircle(xs[i], ys[i], radius / 2f, paint);
                }
            }
        }
    }

    /**
     * Adds the segment from point i to point i + 1: a curve whose control points follow the
     * neighbouring points by the cubic intensity, or a straight line.
     */
    private void segment(Path path, float[] xs, float[] ys, int i) {
        if (mode != Mode.CUBIC_BEZIER) {
            path.lineTo(xs[i + 1], ys[i + 1]);
            return;
        }
        int prev = Math.max(i - 1, 0);
        int next = Math.min(i + 2, xs.length - 1);
        path.cubicTo(xs[i] + (xs[i + 1] - xs[prev]) * cubicIntensity,
                ys[i] + (ys[i + 1] - ys[prev]) * cubicIntensity,
                xs[i + 1] - (xs[next] - xs[i]) * cubicIntensity,
                ys[i + 1] - (ys[next] - ys[i]) * cubicIntensity,
                xs[i + 1], ys[i + 1]);
    }

    @Override
    public void drawHighlight(Canvas c, RectF content, float x, float y) {
        Paint paint = highlightPaint();
        if (drawVerticalHighlightIndicator) {
            c.drawLine(x, content.top, x, content.bottom, paint);
        }
        if (drawHorizontalHighlightIndicator) {
            c.drawLine(content.left, y, content.right, y, paint);
        }
    }
}
