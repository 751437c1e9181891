package mx.com.belratix.coreview.fingerprint;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Preferences whose values are stored encrypted with CryptUtil, in a file of their own. A key
 * that was never saved (or was removed) reads as null.
 */
public class GBMCipherPreferences {

    private static final String TAG = "GBMCipherPreferences";
    private static final String PREFERENCES_NAME = "mx.com.belratix.coreview.fingerprint.GBMCipherPreferences";

    private final SharedPreferences preferences;

    public GBMCipherPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Decrypts the value saved under key. Null when the key is missing or cannot be decrypted.
     */
    public String getValue(String key) {
        String encrypted = preferences.getString(key, null);
        if (encrypted == null) {
            return null;
        }
        try {
            return CryptUtil.decrypt(encrypted);
        } catch (Exception e) {
            Log.e(TAG, "No se pudo descifrar " + key, e);
            return null;
        }
    }

    /**
     * Encrypts value and saves it under key; false when encryption or the write fails.
     */
    public boolean saveValue(String value, String key) {
        try {
            String encrypted = CryptUtil.encrypt(value);
            return preferences.edit().putString(key, encrypted).commit();
        } catch (Exception e) {
            Log.e(TAG, "No se pudo cifrar " + key, e);
            return false;
        }
    }

    public void removePassword(String key) {
        preferences.edit().remove(key).apply();
    }
}
