// Stand-in for the chart library that the code names (mx.com.belratix.coreview.charts.lib): base of the chart data.
package mx.com.belratix.coreview.charts.lib.data;

import android.graphics.Typeface;

import java.util.List;

import mx.com.belratix.coreview.charts.lib.formatter.ValueFormatter;

/**
 * The x labels and the data sets of a chart. The value setters apply to the sets held at the
 * time of the call.
 */
public abstract class ChartData<T> {

    protected List<String> xVals;
    protected List<T> dataSets;

    protected ChartData(List<String> xVals, List<T> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public int getXValCount() {
        return xVals.size();
    }

    public void addDataSet(T dataSet) {
        dataSets.add(dataSet);
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public void setDrawValues(boolean enabled) {
        for (T set : dataSets) {
            ((DataSet<?>) set).drawValues = enabled;
        }
    }

    public void setValueTypeface(Typeface tf) {
        for (T set : dataSets) {
            ((DataSet<?>) set).valueTypeface = tf;
        }
    }

    public void setValueTextSize(float size) {
        for (T set : dataSets) {
            ((DataSet<?>) set).valueTextSize = size;
        }
    }

    public void setValueFormatter(ValueFormatter formatter) {
        for (T set : dataSets) {
            ((DataSet<?>) set).valueFormatter = formatter;
        }
    }
}
