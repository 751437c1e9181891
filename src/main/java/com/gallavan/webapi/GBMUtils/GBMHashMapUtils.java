/*
 * Logs timestamp-keyed maps, rebuilds them in ascending key order, and turns a yyyy-MM-dd date
 * into Unix seconds. Both sort methods copy the entries into a list, sort that list by the Long
 * key, then refill a LinkedHashMap so that insertion order carries the sorted order; values never
 * take part in the comparison.
 */
package com.gallavan.webapi.GBMUtils;

import com.gallavan.webapi.GBMLog;
import com.gallavan.webapi.GBMTypes.GBMSummaryByDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class GBMHashMapUtils {

    public static void printMap(Map<Long, GBMSummaryByDate> queryDate){
        for (Map.Entry<Long, GBMSummaryByDate> entry : queryDate.entrySet()) {
            // Each value must be non-null, because its fields are read directly.
            GBMLog.logInfo("Key (TimeStamp) : " + entry.getKey() + " MarketValue : " + entry.getValue().marketValue + " Deposits : " + entry.getValue().deposits + " Withdrawals : " + entry.getValue().withdrawals);
        }
    }

    public static void printMapLongDouble(Map<Long, Double> queryDate){
        for (Map.Entry<Long, Double> entry : queryDate.entrySet()) {
            GBMLog.logInfo("Key (TimeStamp) : " + entry.getKey() + " Price : " + entry.getValue());
        }
    }

    /**
     * Returns a new map and leaves the input as it was; an empty input gives an empty map.
     */
    public static Map<Long, GBMSummaryByDate> sortMap( Map<Long, GBMSummaryByDate> queryDays){
        List<Map.Entry<Long, GBMSummaryByDate>> list =
                new LinkedList<Map.Entry<Long, GBMSummaryByDate>>( queryDays.entrySet() );

        Collections.sort( list, new Comparator<Map.Entry<Long, GBMSummaryByDate>>()
        {
            public int compare( Map.Entry<Long, GBMSummaryByDate> o1, Map.Entry<Long, GBMSummaryByDate> o2 )
            {
                return (o1.getKey().compareTo( o2.getKey() ));
            }
        } );

        Map<Long, GBMSummaryByDate> result = new LinkedHashMap<Long, GBMSummaryByDate>();
        for (Map.Entry<Long, GBMSummaryByDate> entry : list) {
            result.put(entry.getKey(), entry.getValue());
        }

        GBMLog.logInfo("Sorted Map Size: " + String.valueOf(result.size()));

        return result;
    }

    /**
     * The declared type is HashMap but the object is a LinkedHashMap, so iteration keeps ascending
     * key order only while the result is not copied into a plain HashMap.
     */
    public static HashMap<Long, Double> sortMapLongDouble( Map<Long, Double> queryDays){
        List<Map.Entry<Long, Double>> list =
                new LinkedList<Map.Entry<Long, Double>>( queryDays.entrySet() );

        Collections.sort( list, new Comparator<Map.Entry<Long, Double>>()
        {
            public int compare( Map.Entry<Long, Double> o1, Map.Entry<Long, Double> o2 )
            {
                return (o1.getKey().compareTo( o2.getKey() ));
            }
        } );

        HashMap<Long, Double> result = new LinkedHashMap<Long, Double>();
        for (Map.Entry<Long, Double> entry : list) {
            result.put(entry.getKey(), entry.getValue());
        }

        GBMLog.logInfo("Sorted Map Size: " + String.valueOf(result.size()));

        return result;
    }

    public static Long stringDateToTimeStamp(String strDate) {
        Long timestamp = null;

        // The first parser reads the text in the device's default time zone, as reported by
        // Calendar.
        SimpleDateFormat parserSDF=new SimpleDateFormat("yyyy-MM-dd", new Locale("en", "US", "POSIX"));
        TimeZone tz = Calendar.getInstance().getTimeZone();
        parserSDF.setTimeZone(tz);

        try {
            java.util.Date date = parserSDF.parse(strDate);
            TimeZone mexicoCityZone = TimeZone.getTimeZone("America/Mexico_City");

            SimpleDateFormat mexicoCityParser=new SimpleDateFormat("yyyy-MM-dd", new Locale("en", "US", "POSIX"));
            mexicoCityParser.setTimeZone(mexicoCityZone);

            // Formatting back to the same day string and reparsing it in America/Mexico_City gives
            // midnight of that calendar day in Mexico City, whatever zone the device uses.
            java.util.Date newDate = mexicoCityParser.parse(parserSDF.format(date));

            timestamp = GBMUnixTimeStamp.unixTimeStampFromDate(newDate);

        } catch (ParseException e) {
            // On a parse failure the trace is printed and null is returned, so callers must check
            // for null.
            e.printStackTrace();
        }

        return timestamp;
    }
}
