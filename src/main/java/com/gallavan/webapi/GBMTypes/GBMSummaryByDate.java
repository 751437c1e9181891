package com.gallavan.webapi.GBMTypes;

/**
 * Amounts of one day.
 */
public class GBMSummaryByDate {

    public double marketValue = 0;
    public double deposits = 0;
    public double withdrawals = 0;
}
