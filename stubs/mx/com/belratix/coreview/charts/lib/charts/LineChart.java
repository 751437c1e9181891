// Stand-in for the chart library that the code names (mx.com.belratix.coreview.charts.lib): the line chart.
package mx.com.belratix.coreview.charts.lib.charts;

import android.content.Context;
import android.util.AttributeSet;

import mx.com.belratix.coreview.charts.lib.data.LineData;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
