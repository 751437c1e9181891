// Stand-in for the chart library that the code names (mx.com.belratix.coreview.charts.lib): one chart value.
package mx.com.belratix.coreview.charts.lib.data;

/**
 * A value and the index of the x label it belongs to.
 */
public class Entry {

    private final float val;
    private final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}
