/*
 * Configures and fills charts from the bundled charting library for line, pie, bar and combined
 * line-plus-bar views. Each public draw method takes a chart view and raw values, sets
 * description, axes, legend, formatters and typefaces, then builds data objects through the
 * private generate helpers. It hands the data to the chart with setData and calls invalidate to
 * redraw. Every draw method loads typefaces through GBMType using the shared Context field c. The
 * nested static classes are plain holders that callers fill and pass to the draw methods.
 */
package mx.com.belratix.coreview.charts;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.SpannableString;

import java.util.ArrayList;
import java.util.List;

import mx.com.belratix.coreview.charts.formats.CurrencyFormat;
import mx.com.belratix.coreview.charts.formats.CurrencyWithoutSign;
import mx.com.belratix.coreview.charts.formats.DecimalDefaultFormat;
import mx.com.belratix.coreview.charts.lib.animation.Easing;
import mx.com.belratix.coreview.charts.lib.charts.BarChart;
import mx.com.belratix.coreview.charts.lib.charts.CombinedChart;
import mx.com.belratix.coreview.charts.lib.charts.LineChart;
import mx.com.belratix.coreview.charts.lib.charts.PieChart;
import mx.com.belratix.coreview.charts.lib.components.Legend;
import mx.com.belratix.coreview.charts.lib.components.XAxis;
import mx.com.belratix.coreview.charts.lib.components.YAxis;
import mx.com.belratix.coreview.charts.lib.data.BarData;
import mx.com.belratix.coreview.charts.lib.data.BarDataSet;
import mx.com.belratix.coreview.charts.lib.data.BarEntry;
import mx.com.belratix.coreview.charts.lib.data.CombinedData;
import mx.com.belratix.coreview.charts.lib.data.Entry;
import mx.com.belratix.coreview.charts.lib.data.LineData;
import mx.com.belratix.coreview.charts.lib.data.LineDataSet;
import mx.com.belratix.coreview.charts.lib.data.PieData;
import mx.com.belratix.coreview.charts.lib.data.PieDataSet;
import mx.com.belratix.coreview.charts.lib.formatter.PercentFormatter;
import mx.com.belratix.coreview.charts.lib.interfaces.datasets.IBarDataSet;
import mx.com.belratix.coreview.charts.lib.interfaces.datasets.ILineDataSet;
import mx.com.belratix.coreview.utils.UI.GBMType;

public class GBMCharts {

    /**
     * Context used only to load typefaces through GBMType; it stays null when the no-argument
     * constructor is used.
     */
    public Context c;
    /**
     * Static and non-final, so a change here affects the no-data text of every later pie, compare
     * and combined chart drawn by any instance.
     */
    public static String NO_DATA = "";

    /**
     * Leaves c null, and every draw method passes c to GBMType for fonts, so c should be assigned
     * before drawing.
     */
    public GBMCharts(){

    }

    public GBMCharts(Context context){
        c = context;
    }

    /*
    *
    * Graficos de Lineas
    *
    */
    public void drawGenericLineChart(LineChart chart, int color, Float[] datos, String dataName, String xAxis[]){
        // Each datos value becomes an Entry whose x index is its array position, so datos[i] sits
        // under label xAxis[i]; e.g. datos {3.5, 4.0} gives entries (3.5, 0) and (4.0, 1). A null
        // element throws NullPointerException when unboxed into the Entry constructor.
        ArrayList<Entry> entries = new ArrayList<>();

        for (int i = 0; i < datos.length; i++) {
            Entry e = new Entry(datos[i], i);
            entries.add(e);
        }

        chart.setDescription("");
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(false);

        Legend l = chart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        l.setTypeface(GBMType.getFedraSansNormal(this.c));

        // Get xValues
        XAxis xAxisChart = chart.getXAxis();
        xAxisChart.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisChart.setDrawGridLines(false);
        xAxisChart.setTypeface(GBMType.getFedraSansNormal(this.c));

        YAxis yLAxisChart = chart.getAxisLeft();
        YAxis yRAxisChart = chart.getAxisRight();
        yRAxisChart.setEnabled(false);
        yLAxisChart.setDrawGridLines(true);
        yLAxisChart.setValueFormatter(new DecimalDefaultFormat());
        yLAxisChart.setDrawAxisLine(false);
        // Not anchoring the axis at zero lets the range fit the data, so small moves on large
        // values stay visible.
        yLAxisChart.setStartAtZero(false);
        yLAxisChart.setTypeface(GBMType.getFedraSansNormal(this.c));

        // Styling is applied before the data is attached; the xAxis array goes into LineData and
        // supplies the x axis labels.
        LineData data = generateGenericLineData(color, entries, dataName, xAxis);
        chart.setData(data);
        chart.invalidate();

    }

