/*
 * Models one entry of a strategy's movement history and loads pages of it from the server.
 * getTransactions sends the subaccount, strategy and paging values as a JSON POST body through
 * GBMRequest. It then turns the JSON array reply into a list with parseTransaction, one
 * GBMTransaction per element, in reply order. Nested values are read with opt lookups, so bad or
 * absent keys fall back to zero, empty strings or the preset sub-objects instead of failing. Only
 * a reply that is not an array, or an element that is not an object, fails the handler.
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

/**
 * A movement of a strategy (deposit, withdrawal, transfer), or a month or year of the performance
 * chart with its deposit and withdrawal totals. The shared instance sends the history request.
 */
public class GBMTransaction {

    /**
     * Kind of movement. It keeps id 0 and an empty name when the reply has no type object.
     */
    public static class Type {
        public int id;
        public String name = "";
    }

    /**
     * Used both by the movement and by its Spei record. parseStatus builds a fresh one for each.
     */
    public static class Status {
        public int id;
        public String name = "";
    }

    /**
     * Origin or destination of a movement.
     */
    public static class Party {
        public String name = "";
    }

    public static class Spei {
        public String date = "";
        public Status status = new Status();
        public int numericReference;
        public String concept = "";
        public String trackingKey = "";
        public String url = "";
    }

    public static class OperationDetail {
        public String description = "";
    }

    /**
     * Created lazily by sharedInstance. getTransactions reads no instance fields, so it behaves
     * the same on any instance.
     */
    private static GBMTransaction instance;

    public Type type = new Type();
    public Status status = new Status();
    public double amount;
    public String operationDate = "";
    public String settlementDate = "";
    /**
     * source, destination and spei start null and are created only when the reply holds the
     * matching object, so callers must null-check them. type, status and operationDetail are never
     * null.
     */
    public Party source;
    public Party destination;
    public Spei spei;
    public OperationDetail operationDetail = new OperationDetail();

    /**
     * Totals for a chart row. They stay 0 when the keys are absent, since parseTransaction reads
     * them with optInt and optDouble.
     */
    public int depositsQuantity;
    public double depositAmount;
    public int withdrawalsQuantity;
    public double withdrawalAmount;

    public static GBMTransaction sharedInstance() {
        if (instance == null) {
            instance = new GBMTransaction();
        }
        return instance;
    }

    /**
     * Gets one page of the strategy's movements, newest first. pageNumber starts at 1; a page past
     * the end is empty. The handler gets a List<GBMTransaction>.
     */
    public void getTransactions(GBMContract contract, GBMStrategy strategy, int pageNumber, int pageSize, final GBMResponse.serverObjectHandler handler) {
        JSONObject params = new JSONObject();
        try {
            params.put("subAccountId", contract.subAccountId);
            params.put("strategyId", strategy.id);
            params.put("pageNumber", pageNumber);
            params.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
            // When the body cannot be built, the handler fails and return keeps the request from
            // being sent.
            handler.fail(GBMError.DEFAULT_ERROR());
            return;
        }
        // The result reaches the handler only through these callbacks, never as a return value.
        GBMRequest.sharedInstance().POST(GBMServerConfig.TransactionsFondos.toString(), params.toString(), new GBMRequest.response() {
            @Override
            public void success(String json, InputStream inputStream) {
                try {
                    // An empty array gives an empty list passed to success, not a failure.
                    JSONArray jsonArray = new JSONArray(json);
                    List<GBMTransaction> transactions = new ArrayList<GBMTransaction>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // getJSONObject throws when an element is not an object. That sends the
                        // whole page into the catch, not just that element.
                        transactions.add(parseTransaction(jsonArray.getJSONObject(i)));
                    }
                    handler.success(transactions);
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.fail(GBMError.DEFAULT_ERROR());
                }
            }

            @Override
            public void fail(String json, InputStream inputStream, GBMError error) {
                // A null error from the transport is replaced with the default, so the handler
                // never receives null.
                handler.fail(error != null ? error : GBMError.DEFAULT_ERROR());
            }
        });
    }

    /**
     * Reads the movement keys and the chart totals; keys that are missing keep their defaults.
     */
    static GBMTransaction parseTransaction(JSONObject jsonObject) {
        GBMTransaction transaction = new GBMTransaction();
        // optJSONObject gives null both for a missing key and for a non-object value, so in either
        // case the preset Type is kept.
        JSONObject jsonType = jsonObject.optJSONObject("type");
        if (jsonType != null) {
            transaction.type.id = jsonType.optInt("id", 0);
            transaction.type.name = jsonType.optString("name", "");
        }
        JSONObject jsonStatus = jsonObject.optJSONObject("status");
        if (jsonStatus != null) {
            // A fresh Status replaces the default. Inside it, a missing id becomes 0 and a missing
            // name becomes empty.
            transaction.status = parseStatus(jsonStatus);
        }
        // optDouble also accepts numeric strings: "125.50" gives 125.5. A non-numeric value gives
        // 0.
        transaction.amount = jsonObject.optDouble("amount", 0);
        transaction.operationDate = jsonObject.optString("operationDate", "");
        transaction.settlementDate = jsonObject.optString("settlementDate", "");
        JSONObject jsonSource = jsonObject.optJSONObject("source");
        if (jsonSource != null) {
            transaction.source = new Party();
            transaction.source.name = jsonSource.optString("name", "");
        }
        JSONObject jsonDestination = jsonObject.optJSONObject("destination");
        if (jsonDestination != null) {
            transaction.destination = new Party();
            transaction.destination.name = jsonDestination.optString("name", "");
        }
        JSONObject jsonSpei = jsonObject.optJSONObject("spei");
        if (jsonSpei != null) {
            transaction.spei = new Spei();
            transaction.spei.date = jsonSpei.optString("date", "");
            JSONObject jsonSpeiStatus = jsonSpei.optJSONObject("status");
            if (jsonSpeiStatus != null) {
                transaction.spei.status = parseStatus(jsonSpeiStatus);
            }
            // optInt falls back to 0 when the key is absent or the value is not numeric.
            transaction.spei.numericReference = jsonSpei.optInt("numericReference", 0);
            transaction.spei.concept = jsonSpei.optString("concept", "");
            transaction.spei.trackingKey = jsonSpei.optString("trackingKey", "");
            transaction.spei.url = jsonSpei.optString("url", "");
        }
        JSONObject jsonDetail = jsonObject.optJSONObject("operationDetail");
        if (jsonDetail != null) {
            transaction.operationDetail.description = jsonDetail.optString("description", "");
        }
        // These keys are read on every element. A plain movement row gets zeros here, and a chart
        // row keeps the empty type and status.
        transaction.depositsQuantity = jsonObject.optInt("depositsQuantity", 0);
        transaction.depositAmount = jsonObject.optDouble("depositAmount", 0);
        transaction.withdrawalsQuantity = jsonObject.optInt("withdrawalsQuantity", 0);
        transaction.withdrawalAmount = jsonObject.optDouble("withdrawalAmount", 0);
        return transaction;
    }

    /**
     * Shared by the movement status and the Spei status, so both are parsed the same way.
     */
    private static Status parseStatus(JSONObject jsonStatus) {
        Status status = new Status();
        status.id = jsonStatus.optInt("id", 0);
        status.name = jsonStatus.optString("name", "");
        return status;
    }
}
