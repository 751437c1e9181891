// Stand-in for the chart library that the code names (mx.com.belratix.coreview.charts.lib): base of every chart.
package mx.com.belratix.coreview.charts.lib.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import mx.com.belratix.coreview.charts.lib.animation.Easing;
import mx.com.belratix.coreview.charts.lib.components.Legend;
import mx.com.belratix.coreview.charts.lib.components.MarkerView;
import mx.com.belratix.coreview.charts.lib.data.ChartData;
import mx.com.belratix.coreview.charts.lib.data.DataSet;
import mx.com.belratix.coreview.charts.lib.data.Entry;
import mx.com.belratix.coreview.charts.lib.highlight.Highlight;
import mx.com.belratix.coreview.charts.lib.utils.Utils;

/**
 * A view that keeps its data and draws it, with legend, description and the marker at the
 * highlighted values. A tap highlights the value under the finger. Animations only redraw.
 */
public abstract class Chart<T extends ChartData<?>> extends View {

    protected T data;
    protected Highlight[] highlights;
    private final Legend legend = new Legend();
    private MarkerView markerView;
    private String description = "";
    private Typeface descriptionTypeface;
    private String noDataText = "";
    private String noDataTextDescription;
    private final float[] extraOffsets = new float[4];
    private float dragDecelerationFrictionCoef = 0.9f;
    private boolean touchEnabled = true;
    private boolean highlightPerTapEnabled = true;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the data and clears the highlights.
     */
    public void setData(T data) {
        this.data = data;
        highlights = null;
        invalidate();
    }

    public T getData() {
        return data;
    }

    /**
     * Only asks for a redraw, and this stub reads its data again on every draw; the library's
     * chart also recomputes its value ranges and offsets here.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public void setMarkerView(MarkerView markerView) {
        this.markerView = markerView;
    }

    public MarkerView getMarkerView() {
        return markerView;
    }

    /**
     * Null removes every highlight.
     */
    public void highlightValues(Highlight[] highs) {
        highlights = highs;
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionTypeface(Typeface tf) {
        descriptionTypeface = tf;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextDescription(String text) {
        noDataTextDescription = text;
    }

    /**
     * Room in dp left free around the chart.
     */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    /**
     * Nothing reads this value, because this stub has no fling; in the library it sets how slowly
     * a drag keeps sliding after the finger lifts.
     */
    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = coef;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    /**
     * Duration and easing are ignored here and in the two methods below, so the chart is drawn at
     * once in its final state; the library's chart animates the values in over the given duration.
     */
    public void animateX(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    /**
     * Draws the data inside area, which already leaves room for the legend.
     */
    protected abstract void drawChart(Canvas c, RectF area);

    /**
     * Fills the legend's labels and colors.
     */
    protected abstract void legendEntries(List<String> labels, List<Integer> colors);

    /**
     * The value under a touch point, or null.
     */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /**
     * Where the marker points for an entry of a set; null draws no marker.
     */
    protected float[] getMarkerPosition(DataSet<?> set, Entry e) {
        return null;
    }

    protected DataSet<?> getDataSet(int index) {
        return (DataSet<?>) data.getDataSets().get(index);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (data == null) {
            text.setColor(Color.rgb(247, 189, 51));
            text.setTextAlign(Paint.Align.CENTER);
            text.setTextSize(Utils.convertDpToPixel(12f));
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, text);
            if (!TextUtils.isEmpty(noDataTextDescription)) {
                canvas.drawText(noDataTextDescription, getWidth() / 2f, getHeight() / 2f + text.getFontSpacing(), text);
            }
            return;
        }
        RectF area = new RectF(Utils.convertDpToPixel(extraOffsets[0]), Utils.convertDpToPixel(extraOffsets[1]),
                getWidth() - Utils.convertDpToPixel(extraOffsets[2]), getHeight() - Utils.convertDpToPixel(extraOffsets[3]));
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        if (legend.isEnabled()) {
            legendEntries(labels, colors);
            area.bottom -= legend.draw(null, area.left, 0f, area.width(), labels, colors);
        }

        drawChart(canvas, area);

        if (legend.isEnabled()) {
            legend.draw(canvas, area.left, area.bottom, area.width(), labels, colors);
        }
        if (!TextUtils.isEmpty(description)) {
            text.setTypeface(descriptionTypeface);
            text.setTextSize(Utils.convertDpToPixel(9f));
            text.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, area.right - Utils.convertDpToPixel(10f), area.bottom - Utils.convertDpToPixel(10f), text);
        }
        if (markerView != null && highlights != null) {
            for (Highlight h : highlights) {
                DataSet<?> set = getDataSet(h.getDataSetIndex());
                Entry e = set.getEntryForXIndex(h.getXIndex());
                float[] pos = e == null ? null : getMarkerPosition(set, e);
                if (pos != null) {
                    markerView.refreshContent(e, h);
                    markerView.draw(canvas, pos[0], pos[1]);
                }
            }
        }
    }

    /**
     * With touch and tap highlighting on, touching or moving over the chart highlights the
     * value under the finger.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return false;
        }
        int action = event.getActionMasked();
        if (highlightPerTapEnabled && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)) {
            Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
            highlightValues(h == null ? null : new Highlight[]{h});
        }
        return true;
    }
}
