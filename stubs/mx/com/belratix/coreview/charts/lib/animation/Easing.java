// Stand-in for the chart library that the code names (mx.com.belratix.coreview.charts.lib): easing options.
package mx.com.belratix.coreview.charts.lib.animation;

/**
 * Easing options passed to the chart animations.
 */
public class Easing {

    public enum EasingOption {
        EaseInOutQuad,
        EaseInBounce
    }
}
