/*
 * Shortens axis values to a dollar amount with a K, M or B suffix. getThousands picks the power of
 * 1000, and the value is scaled and truncated to whole units. getFraction then appends the first
 * decimal digit whenever it is not zero.
 */
package mx.com.belratix.coreview.charts.formats;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import mx.com.belratix.coreview.charts.lib.components.YAxis;
import mx.com.belratix.coreview.charts.lib.formatter.YAxisValueFormatter;

public class CurrencyFormat implements YAxisValueFormatter {

  DecimalFormat format;

  public CurrencyFormat() {
    format = new DecimalFormat("###,###,###,##0");
  }

  @Override
  public String getFormattedValue(float value, YAxis yAxis) {

    String[] sizeSuffix =
        {"", "K", "M", "B"};
    int thousands = getThousands(value);
    if (thousands == 0) {
      // The DOWN rounding set below is for scaled values only.
      format.setRoundingMode(RoundingMode.HALF_EVEN);
      return "$ " + format.format(value);
    }

    // Example: 2,370,000 gives thousands 2 and hr 2.37. DOWN rounding formats that as 2, and
    // getFraction gives 3, so the result is "$ 2M3".
    float hr = value / (float) Math.pow(1000, thousands);
    format.setRoundingMode(RoundingMode.DOWN);
    return "$ " + format.format(hr) + sizeSuffix[thousands] + (getFraction(hr) == 0 ? "" : getFraction(hr));
  }

  public int getFraction(float f) {
    // First decimal digit of the magnitude, truncated: 2.37 and -2.37 give 3. A result of 0 is
    // left out.
    return (int) (Math.abs(f) * 10 % 10);
  }

  /**
   * Counts how many powers of 1000 the magnitude exceeds. Because the comparison is strict,
   * exactly 1000 returns 0 and 1000.5 returns 1.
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
