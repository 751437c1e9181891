// Stand-in for the chart library that the code names (mx.com.belratix.coreview.charts.lib): the bar chart.
package mx.com.belratix.coreview.charts.lib.charts;

import android.content.Context;
import android.util.AttributeSet;

import mx.com.belratix.coreview.charts.lib.data.BarData;

public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
