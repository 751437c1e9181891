// Stand-in for the chart library that the code names (mx.com.belratix.coreview.charts.lib): bar data set type.
package mx.com.belratix.coreview.charts.lib.interfaces.datasets;

public interface IBarDataSet {
}
