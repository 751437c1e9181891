/*
 * Static text helpers: reading an asset into a String, reformatting a timestamp as day/month/year,
 * title-casing words, checking for empty strings, testing the password rule, numeric parsing,
 * wrapping text in styled HTML and picking the gain or loss label. Each method works on its
 * arguments alone and keeps no state.
 */
package mx.com.jalridor.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spanned;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class GBMStringUtils {

    /**
     * Sizes the buffer from available(), fills it with one read() call and decodes the bytes with
     * the platform default charset. A missing asset makes open() throw IOException, which
     * propagates to the caller.
     */
    public static String AssetJSONFile(String filename, Context context) throws IOException {
        AssetManager manager = context.getAssets();
        InputStream file = manager.open(filename);
        byte[] formArray = new byte[file.available()];
        file.read(formArray);
        file.close();

        return new String(formArray);
    }

    /**
     * Removes only the literal "-06:00" suffix, then parses the yyyy-MM-ddTHH:mm:ss form and
     * prints dd/MM/yyyy, dropping the time. parse() ignores trailing text, so other offsets are
     * silently dropped. Unparseable input returns "", and a null input throws at replace().
     */
    public static String formatStringDate(String stringDate) {

        try {
            stringDate = stringDate.replace("-06:00", "");

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

            Date parsedDate = format.parse(stringDate);

            SimpleDateFormat formatback = new SimpleDateFormat("dd/MM/yyyy");

            return formatback.format(parsedDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";

    }

    /**
     * Splits on single spaces, uppercases each word's first character and lowercases the rest, and
     * appends a space after every word. For example, "hOLA mundo" becomes "Hola Mundo " with a
     * trailing space. A leading or doubled space produces an empty word, on which substring(0, 1)
     * throws.
     */
    public static String properCase(String str) {

        if (str == null || str.length() == 0)
            return str;

        String arrWords[] = str.split(" ");
        String formatted = "";

        for (String word : arrWords) {
            word = word.substring(0, 1).toUpperCase() + word.toLowerCase().substring(1, word.length()) + " ";
            formatted += word;
        }

        return formatted;
    }

    /**
     * Only null and zero length count as empty; a string of spaces returns true.
     */
    public static boolean noEmpty(String text) {

        if (text == null) {
            return false;
        } else if (text.length() == 0) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean validatePassword(String password) {

        // Needs length 8 or more; the lookahead requires an A–Z letter anywhere and [0-9]+
        // requires a digit. For example, "Abcdefg1" passes, and "abcdefg1" fails for lack of an
        // uppercase letter. A null password throws.
        return password.length() >= 8 && Pattern.compile("^(?=.*[A-Z]).*[0-9]+.*").matcher(password).find();
    }

    /**
     * Accepts anything Double.parseDouble accepts, including surrounding whitespace, exponents
     * such as "1e3", "NaN" and "Infinity". An empty string throws NumberFormatException and so
     * returns false.
     */
    public static boolean isNumeric(@NonNull String text) {

        try {
            Double.parseDouble(text);

            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static Spanned formatHTML(String text, int size) {

        // text is inserted unescaped, so any markup it contains is interpreted by Html.fromHtml;
        // size fills the %d.
        return Html.fromHtml(String.format("<span style='font-family: '-sans-serif'; font-size: %d'><font color='#646B73'>%s</font></span>", size, text));
    }

    /**
     * Only a negative value yields HANDICAP. Zero, positive values and NaN, which fails every
     * comparison, keep the initial CAPITAL_GAIN.
     */
    public static String getPlusMinusMessage(double value) {

        String message = GBMConstants.CAPITAL_GAIN;

        if (value > 0) {
            message = GBMConstants.CAPITAL_GAIN;
        } else if (value < 0) {
            message = GBMConstants.HANDICAP;
        } else if (value == 0) {
            message = GBMConstants.CAPITAL_GAIN;
        }

        return message;
    }
}
