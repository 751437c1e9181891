package com.gallavan.webapi;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Error reported by the server, or built by the app. ErrorCode and EventId hold decimal integers
 * as text.
 */
@JsonObject
public class GBMError {

    public static final String MESSAGE_ERROR = "Ocurrió un error, por favor intenta nuevamente.";

    /**
     * Codes the withdrawal screen compares ErrorCode with: a missing or wrong two-factor code, and
     * a blocked account.
     */
    public static final String AUTHENTICATION_ERROR = "2001";
    public static final String ACCOUNT_BLOKED = "2002";

    @JsonField(name = "ErrorCode")
    public String ErrorCode = "0";
    @JsonField(name = "ErrorMessage")
    public String ErrorMessage = "";
    @JsonField(name = "EventId")
    public String EventId = "0";

    public boolean BackAction = false;

    public GBMError() {
    }

    public GBMError(String eventId, String errorCode, String errorMessage) {
        this.EventId = eventId;
        this.ErrorCode = errorCode;
        this.ErrorMessage = errorMessage;
    }

    /**
     * A new object on every call, so callers may change it.
     */
    public static GBMError DEFAULT_ERROR() {
        return new GBMError("0", "0", MESSAGE_ERROR);
    }

    /**
     * Reports an error body's ErrorMessage, ErrorCode and EventId, or the generic message with 0
     * and 0 when there is no readable body.
     */
    public static void failHandler(String json, GBMResponse.serverHandler handler) {
        if (json == null) {
            handler.fail(GBMError.MESSAGE_ERROR, 0, 0);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            handler.fail(jsonObject.optString("ErrorMessage", ""), jsonObject.optInt("ErrorCode", 0), jsonObject.optInt("EventId", 0));
        } catch (JSONException e) {
            e.printStackTrace();
            handler.fail(GBMError.MESSAGE_ERROR, 0, 0);
        }
    }
}
