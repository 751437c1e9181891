package mx.com.jalridor.uiutils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Bar and screen heights in pixels.
 */
public class GBMSizesView {

    /**
     * actionBarSize of the context's theme, or 0 when the theme has none.
     */
    public static int getHeightActionBar(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    public static int getHeightStatusBar(Context context) {
        return GBMUIUtils.getStatusBarHeight(context);
    }

    public static int getHeightScreen(Context context) {
        return GBMUIUtils.getDeviceHeight(context);
    }
}
