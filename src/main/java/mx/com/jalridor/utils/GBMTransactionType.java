/*
 * Integer codes grouped by name prefix: time spans, frequencies, transaction statuses, transaction
 * types, order statuses and order types. Within a group the values are distinct, but groups reuse
 * numbers, for example 2 is StatusCompleted, TransactionTypeWithdrawal and OrderStatusNew. An int
 * alone therefore does not say which group it belongs to. Some groups start at 0 and others at 1,
 * and the order-status values are not contiguous.
 */
package mx.com.jalridor.utils;

public class GBMTransactionType {
    /**
     * Time-span codes run from 0 to 4, with 0 meaning all.
     */
    public final static int TimeSpanAll = 0;
    public final static int TimeSpanMonthly = 1;
    public final static int TimeSpanSemester = 2;
    public final static int TimeSpanYear = 3;
    public final static int TimeSpanTriennial = 4;

    /**
     * Frequency codes start at 1, so 0 is not a valid frequency here.
     */
    public final static int FrequencyUnique = 1;
    public final static int FrequencyMonthly = 2;
    public final static int FrequencyTwiceAMonth = 3;

    /**
     * Status codes run from 0 to 10 with no gaps, and 0 means undefined.
     */
    public final static int StatusUndefined = 0;
    public final static int StatusProcessing = 1;
    public final static int StatusCompleted = 2;
    public final static int StatusCanceled = 3;
    public final static int StatusRejected = 4;
    public final static int StatusRefunded = 5;
    public final static int StatusReturned = 6;
    public final static int StatusExtemporarilyRefunded = 7;
    public final static int StatusExtemporarilyReturned = 8;
    public final static int StatusSendingQueue = 9;
    public final static int StatusNotSettled = 10;

    /**
     * Transaction types run from 1 to 6, and 0 has no name in this group.
     */
    public final static int TransactionTypeDeposit = 1;
    public final static int TransactionTypeWithdrawal = 2;
    public final static int TransactionTypeBuy = 3;
    public final static int TransactionTypeSell = 4;
    public final static int TransactionTypeTransfer = 5;
    public final static int TransactionTypeOther = 6;

    /**
     * Order statuses skip values: only 0, 2, 5, 7, 8 and 9 are named, so iterating a plain range
     * would hit unnamed codes.
     */
    public final static int OrderStatusUndefined = 0;
    public final static int OrderStatusNew = 2;
    public final static int OrderStatusCancelled = 5;
    public final static int OrderStatusFill = 7;
    public final static int OrderStatusPartialFilled = 8;
    public final static int OrderStatusRejected = 9;

    /**
     * Order types run from 0 to 5, and 0 means undefined.
     */
    public final static int OrderTypeUndefined = 0;
    public final static int OrderTypeReinvest = 1; //Reinvesión
    public final static int OrderTypeSell = 2;
    public final static int OrderTypeTransfer = 3; // Transfiere fondos entre estrategias
    public final static int OrderTypeWithdrawal = 4;
    public final static int OrderTypeRemoveGoal = 5;
}
