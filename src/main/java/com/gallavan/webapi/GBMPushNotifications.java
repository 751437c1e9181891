/*
 * Registers and removes a device's push token and the user's push subscription on the server, and
 * fetches a contract's notifications. Each static method builds a JSON body from shared state and
 * posts it through the GBMRequest shared instance to an endpoint named in GBMServerConfig. That
 * state is mostly GBMWebApiSetup.deviceType plus the current token and the first contractsBP entry
 * of the GBMUserAccount shared instance. Outcomes reach the caller through the callback it passes
 * in. The fetch method instead reads the contract id from GBMContract and rebuilds the
 * notifications list held by GBMUserAccount, which callers read once success is signalled.
 */
package com.gallavan.webapi;

import com.gallavan.webapi.GBMTypes.GBMContract;
import com.gallavan.webapi.GBMTypes.GBMNotification;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton para llamar servicios de notificaciones push
 */
public class GBMPushNotifications {

    /**
     * Holds the single instance once sharedInstance has created it; being public, it can also be
     * set or reset directly, which changes what later sharedInstance calls return.
     */
    public static GBMPushNotifications instance;

    public static GBMPushNotifications sharedInstance() {
        // Creates the instance on the first call; later calls return that same object.
        if (instance == null)
            instance = new GBMPushNotifications();
        return instance;
    }

