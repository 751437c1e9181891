/*
 * Static helpers that turn numbers into display strings: currency with "$", comma grouping and dot
 * decimals; grouped whole numbers; percentages; and two-decimal rounding. cleanStringWithCurrency
 * does the reverse, reducing formatted currency text to something Double.parseDouble accepts, and
 * the Float overload of getCurrencyFormat uses it to decide whether to show decimals. Most methods
 * build a new DecimalFormat on each call from a currency instance and swap in their own symbols,
 * so no formatter settings carry between calls. Three methods instead assign a pattern-based
 * formatter to the shared decimalFormatter field and use it immediately.
 */
package mx.com.belratix.coreview.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Formatting utilities for currency, percentages and numbers.
 *
 */
public class GBMFormats {



    /**
     * The constant CURRENCY_COUNTRY.
     */
    public static String CURRENCY_COUNTRY = " MXN";
    /**
     * Locale.
     */
    public static Locale locale = new Locale("es", "MX");
    /**
     * Reassigned with a fresh pattern by each method that uses it, immediately before formatting,
     * so an earlier pattern never applies.
     */
    private static DecimalFormat decimalFormatter;

    /**
     * Strips the currency symbol, grouping separators and spaces.
     * Returns "0" for null, empty or meaningless input.
     */
    public static String cleanStringWithCurrency(String value) {
        String strm = "0";
        // Null or empty input yields "0" rather than null, so the result can always go to
        // Double.parseDouble when the input was a formatted amount; for example "$1,500.50"
        // becomes "1500.50".
        if (value != null && value.length() > 0) {
            value = value.replace("$", "").replace(",", "").replace(" ", "");
            value = value.replace("\n ", "");
            value = value.replace("\\s+", "");
            value = value.replaceAll(" ", "");
            // Spaces are already gone at this point, so this only turns runs of other whitespace,
            // such as tabs or newlines, into one space.
            value = value.replaceAll("\\s+", " ");
            // Input made only of symbols and spaces, such as "$ ", ends up empty here.
            if(value.length()==0)
                return "0";
            // A lone "." would make Double.parseDouble throw, so it is reported as zero.
            if(value.equals("."))
                return "0";
            return value;
        }
        return strm;
    }

