/*
 * Describes one strategy of a contract and loads its details from the server: the current position
 * and funds, the deposit settings, the CLABE for deposits and the performance chart data. The
 * loaders fill this object's fields and call the handler once the reply has been read.
 * getDepositSettings and getStrategyCLABE also set their request flags, and cleanValues clears all
 * four flags. Most loaders take the contract as an argument, but getBehavior reads the current
 * contract from GBMUserAccount. getStrategyPosition and the Positions chart share the
 * StrategyPosition path. Failures reach a serverHandler through GBMError.failHandler and a
 * serverObjectHandler as a GBMError object, never null.
 */
package com.gallavan.webapi.GBMTypes;

import com.bluelinelabs.logansquare.LoganSquare;
import com.gallavan.webapi.GBMEnums.GBMBehaivor;
import com.gallavan.webapi.GBMEnums.GBMFrequency;
import com.gallavan.webapi.GBMEnums.GBMFundType;
import com.gallavan.webapi.GBMEnums.GBMGrouped;
import com.gallavan.webapi.GBMError;
import com.gallavan.webapi.GBMRequest;
import com.gallavan.webapi.GBMResponse;
import com.gallavan.webapi.GBMServerConfig;
import com.gallavan.webapi.GBMUserAccount;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A strategy of the contract (a portfolio of funds), or the contract's petty cash. Its details
 * are loaded on demand; the request flags tell which ones are already loaded.
 */
public class GBMStrategy {

    /**
     * Money figures read from the reply's position object. Any field missing there stays 0.
     */
    public static class Position {
        public double currentBalance;
        public double plusMinus;
        public double plusMinusPercentage;
        public double initialBalance;
    }

    /**
     * Shares of the strategy by fund type. All three stay 0 when the reply has no assetAllocation.
     */
    public static class AssetAllocation {
        public double equityPercentage;
        public double debtPercentage;
        public double fundOfFundsPercentage;
    }

    /**
     * Used together with the contract's subAccountId in every request path here.
     */
    public int id;
    public String name = "";
    public boolean isPettyCash;
    public boolean canDeposit;
    public boolean canWithdraw;

    /**
     * Null until getStrategyPosition succeeds.
     */
    public Position position;
    /**
     * Set at the same time as position. A reply without assetAllocation still gives an object,
     * with all values 0.
     */
    public AssetAllocation assetAllocation;
    /**
     * Each of the three fund lists is replaced as a whole by getStrategyPosition, not added to.
     */
    public ArrayList<GBMInstrument> equityInstruments = new ArrayList<GBMInstrument>();
    public ArrayList<GBMInstrument> debtInstruments = new ArrayList<GBMInstrument>();
    public ArrayList<GBMInstrument> fundOfFundsInstruments = new ArrayList<GBMInstrument>();

    public ArrayList<GBMBankAccount> bankAccounts = new ArrayList<GBMBankAccount>();
    /**
     * getDepositSettings passes its list to the handler and does not write this field. cleanValues
     * empties it.
     */
    public ArrayList<GBMStrategyTransaction> depositsSettings = new ArrayList<GBMStrategyTransaction>();
    public ArrayList<GBMTransaction> transactions = new ArrayList<GBMTransaction>();
    public String CLABE = "";

    /**
     * Callers read these flags to decide whether to ask the server again.
     */
    public boolean requestPosition = false;
    public boolean requestDepositSettings = false;
    public boolean requestCLABE = false;
    public boolean requestTransactions = false;

    /**
     * Marks every detail as not loaded, so the next screen asks the server again, and drops the
     * deposit settings. The position and funds stay until they are replaced.
     */
    public void cleanValues() {
        requestPosition = false;
        requestDepositSettings = false;
        requestCLABE = false;
        requestTransactions = false;
        // A new empty list is assigned, so a list a caller already holds is not emptied.
        depositsSettings = new ArrayList<GBMStrategyTransaction>();
    }