    //Agregar Notificaciones de push
    public static void addUserPushNotifications(final GBMResponse.serverHandler mci) {

        // Needs contractsBP to hold at least one entry, because only index 0 supplies contractId
        // and oldContractId. If any put throws, the outer catch only prints the stack trace: no
        // request is sent and mci gets neither success nor fail.
        JSONObject params = new JSONObject();
        try {
            params.put("deviceType", GBMWebApiSetup.deviceType);
            params.put("token", GBMUserAccount.sharedInstance().currentToken);
            params.put("contractId", GBMUserAccount.sharedInstance().contractsBP.get(0).contractId);
            params.put("oldContractId", GBMUserAccount.sharedInstance().contractsBP.get(0).oldContractId);
            // On success the response body is ignored and mci.success() receives no data.
            GBMRequest.sharedInstance().POST(GBMServerConfig.AddUserPushNotifications, params.toString(), new GBMRequest.response() {
                @Override
                public void success(String json, InputStream inputStream) {
                    mci.success();
                }

                @Override
                public void fail(String json, InputStream inputStream, GBMError error) {

                    // A missing body gives the generic GBMError.MESSAGE_ERROR with error code and
                    // event id both 0.
                    if (json == null) {
                        mci.fail(GBMError.MESSAGE_ERROR, 0, 0);
                    } else {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(json);
                            // Missing keys fall back to defaults, so a body of {"ErrorCode":12}
                            // reports fail("", 12, 0).
                            String messageError = jsonObject.optString("ErrorMessage", "");
                            int numberError = jsonObject.optInt("ErrorCode", 0);
                            int eventId = jsonObject.optInt("EventId", 0);
                            mci.fail(messageError, numberError, eventId);
                            GBMLog.logError("addUserPushNotification error " + json);
                        } catch (JSONException ex) {
                            // A body that is not a JSON object, such as an HTML error page, falls
                            // back to the same generic error as a missing body.
                            ex.printStackTrace();
                            mci.fail(GBMError.MESSAGE_ERROR, 0, 0);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //Eliminar Notificaciones de push
    public static void deleteUserPushNotifications(final GBMResponse.server mci) {

        // Sends the same four fields as addUserPushNotifications but reports through
        // GBMResponse.server, whose fail carries no message or codes.
        JSONObject params = new JSONObject();
        try {
            params.put("deviceType", GBMWebApiSetup.deviceType);
            params.put("contractId", GBMUserAccount.sharedInstance().contractsBP.get(0).contractId);
            params.put("oldContractId", GBMUserAccount.sharedInstance().contractsBP.get(0).oldContractId);
            params.put("token", GBMUserAccount.sharedInstance().currentToken);
            GBMRequest.sharedInstance().POST(GBMServerConfig.DeleteUserPushNotifications, params.toString(), new GBMRequest.response() {
                @Override
                public void success(String json, InputStream inputStream) {
                    mci.success();
                }

                @Override
                public void fail(String json, InputStream inputStream, GBMError error) {
                    JSONObject jsonObject = null;
                    // mci.fail() runs before the body is parsed, so parsing affects only the log
                    // line; a body that is not a JSON object leaves jsonObject null and the log
                    // shows "null".
                    mci.fail();
                    try {
                        jsonObject = new JSONObject(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    GBMLog.logError("deleteUserPushNotifications error" + jsonObject);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //Eliminar TOKEN para notificaciones de push
    public static void deleteTokenPushNotifications(final GBMResponse.serverHandler mci) {

        // Same request body as the other contract calls. Failures are decoded as in
        // addUserPushNotifications: ErrorMessage, ErrorCode and EventId are passed on, with zeros
        // or the generic message when they are absent.
        JSONObject params = new JSONObject();
        try {
            params.put("deviceType", GBMWebApiSetup.deviceType);
            params.put("contractId", GBMUserAccount.sharedInstance().contractsBP.get(0).contractId);
            params.put("oldContractId", GBMUserAccount.sharedInstance().contractsBP.get(0).oldContractId);
            params.put("token", GBMUserAccount.sharedInstance().currentToken);
            GBMRequest.sharedInstance().POST(GBMServerConfig.DeleteTokenPushNotifications, params.toString(), new GBMRequest.response() {
                @Override
                public void success(String json, InputStream inputStream) {
                    mci.success();
                }

                @Override
                public void fail(String json, InputStream inputStream, GBMError error) {
                    if (json == null) {
                        mci.fail(GBMError.MESSAGE_ERROR, 0, 0);
                    } else {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(json);
                            String messageError = jsonObject.optString("ErrorMessage", "");
                            int numberError = jsonObject.optInt("ErrorCode", 0);
                            int eventId = jsonObject.optInt("EventId", 0);
                            mci.fail(messageError, numberError, eventId);
                            GBMLog.logError("deleteTokenPushNotifications error" + json);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            mci.fail(GBMError.MESSAGE_ERROR, 0, 0);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //Agregar TOKEN para notificaciones de push
    public static void addTokenPushNotifications(final GBMResponse.serverHandler mci) {

        // Same body and failure decoding as addUserPushNotifications, posted to the
        // AddTokenPushNotifications endpoint.
        JSONObject params = new JSONObject();
        try {
            params.put("deviceType", GBMWebApiSetup.deviceType);
            params.put("token", GBMUserAccount.sharedInstance().currentToken);
            params.put("contractId", GBMUserAccount.sharedInstance().contractsBP.get(0).contractId);
            params.put("oldContractId", GBMUserAccount.sharedInstance().contractsBP.get(0).oldContractId);
            GBMRequest.sharedInstance().POST(GBMServerConfig.AddTokenPushNotifications, params.toString(), new GBMRequest.response() {
                @Override
                public void success(String json, InputStream inputStream) {
                    // Success is reported on both paths: an exception thrown while logging or
                    // inside mci.success() itself is logged and followed by another mci.success()
                    // call.
                    try {
                        // The body is only logged, never parsed, so a null body still counts as
                        // success.
                        if (json != null) {
                            GBMLog.logInfo("SUCCESS RESPONSE ADD TOKEN // json: " + json);
                        }
                        mci.success();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        GBMLog.logError("ADD TOKEN EXCEPTION " + ex.getMessage());
                        mci.success();
                    }
                }

                @Override
                public void fail(String json, InputStream inputStream, GBMError error) {
                    if (json == null) {
                        mci.fail(GBMError.MESSAGE_ERROR, 0, 0);
                    } else {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(json);
                            String messageError = jsonObject.optString("ErrorMessage", "");
                            int numberError = jsonObject.optInt("ErrorCode", 0);
                            int eventId = jsonObject.optInt("EventId", 0);
                            mci.fail(messageError, numberError, eventId);
                            GBMLog.logError("addTokenPushNotifications error" + json);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            mci.fail(GBMError.MESSAGE_ERROR, 0, 0);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //    Obtener Notificaciones
    public static void getPushNotificationsByContract(final Long timeStamp, Integer pageNumber, Integer pageSize, final GBMResponse.serverHandler mci) {
        // Unlike the four calls above, the contract id comes from GBMContract's shared instance
        // rather than contractsBP, and no device type or token is sent.
        JSONObject params = new JSONObject();
        try {
            params.put("contractId", GBMContract.sharedInstance().contractId);
            params.put("pageNumber", pageNumber);
            params.put("pageSize", pageSize);
            // With org.json, putting a null value removes the key, so a null timeStamp, pageNumber
            // or pageSize is simply left out of the body.
            params.put("timeStamp", timeStamp);
        } catch (JSONException e) {
            // If building the body fails, success is signalled here and execution still continues
            // to the POST below, so mci may later receive a second callback.
            mci.success();
            e.printStackTrace();

        }

        GBMRequest.sharedInstance().POST(GBMServerConfig.GetPushNotificationsByContract, params.toString(), new GBMRequest.response() {
            @Override
            public void success(String json, InputStream inputStream) {
                GBMLog.logInfo("Success getPushNotificationsByContract // json: " + json);
                // A null body skips parsing, leaves the list untouched and still reports success.
                if (json != null) {
                    try {
                        // The body must be a top-level JSON array; an object or malformed text
                        // throws and is reported as the generic failure.
                        JSONArray PushNotifications = new JSONArray(json);

                        // The old list is cleared only after the array parsed, so an unparsable
                        // body keeps the previous notifications. An error thrown inside the loop,
                        // though, leaves the list holding just the items added before it.
                        GBMUserAccount.sharedInstance().notifications.clear();

                        for (int i = 0; i < PushNotifications.length(); i++) {
                            GBMNotification notification = new GBMNotification();
                            // Each field uses an opt getter, so a missing key yields 0 for ints
                            // and longs and "" for strings rather than an error; the server's
                            // goalSourceId is stored in goalId and goalName in goalNameA.
                            notification.pushNotificationId = PushNotifications.getJSONObject(i).optInt("pushNotificationId");
                            notification.goalId = PushNotifications.getJSONObject(i).optString("goalSourceId");
                            notification.goalDestinationId = PushNotifications.getJSONObject(i).optString("goalDestinationId");
                            notification.goalNameA = PushNotifications.getJSONObject(i).optString("goalName");
                            notification.title = PushNotifications.getJSONObject(i).optString("title");
                            notification.message = PushNotifications.getJSONObject(i).optString("message");
                            notification.notificationTypeId = PushNotifications.getJSONObject(i).optInt("pushNotificationTypeId");
                            notification.date = PushNotifications.getJSONObject(i).optString("creationDate");
                            notification.creationDateTimeStamp = PushNotifications.getJSONObject(i).optLong("creationDateTimeStamp");

                            GBMUserAccount.sharedInstance().notifications.add(notification);
                        }

                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        mci.fail(GBMError.MESSAGE_ERROR, 0, 0);
                        return;
                    }
                }
                // Callers read the result from GBMUserAccount.sharedInstance().notifications.
                mci.success();
            }

            @Override
            public void fail(String json, InputStream inputStream, GBMError error) {
                GBMLog.logInfo("Error // json: " + json);

                // The server's body is only logged; the caller always gets the generic message
                // with zero error code and event id.
                mci.fail(GBMError.MESSAGE_ERROR, 0, 0);
            }
        });
    }
}