    /*
    *
    * Charts
    *
    * Pie Chart
    *
    */
    // Grafica el Pie Chart con hueco central
    public void drawPieChartWithHole(PieChart chart, int checkOutstandingColor[], SpannableString centerPieText, float filterPercentage, boolean animate){

        // Draws a two-slice ring used as a gauge: slice 0 is filterPercentage and slice 1 is the
        // remainder of 100, e.g. 30 gives slices 30 and 70. Colours from checkOutstandingColor are
        // applied in slice order.
        chart.setNoDataText(NO_DATA);
        chart.setDescription("");

        chart.setExtraOffsets(5,5,5,5);
        chart.setDragDecelerationFrictionCoef(.95f);

        chart.setCenterText(centerPieText);

        chart.setTransparentCircleColor(Color.parseColor("#ffffff"));
        chart.setTransparentCircleAlpha(110);

        // Both radii are percentages of the pie radius, so a hole of 85 leaves only a thin
        // coloured ring around the center text.
        chart.setHoleRadius(85f);
        chart.setTransparentCircleRadius(80f);

        // With animate false the chart appears at its final state with no Y animation.
        if(animate)
            chart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        chart.setTouchEnabled(false);
        chart.setDrawCenterText(true);
        chart.setHighlightPerTapEnabled(true);
        chart.getLegend().setEnabled(false);
        chart.setDrawHoleEnabled(true);
        chart.setDescriptionTypeface(GBMType.getLucidaSansRoman(this.c));

        chart.setCenterTextTypeface(GBMType.getFedraSansNormal(this.c));


        // add data
        ArrayList<Entry> entries = new ArrayList<>();

        entries.add(new Entry(filterPercentage, 0));
        // The remainder is not clamped: a filterPercentage of 120 makes the second entry -20.
        entries.add(new Entry(100f-filterPercentage, 1));

        // IMPORTANT: In a PieChart, no values (Entry) should have the same
        // xIndex (even if from different DataSets), since no values can be
        // drawn above each other.
        ArrayList<String> xVals = new ArrayList<>();

        // One empty label per entry index, since the legend is disabled and slices carry no text.
        xVals.add("");
        xVals.add("");

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(2f);
        dataSet.setSelectionShift(5f);

        dataSet.setColors(checkOutstandingColor);
        dataSet.setValueTypeface(GBMType.getLucidaSansRoman(this.c));

        PieData data = new PieData(xVals, dataSet);
        data.setValueTypeface(GBMType.getLucidaSansRoman(this.c));
        // Slice values are hidden; the center text carries the information instead.
        data.setDrawValues(false);
        chart.setData(data);

        chart.getLegend().setTypeface(GBMType.getLucidaSansRoman(this.c));

        chart.invalidate();

    }

    /**
     * Kept entries retain their original index i, so labels stay aligned: y {0.3, 5, 2} rounds to
     * 0, 5, 2 and yields entries (5, 1) and (2, 2) shown with xAxis[1] and xAxis[2]. Values like
     * 0.4 or negatives are dropped. Colours follow position among kept entries, so after a drop
     * the first kept slice takes checkOutstandingColor[0].
     */
    public void drawPieChart(PieChart chart, int checkOutstandingColor[], String xAxis[], Float y[]) {
        // Only values that round above zero get a slice
        List<Entry> entries = new ArrayList<Entry>();

        for (int i = 0; i < y.length; i++) {
            if(Math.round(y[i]) > 0) {
                Entry e = new Entry(y[i], i);
                entries.add(e);
            }
        }

        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setSliceSpace(1f);
        dataSet.setColors(checkOutstandingColor);
        dataSet.setValueTypeface(GBMType.getFedraSansNormal(this.c));
        dataSet.setValueTextColor(Color.parseColor("#000000"));
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setValueLinePart1Length(0.6f);
        dataSet.setValueLinePart2Length(0.6f);
        PieData data = new PieData(xAxis, dataSet);
        // Percent values are not enabled on the chart, so the formatter only styles the raw y
        // values; they read correctly only if they are already percentages.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(12f);
        data.setValueTypeface(GBMType.getFedraSansNormal(this.c));
        // Overwritten by the "Cargando..." call below; the later call is the text the chart keeps.
        chart.setNoDataText(NO_DATA);
        chart.animateXY(3000,3000);
        chart.setDrawSliceText(false);
        chart.setDescription("");
        chart.setDrawHoleEnabled(false);
        chart.setData(data);
        chart.setNoDataText("Cargando...");
        chart.setRotationEnabled(false);
        // undo all highlights
        chart.highlightValues(null);
        chart.getLegend().setEnabled(true);
        chart.getLegend().setTypeface(GBMType.getFedraSansNormal(this.c));
        chart.getLegend().setWordWrapEnabled(true);
        chart.getLegend().setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        chart.setTouchEnabled(true);
        chart.invalidate();
    }



