/*
 * Holds the fields of one deposit record, including amounts, dates, ids and flags, with a getter
 * and setter per field and no validation or logic of its own.
 */
package com.gallavan.webapi;

public class GBMSaveDeposit {

    /**
     * Primitive int fields default to 0 when never set, so an unset id cannot be told apart from
     * an explicit 0.
     */
    private int depositId;
    private String checkingAccountId;
    private String contractId;
    /**
     * Amounts are boxed Double and stay null until set; unboxing one in arithmetic, such as
     * getAmount() * 2 on a fresh object, throws NullPointerException.
     */
    private Double amount;
    private Double amountTax;
    private String captionReference;
    /**
     * Dates are kept as plain strings; the setters accept any text, so format and ordering between
     * start, finish and next charge dates are not checked here.
     */
    private String startDate;
    private String finishDate;
    private String nextChargeDate;
    private int periodicityType;
    /**
     * These Boolean flags start as null, not false, so a condition like if (getEnable()) throws
     * NullPointerException until setEnable has been called.
     */
    private Boolean enable;
    private Boolean removed;
    private Boolean isCancelable;
    private String fecTentativaCobro;
    private int bankId;

    /**
     * Like depositId, these ids read as 0 until assigned.
     */
    private int paymentId;
    private int paymentSettingsId;
    private int masterModelPortfolioId;
    private int masterModelSubAccountId;
    private int masterModelSsiId;
    private String accountId;

    /**
     * Same null rule as amount applies to both Double fields here, and insertedStatus is a Boolean
     * that is null until set.
     */
    private Double contractAmountDay;
    private Double amountAvailable;
    private Boolean insertedStatus;

    public int getDepositId() {
        return depositId;
    }

    /**
     * Setters store the value as passed, with no range check, so negative ids are accepted.
     */
    public void setDepositId(int depositId) {
        this.depositId = depositId;
    }

    public String getCheckingAccountId() {
        return checkingAccountId;
    }

    public void setCheckingAccountId(String checkingAccountId) {
        this.checkingAccountId = checkingAccountId;
    }

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        // The Double reference is stored as given; passing null returns the amount to its initial
        // unset state.
        this.amount = amount;
    }

    public Double getAmountTax() {
        return amountTax;
    }

    public void setAmountTax(Double amountTax) {
        this.amountTax = amountTax;
    }

    public String getCaptionReference() {
        return captionReference;
    }

    public void setCaptionReference(String captionReference) {
        this.captionReference = captionReference;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    public String getNextChargeDate() {
        return nextChargeDate;
    }

    public void setNextChargeDate(String nextChargeDate) {
        this.nextChargeDate = nextChargeDate;
    }

    public int getPeriodicityType() {
        return periodicityType;
    }

    public void setPeriodicityType(int periodicityType) {
        this.periodicityType = periodicityType;
    }

    public Boolean getEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public Boolean getRemoved() {
        return removed;
    }

    public void setRemoved(Boolean removed) {
        this.removed = removed;
    }

    public int getBankId() {
        return bankId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public String getFecTentativaCobro() {
        return fecTentativaCobro;
    }

    public void setFecTentativaCobro(String fecTentativaCobro) {
        this.fecTentativaCobro = fecTentativaCobro;
    }

    /**
     * Under JavaBeans naming this getter and setter pair exposes a property called isCancelable,
     * matching the field, because the "is" prefix marks only primitive boolean getters.
     */
    public Boolean getIsCancelable() {
        return isCancelable;
    }

    public void setIsCancelable(Boolean isCancelable) {
        this.isCancelable = isCancelable;
    }

    public Double getAmountAvailable() {
        return amountAvailable;
    }

    public void setAmountAvailable(Double amountAvailable) {
        this.amountAvailable = amountAvailable;
    }

    public Double getContractAmountDay() {
        return contractAmountDay;
    }

    public void setContractAmountDay(Double contractAmountDay) {
        this.contractAmountDay = contractAmountDay;
    }

    public Boolean getInsertedStatus() {
        return insertedStatus;
    }

    public void setInsertedStatus(Boolean insertedStatus) {
        this.insertedStatus = insertedStatus;
    }

    public int getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(int paymentId) {
        this.paymentId = paymentId;
    }

    public int getPaymentSettingsId() {
        return paymentSettingsId;
    }

    public void setPaymentSettingsId(int paymentSettingsId) {
        this.paymentSettingsId = paymentSettingsId;
    }

    public int getMasterModelPortfolioId() {
        return masterModelPortfolioId;
    }

    public void setMasterModelPortfolioId(int masterModelPortfolioId) {
        this.masterModelPortfolioId = masterModelPortfolioId;
    }

    public int getMasterModelSubAccountId() {
        return masterModelSubAccountId;
    }

    public void setMasterModelSubAccountId(int masterModelSubAccountId) {
        this.masterModelSubAccountId = masterModelSubAccountId;
    }

    public int getMasterModelSsiId() {
        return masterModelSsiId;
    }

    public void setMasterModelSsiId(int masterModelSsiId) {
        this.masterModelSsiId = masterModelSsiId;
    }

    public String getAccountId() {
        return accountId;
    }

    /**
     * accountId is a String kept apart from the int bankId and the String checkingAccountId;
     * nothing here links or checks them against each other.
     */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
