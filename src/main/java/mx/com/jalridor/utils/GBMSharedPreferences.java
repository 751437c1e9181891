/*
 * Static wrappers over the app's default SharedPreferences for booleans, ints and strings. Each
 * save method writes through an Editor with apply() and returns true. Each getter returns false, 0
 * or an empty string when the context is null or the key is absent.
 */
package mx.com.jalridor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class GBMSharedPreferences {

    /**
     * Requires a non-null context: only the getters check for null, and the same holds for saveInt
     * and saveValue.
     */
    public static boolean saveBoolean(boolean value, String key, Context context) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        // apply() returns before the write reaches disk, so the true result only means the change
        // was queued in memory; a read right after sees the new value.
        editor.apply();
        return true;

    }

    public static boolean getBoolean(String key, Context context) {

        // A null context yields the same default as a missing key, so callers cannot tell the two
        // cases apart.
        if (context == null) {
            return false;
        }
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean(key, false);

    }

    public static boolean saveInt(int value, String key, Context context) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
        return true;

    }

    public static int getInt(String key, Context context) {

        if (context == null) {
            return 0;
        }
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getInt(key, 0);

    }

    public static boolean saveValue(String value, String key, Context context) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
        return true;

    }

    /**
     * Reads the string twice. A missing key gives "" through the default argument, and the else
     * branch also yields "".
     */
    public static String getValue(String key, Context context) {

        if (context == null) {
            return "";
        }
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        if (sharedPreferences.getString(key, "") != null) {
            return sharedPreferences.getString(key, "");
        } else {
            return "";
        }

    }

}