    // Grafica Compare Chart
    public void drawCompareChart(LineChart chart, String[] xAxis, ArrayList<GBMFundChart> fundCharts, @Nullable Boolean transparent){
        // The whole setup runs inside try, so any exception is printed and the remaining steps are
        // skipped, leaving the chart partly configured.
        try {
            chart.animateXY(1000, 0);

            YAxis yAxisRightChart = chart.getAxisRight();
            YAxis yAxisLeftChart = chart.getAxisLeft();

            yAxisRightChart.setTypeface(GBMType.getFedraSansNormal(this.c));
            yAxisLeftChart.setTypeface(GBMType.getFedraSansNormal(this.c));

            // Passing false selects the percent formatter for the left axis, so compare values are
            // read as percentages.
            setupLineChart(chart, yAxisRightChart, yAxisLeftChart, false);

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();

            // One line per fund in list order, each drawn against the left axis by
            // generateLineDataSet's GBMFundChart overload.
            for (GBMFundChart fundChart : fundCharts){
                LineDataSet set = generateLineDataSet(fundChart);
                dataSets.add(set);
            }

            // Every data set shares the xAxis labels, matched through each Entry's x index.
            LineData data = new LineData(xAxis,dataSets);

            chart.setNoDataText(NO_DATA);

            chart.setData(data);

            Legend l = chart.getLegend();
            l.setFormSize(5f);
            l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
            l.setTextSize(10);
            l.setTextColor(Color.BLACK);
            l.setXEntrySpace(5f);
            l.setYEntrySpace(5f);
            l.setWordWrapEnabled(true);

            XAxis x = chart.getXAxis();
            x.setAvoidFirstLastClipping(true);
            chart.invalidate();

            // Only an explicit TRUE clears the background; null or false keeps the white set by
            // setupLineChart.
            if(Boolean.TRUE.equals(transparent)){
                chart.setBackgroundColor(Color.TRANSPARENT);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Unlike drawCompareChart there is no animation and the legend keeps its defaults; the left
     * axis uses currency, and the Investify helpers draw thicker lines and hide the right axis
     * grid and line.
     */
    public void drawCompareChartInvestify(LineChart chart, String[] xAxis, ArrayList<GBMCompoundInterestChart> compoundInterestCharts, @Nullable Boolean transparent){
        try {
            YAxis yAxisRightChart = chart.getAxisRight();
            YAxis yAxisLeftChart = chart.getAxisLeft();

            yAxisRightChart.setTypeface(GBMType.getFedraSansNormal(this.c));
            yAxisLeftChart.setTypeface(GBMType.getFedraSansNormal(this.c));

            // Passing true selects CurrencyFormat for the left axis labels.
            setupLineChartInvestify(chart, yAxisRightChart, yAxisLeftChart, true);

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();

            for (GBMCompoundInterestChart compoundInterestChart : compoundInterestCharts){
                LineDataSet set = generateLineDataSetInvestify(compoundInterestChart);
                dataSets.add(set);
            }

            LineData data = new LineData(xAxis,dataSets);

            chart.setNoDataText(NO_DATA);

            chart.setData(data);

            chart.invalidate();

            if(Boolean.TRUE.equals(transparent)){
                chart.setBackgroundColor(Color.TRANSPARENT);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /*
   *
   *
   * Combine Chart y Barras
   *
   *
   */
    public void drawCombineChart(CombinedChart combinedChart, int lineColor, int[] stackColors, ArrayList<Entry> lineValues, String itemName, String[] xValues, ArrayList<BarEntry> barsValues, String[] stackValues){
        // CombinedData holds a line slot and a bar slot that are filled independently, so calling
        // setData with LineData and then BarData keeps both.
        combinedChart.animateXY(1000, 0);

        CombinedData data = new CombinedData(xValues);

        YAxis yRAxisChart = combinedChart.getAxisRight();
        YAxis yLAxisChart = combinedChart.getAxisLeft();

        yRAxisChart.setTypeface(GBMType.getFedraSansNormal(this.c));
        yLAxisChart.setTypeface(GBMType.getFedraSansNormal(this.c));

        data.setValueTypeface(GBMType.getFedraSansNormal(this.c));

        // Common styling runs before the branches so the branch-specific enable flags are the last
        // word on each axis.
        setupCombinedChart(combinedChart, yRAxisChart, yLAxisChart);

        // Four cases: both lists empty adds both (empty) series with the left axis on; bars only
        // adds bars and disables both axes; line only adds the line with the left axis on; both
        // adds both with the left axis on. The right axis is disabled in every case.
        if(lineValues.isEmpty()){
            if(barsValues.isEmpty()){
                yRAxisChart.setEnabled(false);
                yLAxisChart.setEnabled(true);
                data.setData(generateLineData(lineColor, lineValues ,itemName));
                data.setData(generateStackBar(stackColors, barsValues, stackValues));
            }else{
                yLAxisChart.setEnabled(false);
                yRAxisChart.setEnabled(false);
                data.setData(generateStackBar(stackColors, barsValues, stackValues));
            }
        }else{
            if(barsValues.isEmpty()){
                yRAxisChart.setEnabled(false);
                yLAxisChart.setEnabled(true);
                data.setData(generateLineData(lineColor, lineValues ,itemName));
            }else{
                yRAxisChart.setEnabled(false);
                yLAxisChart.setEnabled(true);
                data.setData(generateLineData(lineColor, lineValues ,itemName));
                data.setData(generateStackBar(stackColors, barsValues, stackValues));
            }
        }
        combinedChart.setDescription(null);
        combinedChart.setNoDataText(NO_DATA);
        combinedChart.setNoDataTextDescription("");
        combinedChart.setData(data);

        combinedChart.getLegend().setEnabled(false);
        combinedChart.getXAxis().setTypeface(GBMType.getFedraSansNormal(this.c));

        combinedChart.invalidate();
    }

    /**
     * Builds one BarDataSet per GBMBarChart, in list order, and groups them in a single BarData
     * under shared xValues; all use the left axis with currency labels.
     */
    public void drawBarsChart(BarChart barChart, ArrayList<GBMBarChart> barsCharts, String[] xValues){

        barChart.animateXY(1000,0);
        barChart.setDescription("");
        barChart.setBackgroundColor(Color.WHITE);

        Legend l = barChart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        l.setTypeface(GBMType.getFedraSansNormal(this.c));

        // Get xValues
        XAxis xAxisChart = barChart.getXAxis();
        xAxisChart.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisChart.setDrawGridLines(false);
        xAxisChart.setTypeface(GBMType.getFedraSansNormal(this.c));

        // Y Axis
        YAxis yLAxisChart = barChart.getAxisLeft();
        YAxis yRAxisChart = barChart.getAxisRight();
        yRAxisChart.setEnabled(false);
        yLAxisChart.setDrawGridLines(false);
        yLAxisChart.setValueFormatter(new CurrencyFormat());
        yLAxisChart.setDrawAxisLine(false);
        // Fixing the minimum at 0 keeps bars rising from the baseline instead of from the smallest
        // value.
        yLAxisChart.setAxisMinValue(0f);
        yLAxisChart.setTypeface(GBMType.getFedraSansNormal(this.c));


        ArrayList<IBarDataSet> dataSets = new ArrayList<>();

        for (GBMBarChart item : barsCharts){
            dataSets.add(generateBarData(item));
        }

        BarData data = new BarData(xValues, dataSets);

        barChart.setData(data);
        barChart.invalidate();
    }

   /**
    * Reads every input from the holder; its chart field has no default, so a holder without a
    * chart throws NullPointerException on the first call.
    */
   public void drawHistoryGoalChart(GBMGoalDetailChart combinedGoalDetailChart){

        combinedGoalDetailChart.chart.animateXY(1000,1000);
        combinedGoalDetailChart.chart.setDescription("");
        combinedGoalDetailChart.chart.setDrawGridBackground(false);
        combinedGoalDetailChart.chart.setDrawBarShadow(false);

        CombinedData data = new CombinedData(combinedGoalDetailChart.xValues);

        YAxis combinedLeft = combinedGoalDetailChart.chart.getAxisLeft();
        YAxis combinedRight = combinedGoalDetailChart.chart.getAxisRight();

        // Get xValues
        XAxis xAxisChart = combinedGoalDetailChart.chart.getXAxis();
        xAxisChart.setTypeface(GBMType.getFedraSansNormal(this.c));
        xAxisChart.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisChart.setDrawGridLines(false);
        xAxisChart.setTextColor(Color.DKGRAY);

        combinedRight.setDrawGridLines(false);
        combinedRight.setEnabled(false);
        combinedLeft.setTypeface(GBMType.getFedraSansNormal(this.c));
        // Adds 17 percent of the axis range above the highest value, leaving room above the
        // tallest bar.
        combinedLeft.setSpaceTop(17f);
        combinedLeft.setDrawGridLines(false);
        combinedLeft.setValueFormatter(new CurrencyWithoutSign());
        combinedLeft.setDrawAxisLine(true);
        combinedLeft.setStartAtZero(true);
        combinedLeft.setTextColor(Color.DKGRAY);

        // Bars use the holder's stack labels and colours, so each segment of a stacked entry takes
        // the colour at its stack position.
        BarDataSet barDataSet = new BarDataSet(combinedGoalDetailChart.barsValues, "");
        barDataSet.setColors(combinedGoalDetailChart.barColors);
        barDataSet.setStackLabels(combinedGoalDetailChart.stackLabels);
        barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        barDataSet.setDrawValues(false);
        barDataSet.setHighLightColor(combinedGoalDetailChart.barHighlightColor);
        BarData barData = new BarData();

        barData.addDataSet(barDataSet);
        // Bars fill the bar slot and the line fills the line slot of the same CombinedData; both
        // depend on the left axis.
        data.setData(barData);

        data.setData(generateLineData(combinedGoalDetailChart.lineColor, combinedGoalDetailChart.lineValues, combinedGoalDetailChart.lineLabel));

        combinedGoalDetailChart.chart.getLegend().setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        combinedGoalDetailChart.chart.getLegend().setTypeface(GBMType.getFedraSansNormal(this.c));

        // Disable vertical scaling and double-tap zoom
        combinedGoalDetailChart.chart.setScaleYEnabled(false);
        combinedGoalDetailChart.chart.setDoubleTapToZoomEnabled(false);

        // Special modes for Hide Values on Bars
        combinedGoalDetailChart.chart.setDrawValueAboveBar(false);

        combinedGoalDetailChart.chart.setData(data);

        combinedGoalDetailChart.chart.invalidate();

    }

    /*
     *
     * Private Methods Combine Chart
     *
     */

    private void setupCombinedChart(CombinedChart combinedChart, YAxis yRAxisChart, YAxis yLAxisChart){

        // Both Y axes start at zero and use CurrencyFormat; only the left axis draws grid lines.
        // The null checks allow either axis to be skipped.
        combinedChart.setDescription("");
        combinedChart.setBackgroundColor(Color.WHITE);
        combinedChart.setDrawGridBackground(false);
        combinedChart.setDrawBarShadow(false);
        // Get xValues
        XAxis xAxis = combinedChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        if (yRAxisChart != null) {
            yRAxisChart.setDrawGridLines(false);
            yRAxisChart.setValueFormatter(new CurrencyFormat());
            yRAxisChart.setDrawAxisLine(false);
            yRAxisChart.setStartAtZero(true);
        }

        if (yLAxisChart != null) {
            yLAxisChart.setDrawGridLines(true);
            yLAxisChart.setValueFormatter(new CurrencyFormat());
            yLAxisChart.setDrawAxisLine(false);
            yLAxisChart.setStartAtZero(true);
        }
    }

    /**
     * peso picks CurrencyFormat when true, PercentFormatter otherwise; a null peso throws
     * NullPointerException on unboxing. The right axis stays enabled but hides its labels.
     */
    private void setupLineChart(LineChart lineChart, YAxis yRAxisChart, YAxis yLAxisChart, Boolean peso){
        lineChart.setDescription("");
        lineChart.setBackgroundColor(Color.WHITE);
        lineChart.setDrawGridBackground(false);
        // Get xValues
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        yRAxisChart.setDrawLabels(false);
        yLAxisChart.setDrawGridLines(true);
        if(peso) {

            yLAxisChart.setValueFormatter(new CurrencyFormat());

        }else{
            yLAxisChart.setValueFormatter(new PercentFormatter());

        }
        yLAxisChart.setDrawAxisLine(false);
        yLAxisChart.setStartAtZero(false);
    }

    /**
     * Same as setupLineChart except that grid lines and the axis line of the right axis are hidden
     * and the left axis draws no grid lines.
     */
    private void setupLineChartInvestify(LineChart lineChart, YAxis yRAxisChart, YAxis yLAxisChart, Boolean peso){
        lineChart.setDescription("");
        lineChart.setBackgroundColor(Color.WHITE);
        lineChart.setDrawGridBackground(false);

        // Get xValues
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        yRAxisChart.setDrawLabels(false);

        yRAxisChart.setDrawGridLines(false);
        yRAxisChart.setDrawAxisLine(false);

        yLAxisChart.setDrawGridLines(false);
        if(peso) {

            yLAxisChart.setValueFormatter(new CurrencyFormat());

        }else{
            yLAxisChart.setValueFormatter(new PercentFormatter());

        }

        yLAxisChart.setDrawAxisLine(false);
        yLAxisChart.setStartAtZero(false);
    }

    /**
     * Builds a single stacked data set: labels name the stack segments and colores colour them by
     * stack position. It depends on the right axis, which drawCombineChart configures through
     * setupCombinedChart.
     */
    private BarData generateStackBar(int[] colores, ArrayList<BarEntry> mValuesBars, String[] labels){

        BarData data = new BarData();

        BarDataSet barDataSet = new BarDataSet(mValuesBars, "");

        barDataSet.setStackLabels(labels);
        barDataSet.setColors(colores);
        barDataSet.setDrawValues(false);
        barDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);

        data.addDataSet(barDataSet);

        return data;
    }

    /**
     * One solid colour per data set, named by valuesName so the legend can list each series.
     */
    private BarDataSet generateBarData(GBMBarChart barChart){

        BarDataSet barDataSet = new BarDataSet(barChart.values, barChart.valuesName);
        barDataSet.setColor(barChart.color);
        barDataSet.setDrawValues(false);

        barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        return barDataSet;
    }

    /**
     * Circles of size 4 in the series colour are drawn only when showCircle is true; values are
     * never drawn as text and lines are 1 wide.
     */
    private LineDataSet generateLineDataSet(GBMCompoundInterestChart chartCompoundDetail){
        LineDataSet line;
        line = new LineDataSet(chartCompoundDetail.values, chartCompoundDetail.valueName);
        line.setColor(chartCompoundDetail.color);
        line.setLineWidth(1f);

        line.setDrawValues(false);
        if(chartCompoundDetail.showCircle) {
            line.setDrawCircles(true);
            line.setCircleColor(chartCompoundDetail.color);
            line.setCircleSize(4f);
        }else{
            line.setDrawCircles(false);
        }
        line.setDrawVerticalHighlightIndicator(true);
        line.setDrawHighlightIndicators(true);

        line.setAxisDependency(YAxis.AxisDependency.LEFT);
        line.setValueTypeface(GBMType.getFedraSansNormal(this.c));
        return line;
    }

    /**
     * Identical to the other compound-interest builder except for a line width of 2.
     */
    private LineDataSet generateLineDataSetInvestify(GBMCompoundInterestChart chartCompoundDetail){
        LineDataSet line;
        line = new LineDataSet(chartCompoundDetail.values, chartCompoundDetail.valueName);
        line.setColor(chartCompoundDetail.color);
        line.setLineWidth(2f);

        line.setDrawValues(false);
        if(chartCompoundDetail.showCircle) {
            line.setDrawCircles(true);
            line.setCircleColor(chartCompoundDetail.color);
            line.setCircleSize(4f);
        }else{
            line.setDrawCircles(false);
        }
        line.setDrawVerticalHighlightIndicator(true);
        line.setDrawHighlightIndicators(true);

        line.setAxisDependency(YAxis.AxisDependency.LEFT);
        line.setValueTypeface(GBMType.getFedraSansNormal(this.c));
        return line;
    }

    /**
     * Overload chosen by argument type; drawCompareChart's GBMFundChart list resolves here.
     */
    private LineDataSet generateLineDataSet(GBMFundChart chartDetail){
        LineDataSet line;
        line = new LineDataSet(chartDetail.values, chartDetail.valueName);
        line.setColor(chartDetail.color);
        line.setLineWidth(1f);

        line.setDrawValues(false);
        if(chartDetail.showCircle) {
            line.setDrawCircles(true);
            line.setCircleColor(chartDetail.color);
            line.setCircleSize(4f);
        }else{
            line.setDrawCircles(false);
        }
        line.setDrawVerticalHighlightIndicator(true);
        line.setDrawHighlightIndicators(true);

        line.setAxisDependency(YAxis.AxisDependency.LEFT);
        line.setValueTypeface(GBMType.getFedraSansNormal(this.c));
        return line;
    }

    /**
     * The LineData carries no x labels of its own; inside a CombinedData the labels come from the
     * CombinedData's xValues.
     */
    private LineData generateLineData(int mColorPrimario, ArrayList<Entry> mValuesLine, String nombreGrafika){
        LineData lineData = new LineData();

        LineDataSet line = new LineDataSet(mValuesLine, nombreGrafika);
        line.setColor(mColorPrimario);
        line.setLineWidth(1f);

        line.setDrawValues(false);
        line.setDrawCircles(false);
        line.setDrawVerticalHighlightIndicator(true);
        line.setDrawHighlightIndicators(true);

        line.setAxisDependency(YAxis.AxisDependency.LEFT);
        line.setValueTypeface(GBMType.getFedraSansNormal(this.c));

        lineData.setValueTypeface(GBMType.getFedraSansNormal(this.c));
        lineData.addDataSet(line);

        return lineData;
    }

    /**
     * Unlike generateLineData, this LineData carries its own x labels, so it can be set directly
     * on a LineChart.
     */
    private LineData generateGenericLineData(int mColorPrimario, ArrayList<Entry> mValuesLine, String nombreGrafika, String[] xAxis){
        LineData lineData = new LineData(xAxis);

        LineDataSet line = new LineDataSet(mValuesLine, nombreGrafika);
        line.setColor(mColorPrimario);
        line.setLineWidth(2f);

        line.setDrawValues(false);
        line.setDrawCircles(false);
        line.setDrawVerticalHighlightIndicator(true);
        line.setDrawHighlightIndicators(true);

        line.setAxisDependency(YAxis.AxisDependency.LEFT);
        line.setValueTypeface(GBMType.getFedraSansNormal(this.c));

        lineData.setValueTypeface(GBMType.getFedraSansNormal(this.c));
        lineData.addDataSet(line);

        return lineData;
    }
	/*
	 *
	 * Entidades
	 *
	 */

    public static class GBMGoalDetailChart {

        /**
         * No default, so it must be assigned before drawHistoryGoalChart.
         */
        public CombinedChart chart;

        /**
         * Empty arrays and lists and zero colours are defaults, so unset fields are never null; a
         * colour of 0 is fully transparent on Android.
         */
        public int barColors[] = new int[0];
        public int lineColor = 0;
        public String stackLabels[] = new String[0];
        public ArrayList<BarEntry> barsValues = new ArrayList<>();
        public ArrayList<Entry> lineValues = new ArrayList<>();
        public String lineLabel = "";
        public String xValues[] = new String[0];
        public int barHighlightColor = 0;

    }

    public static class GBMBarChart{
        /**
         * No default; null unless set before drawBarsChart reads it.
         */
        public ArrayList<BarEntry> values;
        public int color = 0;
        public String valuesName = "";
    }

    public static class GBMFundChart{
        /**
         * Entries drawn by generateLineDataSet; their x indexes map onto the shared xAxis labels.
         */
        public ArrayList<Entry> values;
        public String valueName;
        public int color;
        public boolean showCircle = false;
    }

    public static class GBMCompoundInterestChart{
        /**
         * Same shape as GBMFundChart; drawCompareChartInvestify passes it to
         * generateLineDataSetInvestify.
         */
        public ArrayList<Entry> values;
        public String valueName;
        public int color;
        public boolean showCircle = false;
    }
}
