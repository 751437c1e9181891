/*
 * Plain holder for one push notification: its ids, title, message and dates as public fields, with
 * no logic of its own.
 */
package com.gallavan.webapi.GBMTypes;

/**
 * A push notification of the contract.
 */
public class GBMNotification {

    public int pushNotificationId;
    public String goalId;
    public String goalDestinationId;
    public String goalNameA;
    public String title;
    public String message;
    public int notificationTypeId;
    public String date;
    public long creationDateTimeStamp;

    public GBMNotification() {
    }
}
