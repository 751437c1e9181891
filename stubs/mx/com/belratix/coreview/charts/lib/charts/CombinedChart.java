// Stand-in for the chart library that the code names (mx.com.belratix.coreview.charts.lib): the bar and line chart.
package mx.com.belratix.coreview.charts.lib.charts;

import android.content.Context;
import android.util.AttributeSet;

import mx.com.belratix.coreview.charts.lib.data.CombinedData;

/**
 * Bars under lines on the same axes. Values are never written on the bars, so the value
 * position setting is only kept.
 */
public class CombinedChart extends BarLineChartBase<CombinedData> {

    private boolean drawValueAboveBar = true;

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * True fills each bar's whole slot height in light gray behind the bar.
     */
    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }
}
