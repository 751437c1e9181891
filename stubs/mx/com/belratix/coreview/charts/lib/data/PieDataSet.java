// Stand-in for the chart library that the code names (mx.com.belratix.coreview.charts.lib): the slices of a pie.
package mx.com.belratix.coreview.charts.lib.data;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.List;

import mx.com.belratix.coreview.charts.lib.utils.Utils;

/**
 * Each entry is a slice whose angle is its share of the sum of all values.
 */
public class PieDataSet extends DataSet<Entry> {

    public enum ValuePosition {
        OUTSIDE_SLICE
    }

    /** Degrees left empty between two slices. */
    private float sliceSpace = 0f;
    private float selectionShift = 18f;
    /** Null puts the value texts inside the slices. */
    private ValuePosition yValuePosition;
    private float valueLinePart1Length = 0.3f;
    private float valueLinePart2Length = 0.4f;

    public PieDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setSliceSpace(float degrees) {
        sliceSpace = degrees;
    }

    public void setSelectionShift(float shift) {
        selectionShift = shift;
    }

    public float getSelectionShift() {
        return selectionShift;
    }

    public void setYValuePosition(ValuePosition position) {
        yValuePosition = position;
    }

    public ValuePosition getYValuePosition() {
        return yValuePosition;
    }

    public void setValueLinePart1Length(float length) {
        valueLinePart1Length = length;
    }

    public void setValueLinePart2Length(float length) {
        valueLinePart2Length = length;
    }

    /**
     * Sweep angle of each entry, in entry order.
     */
    public float[] getSweeps() {
        float sum = 0f;
        for (Entry e : yVals) {
            sum += Math.abs(e.getVal());
        }
        float[] sweeps = new float[yVals.size()];
        for (int i = 0; i < sweeps.length; i++) {
            sweeps[i] = sum == 0f ? 0f : Math.abs(yVals.get(i).getVal()) / sum * 360f;
        }
        return sweeps;
    }

    /**
     * Draws the slices from the rotation angle on, clockwise. The slice at highlightXIndex is
     * pushed out by the selection shift.
     */
    public void draw(Canvas c, float cx, float cy, float radius, float rotation, int highlightXIndex, boolean shadow) {
        float[] sweeps = getSweeps();
        float space = sweeps.length > 1 ? sliceSpace : 0f;
        float angle = rotation;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (shadow) {
            paint.setShadowLayer(Utils.convertDpToPixel(4f), 0f, Utils.convertDpToPixel(2f), 0x55000000);
        }
        for (int i = 0; i < sweeps.length; i++) {
            float sweep = sweeps[i] - space;
            if (sweep > 0f) {
                float shift = yVals.get(i).getXIndex() == highlightXIndex ? Utils.convertDpToPixel(selectionShift) : 0f;
                double mid = Math.toRadians(angle + sweeps[i] / 2f);
                float x = cx + (float) Math.cos(mid) * shift;
                float y = cy + (float) Math.sin(mid) * shift;
                paint.setColor(getColor(i));
                c.drawArc(new RectF(x - radius, y - radius, x + radius, y + radius), angle + space / 2f, sweep,
                        true, paint);
            }
            angle += sweeps[i];
        }
    }

    /**
     * Writes each slice's x label (when drawLabels) and value (when values are drawn): inside,
     * at textRadius from the center, or outside at the end of a two-part line.
     */
    public void drawValues(Canvas c, float cx, float cy, float radius, float textRadius, float rotation,
                           List<String> xVals, boolean drawLabels) {
        float[] sweeps = getSweeps();
        Paint paint = valuePaint();
        Paint linePaint = valuePaint();
        linePaint.setStyle(Paint.Style.STROKE);
        DecimalFormat format = new DecimalFormat("###,###,##0.0");
        float lineHeight = paint.getFontSpacing();
        float angle = rotation;
        for (int i = 0; i < sweeps.length; i++) {
            Entry e = yVals.get(i);
            String label = drawLabels && e.getXIndex() < xVals.size() ? xVals.get(e.getXIndex()) : null;
            String value = drawValues
                    ? (valueFormatter != null ? valueFormatter.getFormattedValue(e.getVal(), e) : format.format(e.getVal()))
                    : null;
            double mid = Math.toRadians(angle + sweeps[i] / 2f);
            float cos = (float) Math.cos(mid);
            float sin = (float) Math.sin(mid);
            angle += sweeps[i];
            if (TextUtils.isEmpty(label) && value == null) {
                continue;
            }
            float x;
            float y;
            if (yValuePosition == ValuePosition.OUTSIDE_SLICE) {
                float x1 = cx + cos * radius * (1f + valueLinePart1Length);
                float y1 = cy + sin * radius * (1f + valueLinePart1Length);
                x = x1 + (cos >= 0 ? 1 : -1) * radius * valueLinePart2Length;
                y = y1;
                c.drawLine(cx + cos * radius, cy + sin * radius, x1, y1, linePaint);
                c.drawLine(x1, y1, x, y, linePaint);
                paint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
            } else {
                x = cx + cos * textRadius;
                y = cy + sin * textRadius;
                paint.setTextAlign(Paint.Align.CENTER);
            }
            if (!TextUtils.isEmpty(label)) {
                c.drawText(label, x, value == null ? y : y - lineHeight / 2f, paint);
                y += lineHeight / 2f;
            }
            if (value != null) {
                c.drawText(value, x, y, paint);
            }
        }
    }
}
