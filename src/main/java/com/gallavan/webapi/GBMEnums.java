package com.gallavan.webapi;

public class GBMEnums {

    /**
     * getValue() is the instrumentType number the server uses. A fund of funds comes from the
     * server with the Equity number and isFundOfFunds set; the app keeps it as 0.
     */
    public enum GBMFundType {
        FundOfFund(0),
        Debt(1),
        Equity(2);

        public static final GBMFundType FUNDOFFUNDS = FundOfFund;
        public static final GBMFundType DEBTFUND = Debt;
        public static final GBMFundType EQUITYFUND = Equity;

        private final int value;

        GBMFundType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * value is the server's idFrequency, matched exactly.
     */
    public enum GBMDepositFrequency {
        unique("Unique"),
        monthly("Monthly"),
        twiceAMonth("TwiceAMonth");

        public final String value;

        GBMDepositFrequency(String value) {
            this.value = value;
        }
    }

    public enum GBMLoginResponseType {
        login,
        signUp
    }

    public enum GBMDepositSettingType {
        ADD,
        UPDATE
    }

    /**
     * Period of the performance chart; value is its length in months.
     */
    public enum GBMFrequency {
        SixMonths(6),
        Year(12),
        ThreeYears(36),
        SixYears(72);

        public final int value;

        GBMFrequency(int value) {
            this.value = value;
        }
    }

    public enum GBMGrouped {
        Month,
        Year
    }

    public enum GBMBehaivor {
        Positions,
        Transactions
    }

    public enum GBMAgreementType {
        NonDiscretionaryByExecution
    }

    public enum GBMAgreementStatus {
        Read,
        Accepted
    }
}
