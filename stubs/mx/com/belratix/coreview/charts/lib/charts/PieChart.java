// Stand-in for the chart library that the code names (mx.com.belratix.coreview.charts.lib): the pie chart.
package mx.com.belratix.coreview.charts.lib.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.List;

import mx.com.belratix.coreview.charts.lib.data.PieData;
import mx.com.belratix.coreview.charts.lib.data.PieDataSet;
import mx.com.belratix.coreview.charts.lib.highlight.Highlight;
import mx.com.belratix.coreview.charts.lib.utils.Utils;

/**
 * Draws the slices of its data set from the rotation angle on, clockwise, with an optional hole
 * (radii in percent of the pie radius) holding the center text. The base line is a circle
 * under the slices, in the middle of the ring, that shows where slices are clear. Rotation by
 * touch is not offered; the setting is only kept.
 */
public class PieChart extends Chart<PieData> {

    private CharSequence centerText = "";
    private Typeface centerTextTypeface;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float transparentCircleRadius = 55f;
    private float holeRadius = 50f;
    private int holeColor = Color.WHITE;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean drawCenterText = true;
    private boolean drawHoleEnabled = true;
    private boolean drawSliceText = true;
    private boolean drawShadow = false;
    private boolean drawBaseLine = false;
    private float baseLineWidth = 1f;
    private int baseLineColor = Color.LTGRAY;

    private float centerX;
    private float centerY;
    private float radius;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCenterText(CharSequence text) {
        centerText = text;
    }

    public void setCenterTextTypeface(Typeface tf) {
        centerTextTypeface = tf;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHoleEnabled = enabled;
    }

    public void setDrawSliceText(boolean enabled) {
        drawSliceText = enabled;
    }

    public void setDrawShadow(boolean enabled) {
        drawShadow = enabled;
    }

    public void setDrawBaseLine(boolean enabled) {
        drawBaseLine = enabled;
    }

    /**
     * Width in dp.
     */
    public void setBaseLineWidth(float width) {
        baseLineWidth = width;
    }

    public void setBaseLineColor(int color) {
        baseLineColor = color;
    }

    private PieDataSet dataSet() {
        return data.getDataSets().isEmpty() ? null : data.getDataSets().get(0);
    }

    @Override
    protected void drawChart(Canvas c, RectF area) {
        PieDataSet set = dataSet();
        centerX = area.centerX();
        centerY = area.centerY();
        radius = Math.min(area.width(), area.height()) / 2f
                - (set != null ? Utils.convertDpToPixel(set.getSelectionShift()) : 0f);
        if (set != null && set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE) {
            radius *= 0.7f;
        }
        if (radius <= 0f) {
            return;
        }
        float hole = drawHoleEnabled ? radius * holeRadius / 100f : 0f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        if (drawBaseLine) {
            float width = Utils.convertDpToPixel(baseLineWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(width);
            paint.setColor(baseLineColor);
            c.drawCircle(centerX, centerY, drawHoleEnabled ? (radius + hole) / 2f : radius - width / 2f, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        // Only the first highlight's slice is marked in this stub, while the library's pie marks
        // every highlighted slice.
        int highlighted = highlights != null && highlights.length > 0 ? highlights[0].getXIndex() : -1;
        if (set != null) {
            set.draw(c, centerX, centerY, radius, rotationAngle, highlighted, drawShadow);
        }

        if (drawHoleEnabled) {
            if (transparentCircleRadius > holeRadius) {
                paint.setColor(transparentCircleColor);
                paint.setAlpha(transparentCircleAlpha);
                c.drawCircle(centerX, centerY, radius * transparentCircleRadius / 100f, paint);
            }
            paint.setColor(holeColor);
            c.drawCircle(centerX, centerY, hole, paint);
        }

        if (drawCenterText && !TextUtils.isEmpty(centerText)) {
            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTypeface(centerTextTypeface);
            textPaint.setTextSize(Utils.convertDpToPixel(12f));
            textPaint.setColor(Color.BLACK);
            int width = (int) ((drawHoleEnabled ? hole : radius) * 1.6f);
            if (width > 0) {
                StaticLayout layout = StaticLayout.Builder.obtain(centerText, 0, centerText.length(), textPaint, width)
                        .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
                c.save();
                c.translate(centerX - width / 2f, centerY - layout.getHeight() / 2f);
                layout.draw(c);
                c.restore();
            }
        }

        if (set != null) {
            set.drawValues(c, centerX, centerY, radius, drawHoleEnabled ? (radius + hole) / 2f : radius * 0.7f,
                    rotationAngle, data.getXVals(), drawSliceText);
        }
    }

    @Override
    protected void legendEntries(List<String> labels, List<Integer> colors) {
        PieDataSet set = dataSet();
        for (int i = 0; i < data.getXValCount(); i++) {
            labels.add(data.getXVals().get(i));
            colors.add(set != null ? set.getColor(i) : Color.BLACK);
        }
    }

    /**
     * The slice under the touch point, going round from the rotation angle.
     */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        PieDataSet set = dataSet();
        float dx = x - centerX;
        float dy = y - centerY;
        if (set == null || dx * dx + dy * dy > radius * radius) {
            return null;
        }
        float angle = (float) ((Math.toDegrees(Math.atan2(dy, dx)) - rotationAngle) % 360f + 720f) % 360f;
        float[] sweeps = set.getSweeps();
        for (int i = 0; i < sweeps.length; i++) {
            if (angle < sweeps[i]) {
                return new Highlight(set.getYVals().get(i).getXIndex(), 0);
            }
            angle -= sweeps[i];
        }
        return null;
    }
}
