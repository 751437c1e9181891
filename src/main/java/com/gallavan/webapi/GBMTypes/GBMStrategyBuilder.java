/*
 * Builds and submits a draft investment strategy held in one shared instance: a name, a petty-cash
 * flag and a list of fund allocations. Callers reset it with initData, then add, edit, delete or
 * restore allocations and read per-type subsets and percentage sums. createStrategy turns the
 * allocations into JSON with a zero-filled strategy object and POSTs them to an endpoint built
 * from the contract's sub-account id, reporting the result through a callback. The distributions
 * list is null until initData runs, so initData must come before any other method that reads it.
 */
package com.gallavan.webapi.GBMTypes;

import com.gallavan.webapi.GBMEnums.GBMFundType;
import com.gallavan.webapi.GBMError;
import com.gallavan.webapi.GBMRequest;
import com.gallavan.webapi.GBMResponse;
import com.gallavan.webapi.GBMServerConfig;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GBMStrategyBuilder {

    /**
     * One allocation entry. addDistribution matches entries by issueId, while delete, select and
     * the edit total match by instrumentId.
     */
    public static class GBMDistribution {
        public String issueId;
        public double percentage;
        public GBMFundType instrumentType;
        public int instrumentId;
    }


    /**
     * Created on the first sharedInstance call and kept for all later ones.
     */
    private static GBMStrategyBuilder instance;
    public boolean isPettyCash;
    public int contrcatId;
    public String name;
    /**
     * Null until initData assigns an empty list.
     */
    public ArrayList<GBMDistribution> distributions;


    /**
     * Creates the instance lazily, so state set by one caller is seen by every later caller.
     */
    public static GBMStrategyBuilder sharedInstance() {
        if (GBMStrategyBuilder.instance == null) {
            GBMStrategyBuilder.instance = new GBMStrategyBuilder();
        }
        return GBMStrategyBuilder.instance;
    }

    /**
     * Assigns a new empty list rather than clearing the old one, so a list fetched earlier is no
     * longer the builder's list.
     */
    public void initData() {
        name = "";
        contrcatId = 0;
        isPettyCash = false;
        distributions = new ArrayList<GBMDistribution>();
    }

    /**
     * Returns a new list holding the same entry objects, so changing an entry through the result
     * changes the builder's entry too.
     */
    public ArrayList<GBMDistribution> getEquityFunds() {
        ArrayList<GBMDistribution> result = new ArrayList<GBMDistribution>();
        for (GBMDistribution distribution :
                distributions) {
            if (distribution.instrumentType == GBMFundType.Equity) {
                result.add(distribution);
            }
        }
        return result;
    }

    public ArrayList<GBMDistribution> getDebtFunds() {
        ArrayList<GBMDistribution> result = new ArrayList<GBMDistribution>();
        for (GBMDistribution distribution :
                distributions) {
            if (distribution.instrumentType == GBMFundType.Debt) {
                result.add(distribution);
            }
        }
        return result;
    }

    public ArrayList<GBMDistribution> getFundOfFunds() {
        ArrayList<GBMDistribution> result = new ArrayList<GBMDistribution>();
        for (GBMDistribution distribution :
                distributions) {
            if (distribution.instrumentType == GBMFundType.FundOfFund) {
                result.add(distribution);
            }
        }
        return result;
    }

    /**
     * Sums only Equity entries. For example, Equity 30, Debt 50 and Equity 20 give 50.
     */
    public double getTotalPercentageEquity() {
        double total = 0;
        for (GBMDistribution distribution :
                distributions) {
            if (distribution.instrumentType == GBMFundType.Equity) {
                total += distribution.percentage;
            }
        }
        return total;
    }

    public double getTotalPercentageDebt() {
        double total = 0;
        for (GBMDistribution distribution :
                distributions) {
            if (distribution.instrumentType == GBMFundType.Debt) {
                total += distribution.percentage;
            }
        }
        return total;
    }

    public double getTotalPercentageFundOfFunds() {
        double total = 0;
        for (GBMDistribution distribution :
                distributions) {
            if (distribution.instrumentType == GBMFundType.FundOfFund) {
                total += distribution.percentage;
            }
        }
        return total;
    }

    /**
     * Sums every entry whatever its type.
     */
    public double getTotalPercentageDistribution() {
        double total = 0;
        for (GBMDistribution distribution : distributions) {
            total += distribution.percentage;
        }
        return total;
    }

    /**
     * Sums all entries except those with the given id, giving the share used by the others. For
     * example, entries 1:40 and 2:35 with id 2 give 40.
     */
    public double getTotalPercentageDistributionToEdit(int instrumentId) {
        double total = 0;
        for (GBMDistribution distribution : distributions) {
            if (distribution.instrumentId != instrumentId) {
                total += distribution.percentage;
            }
        }
        return total;
    }

    /**
     * parseDouble throws on text that is not a number. A value of zero or less is refused with
     * false. An entry with the same issueId has its percentage replaced, not added to, and keeps
     * its other fields. Otherwise a new entry is appended, taking its instrumentId from
     * tradingLineId.
     */
    public boolean addDistribution(GBMInstrument instrument, String percentage) {
        double perc = Double.parseDouble(percentage);

        if (perc <= 0) {
            return false;
        }

        for (GBMDistribution distribution : distributions) {
            if (instrument.issueId.equals(distribution.issueId)) {
                distribution.percentage = perc;
                return true;
            }
        }

        GBMDistribution distribution = new GBMDistribution();
        distribution.issueId = instrument.issueId;
        distribution.percentage = perc;
        distribution.instrumentId = instrument.tradingLineId;
        distribution.instrumentType = instrument.fundType;
        distributions.add(distribution);
        return true;
    }

    /**
     * Scans the whole list and keeps the last matching index, so when ids repeat only the last
     * match is removed. Returns false when nothing matches.
     */
    public boolean deleteDistribution(int instrumentId) {
        int distributionDeleteIndex = -1;
        for (int i = 0; i < distributions.size(); i++) {
            if (distributions.get(i).instrumentId == instrumentId) {
                distributionDeleteIndex = i;
            }
        }

        if (distributionDeleteIndex >= 0) {
            distributions.remove(distributionDeleteIndex);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Appends at the end rather than at the old position, and does not check for an entry that is
     * already present.
     */
    public boolean undoDeleteDistribution(GBMDistribution distribution) {
        distributions.add(distribution);
        return true;
    }

    /**
     * Returns the first entry with this id, or null when there is none.
     */
    public GBMDistribution distributionSelected(int instrumentId) {
        for (GBMDistribution distribution : distributions) {
            if (instrumentId == distribution.instrumentId) {
                return distribution;
            }
        }
        return null;
    }

    public void createStrategy(GBMContract contract, final GBMResponse.serverObjectHandler callback) {

        try {
            // This local array hides the field, so the loop below reads the field through this.
            JSONArray distributions = new JSONArray();

            for (GBMDistribution distribution : this.distributions) {
                JSONObject distObject = new JSONObject();
                distObject.put("issueId", distribution.issueId);
                distObject.put("percentage", distribution.percentage);
                // instrumentType must not be null here, since getValue is called on it.
                distObject.put("instrumentType", distribution.instrumentType.getValue());
                distObject.put("instrumentId", distribution.instrumentId);

                distributions.put(distObject);
            }

            // The summary blocks carry only zeros, and strategy.distributions is sent empty. The
            // allocations travel in the top-level distributions array instead.
            JSONObject position = new JSONObject();
            position.put("currentBalance", 0);
            position.put("plusMinus", 0);
            position.put("plusMinusPercentage", 0);

            JSONObject distribution = new JSONObject();
            distribution.put("equityPercentage", 0);
            distribution.put("debtPercentage", 0);


            JSONObject assetAllocation = new JSONObject();
            assetAllocation.put("equityPercentage", 0);
            assetAllocation.put("debtPercentage", 0);
            assetAllocation.put("equityAmount", 0);
            assetAllocation.put("debtAmount", 0);

            JSONObject summary = new JSONObject();
            summary.put("position", position);
            summary.put("distribution", distribution);
            summary.put("assetAllocation", assetAllocation);

            JSONObject strategy = new JSONObject();
            strategy.put("name", this.name);
            strategy.put("contractId", contract.subAccountId);
            strategy.put("id", 0);
            strategy.put("registerDate", "");
            strategy.put("isPettyCash", this.isPettyCash);
            strategy.put("authorizedProductId", 0);
            strategy.put("distributions", new JSONArray());
            strategy.put("summary", summary);

            JSONObject requestObject = new JSONObject();
            requestObject.put("strategy", strategy);
            requestObject.put("distributions", distributions);

            // The StrategyList template is filled with the contract's sub-account id.
            String endPoint = String.format(GBMServerConfig.StrategyList.toString(), contract.subAccountId);
            GBMRequest.sharedInstance().POST(endPoint, requestObject.toString(), new GBMRequest.response() {
                @Override
                public void success(String response, InputStream errorSream) {
                    // The response body is ignored, and success is always reported as true.
                    callback.success(true);
                }

                @Override
                public void fail(String response, InputStream errorSream, final GBMError error) {
                    // A missing error object is replaced by the default error, so the callback
                    // never gets null.
                    if (error != null) {
                        callback.fail(error);
                    } else {
                        callback.fail(GBMError.DEFAULT_ERROR());
                    }
                }
            });
        } catch (JSONException e) {
            // A JSON build failure is reported through the same callback with the default error,
            // and no request is sent.
            e.printStackTrace();
            callback.fail(GBMError.DEFAULT_ERROR());
        }



    }


}
