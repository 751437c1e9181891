/*
 * Declares an easing curve as an Android TimeInterpolator, so any easing object can drive platform
 * animators.
 */
package mx.com.belratix.coreview.charts.lib.animation;

import android.animation.TimeInterpolator;
import android.annotation.SuppressLint;

@SuppressLint("NewApi")
public interface EasingFunction extends TimeInterpolator {

	@Override
	public abstract float getInterpolation(float input);

}
