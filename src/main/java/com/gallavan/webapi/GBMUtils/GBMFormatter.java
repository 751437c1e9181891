package com.gallavan.webapi.GBMUtils;

public class GBMFormatter {

    //Recibe un numero decimal, lo multiplica por 100
    public static double decimalToPercentage(double value) {
        // Example: 0.125 becomes 12.5; the result is not rounded.
        return value * 100;
    }
}
