// Stand-in for the chart library that the code names (mx.com.belratix.coreview.charts.lib): data of a pie chart.
package mx.com.belratix.coreview.charts.lib.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One data set; xVals names the slices by x index.
 */
public class PieData extends ChartData<PieDataSet> {

    public PieData(List<String> xVals, PieDataSet dataSet) {
        super(xVals, new ArrayList<PieDataSet>());
        dataSets.add(dataSet);
    }

    public PieData(String[] xVals, PieDataSet dataSet) {
        this(Arrays.asList(xVals), dataSet);
    }
}
