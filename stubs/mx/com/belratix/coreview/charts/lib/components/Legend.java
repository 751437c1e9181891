// Stand-in for the chart library that the code names (mx.com.belratix.coreview.charts.lib): the chart legend.
package mx.com.belratix.coreview.charts.lib.components;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import mx.com.belratix.coreview.charts.lib.utils.Utils;

/**
 * A colored square and a label per entry, in rows below the chart. Sizes are in dp.
 */
public class Legend extends ComponentBase {

    /**
     * Only these two below-chart positions exist in this stub; the library's enum also places the
     * legend beside the chart.
     */
    public enum LegendPosition {
        BELOW_CHART_LEFT, BELOW_CHART_CENTER
    }

    private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;
    private float formSize = 8f;
    private boolean wordWrapEnabled = false;
    private float xEntrySpace = 6f;
    private float yEntrySpace = 0f;

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public void setFormSize(float size) {
        formSize = size;
    }

    public void setWordWrapEnabled(boolean enabled) {
        wordWrapEnabled = enabled;
    }

    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }

    public void setYEntrySpace(float space) {
        yEntrySpace = space;
    }

    /**
     * Lays the entries out in rows of the given width (one row without word wrap), draws them
     * when c is not null, and returns the height they take.
     */
    public float draw(Canvas c, float left, float top, float width, List<String> labels, List<Integer> colors) {
        Paint text = textPaint();
        float form = Utils.convertDpToPixel(formSize);
        float formSpace = Utils.convertDpToPixel(5f);
        float entrySpace = Utils.convertDpToPixel(xEntrySpace);
        float rowHeight = Math.max(text.getFontSpacing(), form) + Utils.convertDpToPixel(yEntrySpace);

        List<Integer> rowStarts = new ArrayList<>();
        List<Float> rowWidths = new ArrayList<>();
        float rowWidth = 0f;
        for (int i = 0; i < labels.size(); i++) {
            float w = form + formSpace + text.measureText(labels.get(i));
            if (i == 0 || (wordWrapEnabled && rowWidth + entrySpace + w > width)) {
                if (i > 0) {
                    rowWidths.add(rowWidth);
                }
                rowStarts.add(i);
                rowWidth = w;
            } else {
                rowWidth += entrySpace + w;
            }
        }
        rowWidths.add(rowWidth);
        rowStarts.add(labels.size());
        float height = labels.isEmpty() ? 0f : (rowStarts.size() - 1) * rowHeight + Utils.convertDpToPixel(5f);
        if (c == null) {
            return height;
        }

        Paint formPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int row = 0; row < rowStarts.size() - 1; row++) {
            float x = position == LegendPosition.BELOW_CHART_CENTER ? left + (width - rowWidths.get(row)) / 2f
                    : left + Utils.convertDpToPixel(5f);
            float y = top + Utils.convertDpToPixel(5f) + row * rowHeight;
            for (int i = rowStarts.get(row); i < rowStarts.get(row + 1); i++) {
                formPaint.setColor(colors.get(i));
                c.drawRect(x, y + (rowHeight - form) / 2f, x + form, y + (rowHeight + form) / 2f, formPaint);
                x += form + formSpace;
                c.drawText(labels.get(i), x, y + (rowHeight - text.ascent() - text.descent()) / 2f, text);
                x += text.measureText(labels.get(i)) + entrySpace;
            }
        }
        return height;
    }
}
