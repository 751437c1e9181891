package com.gallavan.webapi.GBMTypes;

/**
 * Totals of a contract on its operation date.
 */
public class GBMContractSummary {

    public String operationDate = "";
    public double initialBalance = 0;
    public double plusMinus = 0;
    public double yield = 0;
    public double currentBalance = 0;
    public boolean isReadOnly = false;
}
