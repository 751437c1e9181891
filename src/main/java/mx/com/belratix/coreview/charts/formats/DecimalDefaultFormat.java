/*
 * Formats axis values with two decimals up to a magnitude of 1000, and above that as whole numbers
 * with a K, M or B suffix. It also offers two static helpers: a dollar-prefixed two-decimal
 * string, and a dd/MM/yyyy to timestamp-text converter.
 */
package mx.com.belratix.coreview.charts.formats;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import mx.com.belratix.coreview.charts.lib.components.YAxis;
import mx.com.belratix.coreview.charts.lib.formatter.YAxisValueFormatter;

public class DecimalDefaultFormat implements YAxisValueFormatter {
  DecimalFormat format;
  private static DecimalFormat decimalFormatter;

  public DecimalDefaultFormat() {
    format = new DecimalFormat("###,###,###,##0.00");
  }

  @Override
  public String getFormattedValue(float value, YAxis yAxis) {

    String[] sizeSuffix = {"", "K", "M", "B"};
    int thousands = getThousands(value);
    if (thousands == 0) {
      return format.format(value);
    }

    // A fresh whole-number format is used, so the shared two-decimal field keeps its pattern.
    // Example: 45,600 gives hr 45.6, which formats with the default HALF_EVEN rounding as "46K".
    DecimalFormat shortFormat = new DecimalFormat("###,###,###,##0");
    float hr = value / (float) Math.pow(1000, thousands);
    return shortFormat.format(hr) + sizeSuffix[thousands];
  }

  /**
   * Works without an instance, for example 1234.5 gives "$ 1,234.50".
   */
  public static String getCurrencyFormat(float value) {
    decimalFormatter = new DecimalFormat("###,###,###,##0.00");
    return "$ " + decimalFormatter.format(value);
  }

  /**
   * Metodo que formatea una fecha de dd/MM/yyyy a yyyy-MM-dd'T'HH:mm:ss.000Z
   * 
   * @param dtStart 
   *            Fecha a formatear
   * @return String Cadena resultante, vacia si la fecha no es valida
   */
  public static String formatDate(String dtStart) {
    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
    String output = "";
    Date date;
    try {
      date = format.parse(dtStart);
      SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
      // The input has no time, so the hours always print as 00:00:00. The ".000Z" is fixed text,
      // and no conversion to UTC is made.
      output = format2.format(date) + ".000Z";
    } catch (ParseException e1) {
      e1.printStackTrace();
    }
    return output;
  }

  /**
   * Same strict threshold as the other formatters: exactly 1000 stays unscaled with two decimals.
   */
  public int getThousands(float value) {
    int cont = 0;
    if (value < 0) {
      value *= -1;
    }
    float minimum = 1000;
    while (value > minimum) {
      minimum *= 1000;
      cont += 1;
    }
    return cont;
  }

}
