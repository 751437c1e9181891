// Stand-in for the chart library that the code names (mx.com.belratix.coreview.charts.lib): selection listener.
package mx.com.belratix.coreview.charts.lib.listener;

import mx.com.belratix.coreview.charts.lib.data.Entry;
import mx.com.belratix.coreview.charts.lib.highlight.Highlight;

public interface OnChartValueSelectedListener {

    void onValueSelected(Entry e, int dataSetIndex, Highlight h);

    void onNothingSelected();
}
