// Stand-in for the chart library that the code names (mx.com.belratix.coreview.charts.lib): data of a line chart.
package mx.com.belratix.coreview.charts.lib.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mx.com.belratix.coreview.charts.lib.interfaces.datasets.ILineDataSet;

public class LineData extends ChartData<ILineDataSet> {

    public LineData() {
        this(new ArrayList<String>());
    }

    public LineData(String[] xVals) {
        this(Arrays.asList(xVals));
    }

    public LineData(List<String> xVals) {
        super(xVals, new ArrayList<ILineDataSet>());
    }

    public LineData(String[] xVals, List<ILineDataSet> dataSets) {
        super(Arrays.asList(xVals), dataSets);
    }
}
