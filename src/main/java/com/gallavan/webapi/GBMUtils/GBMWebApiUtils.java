/*
 * Null-or-empty checks for string arrays and strings; null counts as empty.
 */
package com.gallavan.webapi.GBMUtils;

public class GBMWebApiUtils {

    public static boolean isEmptyArray(String[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
