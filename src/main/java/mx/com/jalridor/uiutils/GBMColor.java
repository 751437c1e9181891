package mx.com.jalridor.uiutils;

import android.graphics.Color;

/**
 * Base colours of the fund types, the same as R.color.equity_fund, debt_fund and fund_of_funds,
 * and shades of them for the instrument rows.
 */
public class GBMColor {

    public static class EquityRGBColor {
        public static final int red = 0xE5;
        public static final int green = 0x73;
        public static final int blue = 0x2E;
    }

    public static class DebtRGBColor {
        public static final int red = 0x2E;
        public static final int green = 0x8B;
        public static final int blue = 0xC0;
    }

    public static class FundOfFundRGBColor {
        public static final int red = 0x3F;
        public static final int green = 0xAF;
        public static final int blue = 0x86;
    }

    /**
     * Adds gradient to each channel: a positive value gives a lighter shade and a negative one a
     * darker shade. Each channel stays within 0-255.
     */
    public static int getPaletteColor(int red, int green, int blue, float gradient) {
        return Color.rgb(shift(red, gradient), shift(green, gradient), shift(blue, gradient));
    }

    private static int shift(int channel, float gradient) {
        int value = Math.round(channel + gradient);
        return Math.max(0, Math.min(255, value));
    }
}
