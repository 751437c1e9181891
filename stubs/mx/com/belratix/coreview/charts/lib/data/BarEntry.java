// Stand-in for the chart library that the code names (mx.com.belratix.coreview.charts.lib): one bar value.
package mx.com.belratix.coreview.charts.lib.data;

public class BarEntry extends Entry {

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
