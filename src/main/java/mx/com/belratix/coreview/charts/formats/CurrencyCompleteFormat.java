/*
 * Formats axis values as full dollar amounts with thousands grouping and exactly two decimals, so
 * 1234.5 becomes $1,234.50.
 */
package mx.com.belratix.coreview.charts.formats;

import java.text.DecimalFormat;

import mx.com.belratix.coreview.charts.lib.components.YAxis;
import mx.com.belratix.coreview.charts.lib.formatter.YAxisValueFormatter;

public class CurrencyCompleteFormat implements YAxisValueFormatter {

  DecimalFormat format;

  public CurrencyCompleteFormat() {
    format = new DecimalFormat("$###,###,###,##0.00");
  }

  @Override
  public String getFormattedValue(float value, YAxis yAxis) {
    return format.format(value);
  }
}
