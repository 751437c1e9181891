// Stand-in for the chart library that the code names (mx.com.belratix.coreview.charts.lib): percent formatter.
package mx.com.belratix.coreview.charts.lib.formatter;

import java.text.DecimalFormat;

import mx.com.belratix.coreview.charts.lib.components.YAxis;
import mx.com.belratix.coreview.charts.lib.data.Entry;

/**
 * Shows a value with one decimal and a percent sign: 12.34 gives "12.3 %".
 */
public class PercentFormatter implements ValueFormatter, YAxisValueFormatter {

    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    @Override
    public String getFormattedValue(float value, Entry entry) {
        return format.format(value) + " %";
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        return format.format(value) + " %";
    }
}
