/*
 * Volley string request that sends a string as a UTF-8 JSON body and passes the reply to the
 * listener as text.
 */
package com.gallavan.webapi;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;

/**
 * Volley string request that sends a JSON body.
 */
public class GBMFileRequest extends StringRequest {

    private final String body;

    public GBMFileRequest(int method, String url, String body, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.body = body;
    }

    @Override
    public byte[] getBody() {
        // With a null body, Volley sends no body.
        if (body == null) {
            return null;
        }
        try {
            return body.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getBodyContentType() {
        // The charset here matches the UTF-8 bytes that getBody returns.
        return GBM_CONFIGURATION.Application_Json.toString() + "; charset=utf-8";
    }
}
