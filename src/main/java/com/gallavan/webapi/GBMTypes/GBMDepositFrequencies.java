/*
 * The same class serves both as one deposit frequency and, through its shared instance, as the
 * holder of the list of them. getDepositFrequencies sends a GET to the DepositFrequencies path and
 * builds one object per array element, filling only idFrequency ("" when missing). It then sets
 * frequencies on the instance it was called on. Parse errors give the generic message with code 0,
 * and failed requests go through GBMError.failHandler.
 */
package com.gallavan.webapi.GBMTypes;

import com.gallavan.webapi.GBMError;
import com.gallavan.webapi.GBMRequest;
import com.gallavan.webapi.GBMResponse;
import com.gallavan.webapi.GBMServerConfig;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A deposit frequency offered by the server. The shared instance holds the list of them.
 */
public class GBMDepositFrequencies {

    /**
     * Created on the first sharedInstance call and kept for the life of the process.
     */
    private static GBMDepositFrequencies instance;

    /**
     * Null until getDepositFrequencies succeeds. Kept in the server's order.
     */
    public ArrayList<GBMDepositFrequencies> frequencies;

    /**
     * One of the GBMDepositFrequency values.
     */
    public String idFrequency = "";

    public GBMDepositFrequencies() {
    }

    public static GBMDepositFrequencies sharedInstance() {
        if (instance == null) {
            instance = new GBMDepositFrequencies();
        }
        return instance;
    }

    public void getDepositFrequencies(final GBMResponse.serverHandler handler) {
        GBMRequest.sharedInstance().GET(GBMServerConfig.DepositFrequencies, new GBMRequest.response() {
            @Override
            public void success(String json, InputStream inputStream) {
                try {
                    JSONArray jsonArray = new JSONArray(json);
                    ArrayList<GBMDepositFrequencies> list = new ArrayList<GBMDepositFrequencies>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // The items built here keep frequencies as null. Only the object this
                        // method runs on holds the list.
                        GBMDepositFrequencies frequency = new GBMDepositFrequencies();
                        frequency.idFrequency = jsonArray.getJSONObject(i).optString("idFrequency", "");
                        list.add(frequency);
                    }
                    // The list is assigned only after every element has parsed. A bad body leaves
                    // the previous list, or null, in place.
                    frequencies = list;
                    handler.success();
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.fail(GBMError.MESSAGE_ERROR, 0, 0);
                }
            }

            @Override
            public void fail(String json, InputStream inputStream, GBMError error) {
                GBMError.failHandler(json, handler);
            }
        });
    }
}
