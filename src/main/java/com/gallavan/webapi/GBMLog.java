package com.gallavan.webapi;

import android.util.Log;

/**
 * Log output of the web API layer, all under one tag.
 */
public class GBMLog {

    private static final String TAG = "GBMWebApi";

    public static void logInfo(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void logDebug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void logError(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
