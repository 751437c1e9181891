/*
 * Converts the current time or a Date to whole Unix seconds by dropping milliseconds.
 */
package com.gallavan.webapi.GBMUtils;

import java.util.Date;

public class GBMUnixTimeStamp {

    public static String unixTimeStamp() {
        return String.valueOf(System.currentTimeMillis()/1000);
    }

    public static Long unixTimeStampFromDate(Date date) {
        return date.getTime()/1000;
    }

}