    /**
     * Gets the Format currency.
     *
     * @param currency the currency
     * @return String   String formated
     */
    public static String getCurrencyFormat(Float currency) {
        try {
            // The locale's currency pattern is kept but its symbols are replaced, so the sign is
            // "$", grouping is "," and the decimal separator is "." regardless of the locale
            // field.
            DecimalFormat formatter = (DecimalFormat) NumberFormat
                    .getCurrencyInstance(locale);

            DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
            symbols.setCurrencySymbol("$");
            symbols.setGroupingSeparator(',');
            symbols.setMonetaryDecimalSeparator('.');
            formatter.setDecimalFormatSymbols(symbols);
            // HALF_UP rounds ties away from zero, so 1.125f prints as "$1.13".
            formatter.setRoundingMode(RoundingMode.HALF_UP);
            formatter.setMaximumFractionDigits(2);
            formatter.setMinimumFractionDigits(2);

            // Formats once with two decimals, reads the number back and compares it with its whole
            // part. A whole or zero result drops the decimals, so 1500.0f gives "$1,500"
            // while 1500.5f gives "$1,500.50".
            double n = Double.parseDouble(cleanStringWithCurrency(formatter.format(currency)));
            // The fraction is taken from the already rounded two-decimal value, so 1500.004f
            // rounds to 1500.00 and is shown as "$1,500".
            Double fraction = n - Math.floor(n);
            if (n == 0 || fraction <= 0) {
                formatter.setMaximumFractionDigits(0);
                formatter.setMinimumFractionDigits(0);
            }
            return formatter.format(currency);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * Same symbols and rounding as the Float overload, but always two decimals, so 1500.0 gives
     * "$1,500.00" and not "$1,500".
     */
    public static String getCurrencyFormat(double currency) {
        try {
            DecimalFormat formatter = (DecimalFormat) NumberFormat
                    .getCurrencyInstance(locale);

            DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
            symbols.setCurrencySymbol("$");
            symbols.setGroupingSeparator(',');
            symbols.setMonetaryDecimalSeparator('.');
            formatter.setDecimalFormatSymbols(symbols);
            formatter.setRoundingMode(RoundingMode.HALF_UP);
            formatter.setMaximumFractionDigits(2);
            formatter.setMinimumFractionDigits(2);

            return formatter.format(currency);

        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * Shows between two and six decimals with HALF_UP, so 1.5 gives "$1.50" and 0.1234567 gives
     * "$0.123457".
     */
    public static String getCurrencyLongFormat(double currency) {
        try {
            DecimalFormat formatter = (DecimalFormat) NumberFormat
            .getCurrencyInstance(locale);

            DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
            symbols.setCurrencySymbol("$");
            symbols.setGroupingSeparator(',');
            symbols.setMonetaryDecimalSeparator('.');
            formatter.setDecimalFormatSymbols(symbols);
            formatter.setRoundingMode(RoundingMode.HALF_UP);
            formatter.setMaximumFractionDigits(6);
            formatter.setMinimumFractionDigits(2);

            return formatter.format(currency);

        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * The pattern has no fraction part and sets no rounding mode, so DecimalFormat's default
     * HALF_EVEN applies: 2.5f gives "2" and 3.5f gives "4". Grouping uses the default locale's
     * separator.
     */
    public static String getDecimalFormat(float value) {
        decimalFormatter = new DecimalFormat("###,###,###,###");
        return decimalFormatter.format(value);
    }

    /**
     * Gets the format value.
     *
     * @param value the value
     * @return the format value
     */
    public static String getPercentageFormat(float value) {
        try {
            // Uses the device's default locale pattern with an empty currency symbol, so only the
            // number and whatever that pattern places around the symbol remain; for example 5f
            // gives "5.00%" where the symbol sits directly before the number.
            DecimalFormat formatter = (DecimalFormat) NumberFormat
                    .getCurrencyInstance();

            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            symbols.setGroupingSeparator(',');
            symbols.setMonetaryDecimalSeparator('.');
            symbols.setCurrencySymbol("");
            formatter.setDecimalFormatSymbols(symbols);

            formatter.setMaximumFractionDigits(2);
            formatter.setMinimumFractionDigits(2);
            return formatter.format(value) + "%";
        } catch (NumberFormatException e) {
            return "";
        }

    }

    /**
     * Same setup as getPercentageFormat but with no "%" and zero to two decimals, so 7.0 gives "7"
     * and 7.456 gives "7.46".
     */
    public static String getPercentageFormatWithOutSymbol(double value) {
        try {
            DecimalFormat formatter = (DecimalFormat) NumberFormat
                    .getCurrencyInstance();

            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            symbols.setGroupingSeparator(',');
            symbols.setMonetaryDecimalSeparator('.');
            symbols.setCurrencySymbol("");
            formatter.setDecimalFormatSymbols(symbols);

            formatter.setMaximumFractionDigits(2);
            formatter.setMinimumFractionDigits(0);
            return formatter.format(value);
        } catch (NumberFormatException e) {
            return "";
        }

    }

    /**
     * Uses the es-MX currency pattern with an empty symbol and no decimals; with no rounding mode
     * set, ties round half-even, so 1234.6 gives "1,235" and 2.5 gives "2".
     */
    public static String getValueWithoutDecimals(double value) {
        try {
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
            symbols.setGroupingSeparator(',');
            symbols.setMonetaryDecimalSeparator('.');
            symbols.setCurrencySymbol("");

            DecimalFormat formatter = (DecimalFormat) NumberFormat
                    .getCurrencyInstance(locale);
            formatter.setMaximumFractionDigits(0);
            formatter.setMinimumFractionDigits(0);
            formatter.setDecimalFormatSymbols(symbols);

            return formatter.format(value);
        } catch (NumberFormatException e) {
            return "";
        }

    }

    public static String getPercentageWithoutDecimals(double value) {
        // Adds "%" to the whole-number text, so 12.7 gives "13%".
        String string = getValueWithoutDecimals(value);
        string = string.concat("%");
        return string;
    }

    public static String getPercentageLongFormat(float value) {
        // Always four decimals and at least one integer digit, so 0.5f gives "0.5000%".
        decimalFormatter = new DecimalFormat("###,###,###,##0.0000");
        return decimalFormatter.format(value) + "%";
    }

    public static String getCurrencyWhitMoreDecimalsFormat(float value) {
        // Six fixed decimals after a "$ " prefix, so 1.5f gives "$ 1.500000"; grouping follows the
        // default locale.
        decimalFormatter = new DecimalFormat("###,###,###,##0.000000");
        return "$ " + decimalFormatter.format(value);
    }

    /**
     * @param d Double value to be rounded to 2 decimals
     * @return A double with the rounded value
     */
    public static Double roundDouble(Double d) {
        // Going through d.toString() rounds the decimal text the double prints, not its exact
        // binary value: 2.675 prints as "2.675" and becomes 2.68, while new BigDecimal(2.675)
        // would give 2.67.
        return new BigDecimal(d.toString()).setScale(2, RoundingMode.HALF_UP)
                .doubleValue();
    }

    /**
     * @param d Double value to be rounded to 2 decimals
     * @return A String with the rounded value
     */
    public static String doubleToString(Double d) {
        // String.format uses the device's default locale, so 3.14159 becomes "3.14" or "3,14"
        // depending on its decimal separator; a null argument prints "null".
        return String.format("%.2f", d);
    }


}
