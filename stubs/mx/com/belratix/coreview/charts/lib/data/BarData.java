// Stand-in for the chart library that the code names (mx.com.belratix.coreview.charts.lib): data of a bar chart.
package mx.com.belratix.coreview.charts.lib.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mx.com.belratix.coreview.charts.lib.interfaces.datasets.IBarDataSet;

public class BarData extends ChartData<IBarDataSet> {

    public BarData() {
        super(new ArrayList<String>(), new ArrayList<IBarDataSet>());
    }

    public BarData(String[] xVals, List<IBarDataSet> dataSets) {
        super(Arrays.asList(xVals), dataSets);
    }
}
