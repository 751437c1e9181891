/*
 * Loads "fonts/<name>.ttf" from assets the first time a name is requested, then returns the same
 * Typeface from a static map for later calls with that name.
 */
package mx.com.belratix.coreview.utils.datepicker;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.util.SimpleArrayMap;

public class TypefaceHelper {

    private static final SimpleArrayMap<String, Typeface> cache = new SimpleArrayMap<String, Typeface>();

    public static Typeface get(Context c, String name) {
        // Holding the lock across the check and the insert means two threads asking for a new name
        // create only one Typeface.
        synchronized (cache) {
            if (!cache.containsKey(name)) {
                Typeface t = Typeface.createFromAsset(c.getAssets(), String.format("fonts/%s.ttf", name));
                cache.put(name, t);
                return t;
            }
            return cache.get(name);
        }
    }



}
