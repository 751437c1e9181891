// Stand-in for the chart library that the code names (mx.com.belratix.coreview.charts.lib): a highlighted value.
package mx.com.belratix.coreview.charts.lib.highlight;

/**
 * Points at one value: its x index and the index of its data set.
 */
public class Highlight {

    private final int xIndex;
    private final int dataSetIndex;

    public Highlight(int xIndex, int dataSetIndex) {
        this.xIndex = xIndex;
        this.dataSetIndex = dataSetIndex;
    }

    public int getXIndex() {
        return xIndex;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
