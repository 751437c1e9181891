/*
 * Loads the list of banks with a GET to the Banks path and turns each element of the array into a
 * GBMBank. A missing id gives 0 and a missing name gives "". Both a bad body and a failed request
 * reach the handler as a GBMError object.
 */
package com.gallavan.webapi.GBMTypes;

import com.gallavan.webapi.GBMError;
import com.gallavan.webapi.GBMRequest;
import com.gallavan.webapi.GBMResponse;
import com.gallavan.webapi.GBMServerConfig;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GBMBank {

    public int id;
    public String name = "";

    /**
     * The handler gets the banks as a List<GBMBank>, in the server's order.
     */
    public static void getAllBanks(final GBMResponse.serverObjectHandler handler) {
        GBMRequest.sharedInstance().GET(GBMServerConfig.Banks, new GBMRequest.response() {
            @Override
            public void success(String json, InputStream inputStream) {
                // A body that is not an array, or an element that is not an object, ends in the
                // default error. The handler never gets part of a list.
                try {
                    JSONArray jsonArray = new JSONArray(json);
                    List<GBMBank> banks = new ArrayList<GBMBank>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonBank = jsonArray.getJSONObject(i);
                        GBMBank bank = new GBMBank();
                        bank.id = jsonBank.optInt("id", 0);
                        bank.name = jsonBank.optString("name", "");
                        banks.add(bank);
                    }
                    handler.success(banks);
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.fail(GBMError.DEFAULT_ERROR());
                }
            }

            @Override
            public void fail(String json, InputStream inputStream, GBMError error) {
                // The error may be null. The handler then gets a new default error, so it never
                // receives null.
                handler.fail(error != null ? error : GBMError.DEFAULT_ERROR());
            }
        });
    }
}