    /**
     * Loads the balance, the asset allocation and the funds held, split by fund type.
     */
    public void getStrategyPosition(GBMContract contract, final GBMResponse.serverHandler handler) {
        // With 0 in the third slot the reply is read as one object. getBehavior puts a period in
        // months in that slot and reads an array.
        String endPoint = String.format(GBMServerConfig.StrategyPosition.toString(), contract.subAccountId, id, 0);
        GBMRequest.sharedInstance().GET(endPoint, true, new GBMRequest.response() {
            @Override
            public void success(String json, InputStream inputStream) {
                try {
                    JSONObject jsonObject = new JSONObject(json);

                    // position is required: without it the whole load fails and no field changes.
                    // assetAllocation and instruments may be missing.
                    JSONObject jsonPosition = jsonObject.getJSONObject("position");
                    Position newPosition = new Position();
                    newPosition.currentBalance = jsonPosition.optDouble("currentBalance", 0);
                    newPosition.plusMinus = jsonPosition.optDouble("plusMinus", 0);
                    newPosition.plusMinusPercentage = jsonPosition.optDouble("plusMinusPercentage", 0);
                    newPosition.initialBalance = jsonPosition.optDouble("initialBalance", 0);

                    AssetAllocation newAllocation = new AssetAllocation();
                    JSONObject jsonAllocation = jsonObject.optJSONObject("assetAllocation");
                    if (jsonAllocation != null) {
                        newAllocation.equityPercentage = jsonAllocation.optDouble("equityPercentage", 0);
                        newAllocation.debtPercentage = jsonAllocation.optDouble("debtPercentage", 0);
                        newAllocation.fundOfFundsPercentage = jsonAllocation.optDouble("fundOfFundsPercentage", 0);
                    }

                    ArrayList<GBMInstrument> equity = new ArrayList<GBMInstrument>();
                    ArrayList<GBMInstrument> debt = new ArrayList<GBMInstrument>();
                    ArrayList<GBMInstrument> fundOfFunds = new ArrayList<GBMInstrument>();
                    JSONArray jsonInstruments = jsonObject.optJSONArray("instruments");
                    if (jsonInstruments != null) {
                        for (int i = 0; i < jsonInstruments.length(); i++) {
                            // Each element is turned back into text and parsed by LoganSquare. A
                            // parse error there is the IOException caught below.
                            GBMInstrument instrument = LoganSquare.parse(jsonInstruments.getJSONObject(i).toString(), GBMInstrument.class);
                            // A fund of funds comes with the equity type, as in the instruments list.
                            if (instrument.isFundOfFunds) {
                                // The type number is rewritten to 0 as well, e.g. a fund sent with
                                // type 2 and isFundOfFunds true ends with type 0 in
                                // fundOfFundsInstruments.
                                instrument.instrumentType = GBMFundType.FundOfFund.getValue();
                                instrument.fundType = GBMFundType.FundOfFund;
                                fundOfFunds.add(instrument);
                            } else if (instrument.instrumentType == GBMFundType.Debt.getValue()) {
                                instrument.fundType = GBMFundType.Debt;
                                debt.add(instrument);
                            } else if (instrument.instrumentType == GBMFundType.Equity.getValue()) {
                                instrument.fundType = GBMFundType.Equity;
                                equity.add(instrument);
                            }
                        }
                    }

                    // Fields are assigned only after the whole reply has parsed, so a failure
                    // keeps the previous position, allocation and fund lists.
                    position = newPosition;
                    assetAllocation = newAllocation;
                    equityInstruments = equity;
                    debtInstruments = debt;
                    fundOfFundsInstruments = fundOfFunds;
                    handler.success();
                } catch (JSONException | IOException e) {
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

    /**
     * The handler gets the strategy's deposit settings as an ArrayList<GBMStrategyTransaction>.
     */
    public void getDepositSettings(GBMContract contract, final GBMResponse.serverObjectHandler handler) {
        String endPoint = String.format(GBMServerConfig.RegisterDepositSettings.toString(), contract.subAccountId, id);
        GBMRequest.sharedInstance().GET(endPoint, true, new GBMRequest.response() {
            @Override
            public void success(String json, InputStream inputStream) {
                try {
                    JSONArray jsonArray = new JSONArray(json);
                    ArrayList<GBMStrategyTransaction> settings = new ArrayList<GBMStrategyTransaction>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each setting goes through LoganSquare as text, the same way as the
                        // instruments above.
                        settings.add(LoganSquare.parse(jsonArray.getJSONObject(i).toString(), GBMStrategyTransaction.class));
                    }
                    // The flag is set before the handler gets the list.
                    requestDepositSettings = true;
                    handler.success(settings);
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                    // This handler type takes a GBMError object, so the default error is used
                    // rather than a message, code and event id.
                    handler.fail(GBMError.DEFAULT_ERROR());
                }
            }

            @Override
            public void fail(String json, InputStream inputStream, GBMError error) {
                handler.fail(error != null ? error : GBMError.DEFAULT_ERROR());
            }
        });
    }

    /**
     * Loads the CLABE that deposits to this strategy are sent to.
     */
    public void getStrategyCLABE(GBMContract contract, final GBMResponse.serverHandler handler) {
        String endPoint = String.format(GBMServerConfig.StrategyCLABE.toString(), contract.subAccountId, id);
        GBMRequest.sharedInstance().GET(endPoint, true, new GBMRequest.response() {
            @Override
            public void success(String json, InputStream inputStream) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // A reply without clabe still succeeds, leaving CLABE as "" with requestCLABE
                    // set to true.
                    CLABE = jsonObject.optString("clabe", "");
                    requestCLABE = true;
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

    /**
     * Data of the performance chart over the period of frequency, for the current contract.
     * Positions gives an ArrayList<GBMPosition> (average cost by date); Transactions gives an
     * ArrayList<GBMTransaction> with the deposits and withdrawals of each month or year.
     */
    public void getBehavior(GBMBehaivor behaivor, GBMFrequency frequency, GBMGrouped grouped, final GBMResponse.serverObjectHandler handler) {
        // The current contract must be set before this call, because its subAccountId is read
        // directly here.
        GBMContract contract = GBMUserAccount.sharedInstance().currentContract;
        if (behaivor == GBMBehaivor.Positions) {
            // frequency.value is the period in months, e.g. Year puts 12 in the third slot of the
            // path.
            String endPoint = String.format(GBMServerConfig.StrategyPosition.toString(), contract.subAccountId, id, frequency.value);
            GBMRequest.sharedInstance().GET(endPoint, true, new GBMRequest.response() {
                @Override
                public void success(String json, InputStream inputStream) {
                    try {
                        JSONArray jsonArray = new JSONArray(json);
                        ArrayList<GBMPosition> positions = new ArrayList<GBMPosition>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonPosition = jsonArray.getJSONObject(i);
                            GBMPosition position = new GBMPosition();
                            position.operationDate = jsonPosition.optString("operationDate", "");
                            // A point without averageCost gets 0.0.
                            position.averageCost = jsonPosition.optDouble("averageCost", 0);
                            positions.add(position);
                        }
                        handler.success(positions);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.fail(GBMError.DEFAULT_ERROR());
                    }
                }

                @Override
                public void fail(String json, InputStream inputStream, GBMError error) {
                    handler.fail(error != null ? error : GBMError.DEFAULT_ERROR());
                }
            });
        } else {
            JSONObject params = new JSONObject();
            try {
                params.put("subAccountId", contract.subAccountId);
                params.put("strategyId", id);
                // For ThreeYears with Month, the body holds the two ids, period 36 and grouped
                // "Month". grouped is used only in this branch.
                params.put("period", frequency.value);
                params.put("grouped", grouped.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                handler.fail(GBMError.DEFAULT_ERROR());
                return;
            }
            GBMRequest.sharedInstance().POST(GBMServerConfig.TransactionsFondos.toString(), params.toString(), new GBMRequest.response() {
                @Override
                public void success(String json, InputStream inputStream) {
                    try {
                        JSONArray jsonArray = new JSONArray(json);
                        ArrayList<GBMTransaction> transactions = new ArrayList<GBMTransaction>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // A JSONException on any element drops the whole list, and the handler
                            // gets the default error.
                            transactions.add(GBMTransaction.parseTransaction(jsonArray.getJSONObject(i)));
                        }
                        handler.success(transactions);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.fail(GBMError.DEFAULT_ERROR());
                    }
                }

                @Override
                public void fail(String json, InputStream inputStream, GBMError error) {
                    // A null error is replaced by a new default error, as in the other loaders.
                    handler.fail(error != null ? error : GBMError.DEFAULT_ERROR());
                }
            });
        }
    }
}
