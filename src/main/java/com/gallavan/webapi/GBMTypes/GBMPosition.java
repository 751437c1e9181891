package com.gallavan.webapi.GBMTypes;

/**
 * Point of a strategy's performance chart: the average cost on a date.
 */
public class GBMPosition {

    public String operationDate = "";
    public Double averageCost = 0.0;
}
