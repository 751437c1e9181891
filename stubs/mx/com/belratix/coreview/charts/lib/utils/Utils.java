// Stand-in for the chart library that the code names (mx.com.belratix.coreview.charts.lib): unit conversion.
package mx.com.belratix.coreview.charts.lib.utils;

import android.content.res.Resources;

public final class Utils {

    private Utils() {
    }

    /**
     * Sizes in this library are given in dp; drawing needs pixels.
     */
    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
