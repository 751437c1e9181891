// Stand-in for the chart library that the code names (mx.com.belratix.coreview.charts.lib): y-axis label formatter.
package mx.com.belratix.coreview.charts.lib.formatter;

import mx.com.belratix.coreview.charts.lib.components.YAxis;

public interface YAxisValueFormatter {

    String getFormattedValue(float value, YAxis yAxis);
}
