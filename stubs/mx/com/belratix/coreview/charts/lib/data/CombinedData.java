// Stand-in for the chart library that the code names (mx.com.belratix.coreview.charts.lib): line and bar data together.
package mx.com.belratix.coreview.charts.lib.data;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Holds a LineData and a BarData under one set of x labels; its data sets are theirs.
 */
public class CombinedData extends ChartData<Object> {

    public CombinedData(String[] xVals) {
        super(Arrays.asList(xVals), new ArrayList<Object>());
    }

    public void setData(LineData data) {
        dataSets.addAll(data.getDataSets());
    }

    public void setData(BarData data) {
        dataSets.addAll(data.getDataSets());
    }
}
