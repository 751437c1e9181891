/*
 * Converts dates between date-picker values, UI text and a service's timestamp strings. Picker
 * input (day, zero-based month, year) becomes "dd/MM/yyyy" for display or "yyyy-MM-dd" plus a
 * fixed "T00:00:00-06:00" suffix for requests. Service timestamps are handled as text: the literal
 * "-06:00" is stripped before parsing with "yyyy-MM-dd'T'HH:mm:ss" and appended again after
 * formatting, so no offset conversion takes place. Parse failures never propagate: parseDate
 * returns null, the string methods return "", and calculateEndDate returns 0.
 */
package mx.com.belratix.coreview.utils.datepicker;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class GBMCalendarUtils {

    public static final String FORMAT_CURRENT_DATE = "dd/MM/yyyy";
    public static final String FORMAT_DATE_WITH_MINUTES = "dd/MM/yyyy HH:mm:ss";
    public static final String FORMAT_SHORT_DATE = "MMM yy";
    /**
     * Appended to request dates as a fixed midnight time with offset; the parsing methods remove
     * the "-06:00" part again before parsing.
     */
    public static final String TIME_ZONE_FORMAT = "T00:00:00-06:00";
    /**
     * currentDateSummary parses the text held here as a timestamp, so it must contain a value in
     * "yyyy-MM-dd'T'HH:mm:ssZZZZZ" form before that call.
     */
    public static String SUMMARY_DATE = "dd-MMMM-yyyy";
    public static final String FORMAT_SUMMARY_DATE = "MMM yy";
    public static String REQUEST_DATE = "yyyy-MM-dd";

    /**
     * It formats the DatePicker date to show in the UI.
     * This method format the date with '/' separator
     *
     * @return String
     */
    public static String formaterDateCalendarUI(int day, int month, int year) {
        // Month is taken as zero-based and incremented; day and month are padded to two digits
        // while the year is not, so day 5 and month 0 become "05" and "01".
        String dayConvert = "";
        String monthConvert = "";
        String yearConvert = "";

        dayConvert = Integer.toString(day);
        monthConvert = Integer.toString((month + 1));
        yearConvert = Integer.toString(year);

        if (dayConvert.length() == 1) {
            dayConvert = "0" + dayConvert;
        }

        if (monthConvert.length() == 1) {
            monthConvert = "0" + monthConvert;
        }

        return new StringBuffer().append(dayConvert).append("/")
                .append(monthConvert).append("/").append(yearConvert).toString();
    }

    /**
     * It formats the DatePicker date to perform a service call.
     * This method format the date with '-' separator
     *
     * @param day
     * @param month
     * @param year
     * @return String
     */

    public static String formaterDateCalendarServices(int day, int month, int year) {
        // Same padding as the UI variant, but in year-month-day order with "-" and the
        // TIME_ZONE_FORMAT suffix.
        String dayConvert = "";
        String monthConvert = "";
        String yearConvert = "";

        dayConvert = Integer.toString(day);
        monthConvert = Integer.toString((month + 1));
        yearConvert = Integer.toString(year);

        if (dayConvert.length() == 1) {
            dayConvert = "0" + dayConvert;
        }

        if (monthConvert.length() == 1) {
            monthConvert = "0" + monthConvert;
        }

        return new StringBuffer().append(yearConvert).append("-")
                .append(monthConvert).append("-").append(dayConvert).append(GBMCalendarUtils.TIME_ZONE_FORMAT).toString();
    }

    /**
     * Reads no clock; it parses SUMMARY_DATE and writes it in Spanish as "Al d de MMMM del yyyy",
     * returning "" when parsing fails.
     */
    public static String currentDateSummary() {
        String summaryDate = "";
        try {
            Locale locale = new Locale("es", "ES");
            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", locale);
            Date input = inputFormat.parse(SUMMARY_DATE);
            DateFormat outputFormat = new SimpleDateFormat("'Al' d 'de' MMMM 'del' yyyy", locale);
            summaryDate = outputFormat.format(input);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return summaryDate;
    }

    public static String formatDateFromString(String serviceDate) {
        return formatDateFromStringWithFormat(serviceDate, FORMAT_CURRENT_DATE);
    }

    public static String formatDateFromStringWithFormat(String serviceDate, String finalFormat) {
        // Only the literal "-06:00" is removed; the millisecond pattern is tried only when the
        // first parse returns null. DateFormat.parse(String) ignores any text after the part it
        // matched.
        String editedDate = serviceDate.replace("-06:00", "");
        String dateParseResult = parseDate(editedDate, "yyyy-MM-dd'T'HH:mm:ss", finalFormat);
        if (dateParseResult != null) {
            return dateParseResult;
        } else {
            return parseDate(editedDate, "yyyy-MM-dd'T'HH:mm:ss.SSS", finalFormat);
        }
    }

    /**
     * Returns null on a parse failure, which formatDateFromStringWithFormat uses to try its second
     * pattern.
     */
    public static String parseDate(String editedDate, String serverFormat, String finalFormat) {
        String date = null;
        try {
            Locale local = new Locale("es", "MX");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(serverFormat, local);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date convertedDate = simpleDateFormat.parse((editedDate));
            // Printed in UTC too, so the date and time read as the service wrote them, whatever
            // the device's zone.
            simpleDateFormat = new SimpleDateFormat(finalFormat, local);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            date = simpleDateFormat.format(convertedDate);
        } catch (ParseException e) {
            // Nothing to do here
        }
        return date;
    }

    /**
     * Parses and prints in the device's zone, so the day does not shift; day 5 of January prints
     * as "05 de enero". Returns "" on failure.
     */
    public static String shortFormatDateWithOutTimeZone(String serviceDate) {
        String monthDate = "";
        try {
            String edditetDate;
            edditetDate = serviceDate.replace("-06:00", "");
            Locale locale = new Locale("es", "ES");
            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", locale);
            Date input = inputFormat.parse(edditetDate);
            DateFormat outputFormat = new SimpleDateFormat("dd 'de' MMMM", locale);
            monthDate = outputFormat.format(input);
        } catch (ParseException ex) {
            ex.printStackTrace();

        }
        return monthDate;
    }

    /**
     * All spaces are removed first, so "05 / 01 / 24" parses like "05/01/24"; SimpleDateFormat
     * places a two-digit year within 80 years before or 20 years after the current date. Returns
     * "" on failure, otherwise a request date with the midnight suffix.
     */
    public static String formatShortDateToRequestDate(String serviceDate) {
        String monthDate = "";
        try {
            String edditetDate;
            edditetDate = serviceDate.replace(" ", "");
            Locale locale = new Locale("es", "ES");
            DateFormat inputFormat = new SimpleDateFormat("dd/MM/yy", locale);
            Date input = inputFormat.parse(edditetDate);
            DateFormat outputFormat = new SimpleDateFormat(REQUEST_DATE);
            monthDate = outputFormat.format(input);
            monthDate = monthDate + "T00:00:00-06:00";
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return monthDate;
    }

    /**
     * No locale is passed to the output format, so the "MMM yy" month abbreviation follows the
     * device language. Returns "" on failure.
     */
    public static String formatShortDateFromString(String serviceDate) {
        String monthDate = "";
        try {
            String edditetDate;
            edditetDate = serviceDate.replace("-06:00", "");
            Locale locale = new Locale("es", "ES");
            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", locale);
            Date input = inputFormat.parse(edditetDate);
            DateFormat outputFormat = new SimpleDateFormat(FORMAT_SUMMARY_DATE);
            monthDate = outputFormat.format(input);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return monthDate;
    }

    /**
     * Counts whole days between now and the parsed date, truncating partial days, and always
     * returns zero or a negative number because the difference is made absolute before negation;
     * 36 hours in either direction gives -1. A parse failure also returns 0.
     */
    public static int calculateEndDate(String serviceDate) {
        int numberDays = 0;
        try {
            String edditetDate;
            edditetDate = serviceDate.replace("-06:00", "");
            Locale locale = new Locale("es", "ES");
            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", locale);
            Date input = inputFormat.parse(edditetDate);
            Date date = new Date();
            long diff = Math.abs(date.getTime() - input.getTime());
            // 86,400,000 ms per day, which fits in an int before widening.
            long days = diff / (24 * 60 * 60 * 1000);
            return (int) days * -1;
        } catch (ParseException ex) {
            ex.printStackTrace();

        }
        return numberDays;
    }

    /**
     * Formats the device's local time and adds "-06:00" as text, whatever the device's actual
     * offset is.
     */
    public static String getCurrentDateString() {
        Locale local = new Locale("es", "ES");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", local);
        return simpleDateFormat.format(new Date()) + "-06:00";
    }

}
