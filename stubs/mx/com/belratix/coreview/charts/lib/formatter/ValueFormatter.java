// Stand-in for the chart library that the code names (mx.com.belratix.coreview.charts.lib): value label formatter.
package mx.com.belratix.coreview.charts.lib.formatter;

import mx.com.belratix.coreview.charts.lib.data.Entry;

public interface ValueFormatter {

    String getFormattedValue(float value, Entry entry);
}
