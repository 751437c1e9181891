/*
 * Line chart for performance history. The XML constructor calls loadSubViews, which sets a bottom
 * dashed grid, a left currency axis, no right axis, legend or description, and turns off all zoom
 * and drag. loadData then fits the left axis to the values, reuses or creates a styled cubic data
 * set, redraws, and attaches a marker view built from dates, the maximum value and the passed
 * transactions. Charts built with the one-argument constructor get none of this styling until
 * loadSubViews is called.
 */
package mx.com.jalridor.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.gallavan.webapi.GBMTypes.GBMTransaction;

import java.util.ArrayList;
import java.util.Collections;

import mx.com.belratix.coreview.charts.formats.CurrencyCompleteFormat;
import mx.com.belratix.coreview.charts.lib.animation.Easing;
import mx.com.belratix.coreview.charts.lib.charts.LineChart;
import mx.com.belratix.coreview.charts.lib.components.XAxis;
import mx.com.belratix.coreview.charts.lib.components.YAxis;
import mx.com.belratix.coreview.charts.lib.data.Entry;
import mx.com.belratix.coreview.charts.lib.data.LineData;
import mx.com.belratix.coreview.charts.lib.data.LineDataSet;
import mx.com.jalridor.R;

/**
 * Componente que muestra una gráfica de comportamiento.
 */
public class GBMLinePerformanceChart extends LineChart {

    public GBMLinePerformanceChart(Context context) {
        super(context);
    }

    public GBMLinePerformanceChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadSubViews();
    }

    /**
     * Carga y configura la gráfica de comportamiento.
     */
    public void loadSubViews()
    {
        //Configuyracion del yAxis
        YAxis leftAxis = getAxisLeft();
        leftAxis.removeAllLimitLines();
        leftAxis.setGridLineWidth(0.0f);
        leftAxis.setAxisLineColor(Color.parseColor("#e0e7e9"));
        leftAxis.setDrawLimitLinesBehindData(false);
        leftAxis.setStartAtZero(false);
        // Axis labels are formatted as full currency amounts.
        leftAxis.setValueFormatter(new CurrencyCompleteFormat());

        getAxisRight().setEnabled(false);
        getAxisRight().setStartAtZero(false);
        getAxisRight().setDrawGridLines(false);
        getXAxis().setDrawGridLines(false);
        getAxisLeft().setDrawGridLines(false);

        setDescription("");
        getLegend().setEnabled(false);

        // Animates the x axis with a bounce ease each time the chart is configured.
        animateX(2, Easing.EasingOption.EaseInBounce);

        // Empty texts keep the chart blank instead of showing the default no-data message.
        setNoDataText("");
        setNoDataTextDescription("");

        //XAxis
        XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisLineColor(Color.parseColor("#e0e7e9"));

        xAxis.setDrawGridLines(true);
        xAxis.enableGridDashedLine(5, 5, 5);
        xAxis.setGridColor(Color.parseColor("#e0e7e9"));

        setPinchZoom(false);
        setDragEnabled(false);
        setDoubleTapToZoomEnabled(false);
        setScaleEnabled(false);
    }

    /**
     * labels, yVals and dates are passed on separately to the data and the marker; allValues must
     * not be empty because Collections.min and max throw on an empty list.
     */
    public void loadData(ArrayList<String> labels,
                         ArrayList<Entry> yVals,
                         ArrayList<Float> allValues,
                         ArrayList<String> dates,
                         ArrayList<GBMTransaction> fundColors) {

        YAxis leftAxis = getAxisLeft();

        float min = Collections.min(allValues);
        float max = Collections.max(allValues);

        // When every value is 0 the axis would have no range, so it is pinned to 0..6 to draw a
        // flat line at the bottom; otherwise min and max are cleared back to automatic scaling.
        if (min == 0.0f && max == 0.0f) {
            leftAxis.setAxisMinValue(0.0f);
            leftAxis.setAxisMaxValue(6.0f);
        } else {
            leftAxis.resetAxisMaxValue();
            leftAxis.resetAxisMinValue();
        }

        // After the first load the existing data set is reused, keeping its colours and style and
        // changing only its y values.
        if (getData() != null &&
                getData().getDataSetCount() > 0) {

            LineDataSet set1 = (LineDataSet) getData().getDataSets().get(0);

            set1.setYVals(yVals);

            // A new LineData is still built so the x labels from this call replace the old ones.
            LineData data = new LineData(labels);
            data.addDataSet(set1);

            data.setDrawValues(false);

            setData(data);

            invalidate();
            notifyDataSetChanged();

        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(yVals, "");
            set1.setLineWidth(2f);
            set1.setCircleRadius(4f);
            set1.setDrawCircleHole(false);
            set1.setCircleColorHole(Color.parseColor("#FFFFFF"));
            set1.setCubicIntensity(0.05f);
            set1.setFillAlpha(10);
            set1.setFillColor(Color.parseColor("#000000"));
            set1.setDrawFilled(true);
            set1.setDrawHorizontalHighlightIndicator(false);
            set1.setDrawHighlightIndicators(false);
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);

            // The three colours are applied to the line and the circles, and the chart library
            // cycles them when there are more segments than colours.
            int[] colors = new int[]{
                    Color.parseColor("#54d1a7"),
                    Color.parseColor("#57acd2"),
                    Color.parseColor("#5a94f0")};

            set1.setColors(colors);
            set1.setCircleColors(colors);

            ArrayList<LineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the datasets

            LineData data = new LineData(labels);
            data.addDataSet(set1);

            data.setDrawValues(false);

            setData(data);

            invalidate();
            notifyDataSetChanged();

        }

        // A new marker is made on every load so it uses the current dates and maximum.
        setMarkerView(new GBMPerformanceMarkerView(getContext(), R.layout.performance_marker_view, dates, max, fundColors));
        getMarkerView().setEnabled(true);

    }
}
