package com.gallavan.webapi.GBMTypes;

/**
 * A withdrawal to send: amount, destination account, origin strategy and the optional concept,
 * numeric reference (0 when none) and two-factor code (null when none).
 */
public class GBMWithdrawal {

    public double amount;
    public GBMBankAccount bankAccount;
    public GBMContract contract;
    public GBMStrategy strategy;
    public String code;
    public String concept;
    public int reference;

    public GBMWithdrawal(double amount, GBMBankAccount bankAccount, GBMContract contract, GBMStrategy strategy, String code, String concept, int reference) {
        this.amount = amount;
        this.bankAccount = bankAccount;
        this.contract = contract;
        this.strategy = strategy;
        this.code = code;
        this.concept = concept;
        this.reference = reference;
    }
}
