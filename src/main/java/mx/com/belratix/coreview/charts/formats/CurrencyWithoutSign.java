/*
 * Shortens axis values to whole numbers with a K, M or B suffix and no currency sign. Scaled
 * values are rounded up, and the same power-of-1000 count is used as in the other formatters.
 */
package mx.com.belratix.coreview.charts.formats;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import mx.com.belratix.coreview.charts.lib.components.YAxis;
import mx.com.belratix.coreview.charts.lib.formatter.YAxisValueFormatter;

public class CurrencyWithoutSign implements YAxisValueFormatter {
  DecimalFormat format;

  public CurrencyWithoutSign() {
    format = new DecimalFormat("###,###,###,##0");

  }

  @Override
  public String getFormattedValue(float value, YAxis yAxis) {

    String[] sizeSuffix = {"", "K", "M", "B"};
    int thousands = getThousands(value);
    if (thousands == 0) {
      return format.format(value);
    }

    // Example: 1,501 gives thousands 1 and hr 1.501. UP rounding formats that as 2, so the result
    // is "2K".
    float hr = value / (float) Math.pow(1000, thousands);
    format.setRoundingMode(RoundingMode.UP);
    return format.format(hr) + sizeSuffix[thousands];
  }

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
