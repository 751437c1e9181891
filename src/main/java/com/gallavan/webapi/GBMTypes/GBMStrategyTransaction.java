/*
 * Holds one strategy transaction or deposit setting as sent by the server, and offers static calls
 * that register withdrawals, transfers and deposit settings and delete deposit settings. The
 * @JsonField fields carry the server's key names and are filled by the mapper above. Each call
 * builds an org.json body, fills a GBMServerConfig URL template with the contract's subAccountId
 * and strategy ids, and sends it through the shared GBMRequest. Successful replies are parsed into
 * GBMStrategyTransactions, or true for delete, and go to the caller's serverObjectHandler.
 * Failures reach the same handler as a GBMError, falling back to GBMError.DEFAULT_ERROR() when no
 * detail is available.
 */
package com.gallavan.webapi.GBMTypes;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.gallavan.webapi.GBMEnums.GBMDepositFrequency;
import com.gallavan.webapi.GBMEnums.GBMDepositSettingType;
import com.gallavan.webapi.GBMError;
import com.gallavan.webapi.GBMRequest;
import com.gallavan.webapi.GBMResponse;
import com.gallavan.webapi.GBMServerConfig;
import com.gallavan.webapi.GBMUtils.GBMWebApiUtils;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The initializers give 0 for numbers and "" for strings, so a key missing from the JSON leaves
 * these values, while an explicit JSON null sets a string field to null.
 */
@JsonObject
public class GBMStrategyTransaction {


    /////////////////
    // KEYS JSON

    @JsonField(name = "id")
    public int id = 0;
    @JsonField(name = "amount")
    public double amount = 0;
    @JsonField(name = "creationDate")
    public String creationDate = "";
    @JsonField(name = "operationDate")
    public String operationDate = "";
    @JsonField(name = "settlementDate")
    public String settlementDate = "";
    @JsonField(name = "bankAccountId")
    public int bankAccountId = 0;
    @JsonField(name = "bankId")
    public int bankId = 0;
    @JsonField(name = "bankName")
    public String bankName = "";
    @JsonField(name = "contractId")
    public int contractId = 0;
    @JsonField(name = "description")
    public String description = "";
    @JsonField(name = "firstDepositDate")
    public String firstDepositDate = "";
    @JsonField(name = "firstDepositDay")
    public int firstDepositDay = 0;
    @JsonField(name = "secondDepositDay")
    public int secondDepositDay = 0;
    @JsonField(name = "frequencyId")
    public String frequencyId = "";
    @JsonField(name = "strategyId")
    public int strategyId = 0;
    ///  KEYS JSON
    ///////////////


    public GBMDepositFrequency frequency;

    public static String errorMessage = "Error al realizar la operacion.";

    public boolean isUpdate = false;

    /**
     * Copies the withdrawal's bank account into a nested "bankAccount" object, with its type and
     * status sent as their toString text, and adds a nested "strategy" object holding id and name,
     * then POSTs the body. A reply counts as success only if it parses and its "message" key is
     * empty or absent.
     */
    public static void registerWithdrawal(GBMWithdrawal withdrawal, final GBMResponse.serverObjectHandler handler) {
        JSONObject bodyRequestJsonObject = new JSONObject();
        try {
            JSONObject BankAccount = new JSONObject();
            BankAccount.put("id", withdrawal.bankAccount.id);
            BankAccount.put("bankId", withdrawal.bankAccount.bankId);
            BankAccount.put("bankName", withdrawal.bankAccount.bankName);
            BankAccount.put("bankAccountNumber", withdrawal.bankAccount.bankAccountNumber);
            BankAccount.put("currentAttempt", withdrawal.bankAccount.currentAttempt);
            BankAccount.put("formatedBankAccountNumber", withdrawal.bankAccount.formatedBankAccountNumber);
            BankAccount.put("maskedBankAccountNumber", withdrawal.bankAccount.maskedBankAccountNumber);
            BankAccount.put("type", withdrawal.bankAccount.bankAccountType.toString());
            BankAccount.put("status", withdrawal.bankAccount.bankAccountStatus.toString());
            JSONObject strategyObject = new JSONObject();
            strategyObject.put("id", withdrawal.strategy.id);
            strategyObject.put("name", withdrawal.strategy.name);
            bodyRequestJsonObject.put("bankAccount", BankAccount);
            bodyRequestJsonObject.put("strategy", strategyObject);
            bodyRequestJsonObject.put("amount", withdrawal.amount);
            // Optional keys: concept is left out when GBMWebApiUtils.isEmpty reports it empty, a
            // reference of 0 means none is sent, and code is sent only when it is not null.
            if (!GBMWebApiUtils.isEmpty(withdrawal.concept)) {
                bodyRequestJsonObject.put("concept", withdrawal.concept);
            }
            if (withdrawal.reference != 0) {
                bodyRequestJsonObject.put("numericReference", withdrawal.reference);
            }
            if (withdrawal.code != null) {
                bodyRequestJsonObject.put("code", withdrawal.code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            handler.fail(GBMError.DEFAULT_ERROR());
        }
        // Arguments are filled in order, subAccountId and then strategy id, so the template's
        // placeholders must follow that order.
        String strURLRequest = String.format(GBMServerConfig.RegisterWithdrawal.toString(), withdrawal.contract.subAccountId, withdrawal.strategy.id);
        GBMRequest.sharedInstance().POST(strURLRequest, bodyRequestJsonObject.toString(), new GBMRequest.response() {

            @Override
            public void success(String strResponse, InputStream inputStream) {
                if (strResponse != null) {
                    try {
                        GBMError gbmError = GBMError.DEFAULT_ERROR();
                        JSONObject jsonObject = new JSONObject(strResponse);
                        String error = jsonObject.optString("message", "");
                        // A reply the request layer treated as success but whose body carries a
                        // non-empty "message" goes to handler.fail, with that text put on a
                        // default error.
                        if (error.length() > 0) {
                            gbmError.ErrorMessage = error;
                            handler.fail(gbmError);
                        } else {
                            // The response text is parsed again by LoganSquare; amount is then
                            // overwritten with the requested amount, whatever the server returned.
                            GBMStrategyTransactions strategyTransactions = LoganSquare.parse(jsonObject.toString(), GBMStrategyTransactions.class);
                            strategyTransactions.amount = withdrawal.amount;
                            // Matching compares lowercased strings, so an id that differs from
                            // monthly.value only in letter case still selects monthly; an id that
                            // matches none of the three leaves frequency unset.
                            if (strategyTransactions.frequencyId.toLowerCase().equals(GBMDepositFrequency.unique.value.toLowerCase()))
                                strategyTransactions.frequency = GBMDepositFrequency.unique;
                            else if (strategyTransactions.frequencyId.toLowerCase().equals(GBMDepositFrequency.monthly.value.toLowerCase()))
                                strategyTransactions.frequency = GBMDepositFrequency.monthly;
                            else if (strategyTransactions.frequencyId.toLowerCase().equals(GBMDepositFrequency.twiceAMonth.value.toLowerCase()))
                                strategyTransactions.frequency = GBMDepositFrequency.twiceAMonth;
                            handler.success(strategyTransactions);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        handler.fail(GBMError.DEFAULT_ERROR());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.fail(GBMError.DEFAULT_ERROR());
                    }
                } else {
                    handler.fail(GBMError.DEFAULT_ERROR());
                }
            }

            @Override
            public void fail(String strResponse, InputStream inputStream, GBMError error) {
                // Copies "message", "code" and "eventId" from the error body onto the error passed
                // in, using "" for any key that is missing; a body that is not JSON falls back to
                // the default error.
                if (error != null) {
                    try {
                        JSONObject jsonObjectResponse = new JSONObject(strResponse);
                        error.ErrorMessage = jsonObjectResponse.optString("message","");
                        error.ErrorCode = jsonObjectResponse.optString("code","");
                        error.EventId = jsonObjectResponse.optString("eventId","");
                        handler.fail(error);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.fail(GBMError.DEFAULT_ERROR());
                    }
                } else {
                    handler.fail(GBMError.DEFAULT_ERROR());
                }
            }
        });
    }

    /**
     * The frequency decides the schedule keys: unique sends firstDepositDate, monthly sends
     * firstDepositDay, and twiceAMonth sends both day keys; any other id sends none. ADD POSTs to
     * RegisterDepositSettings, UPDATE PUTs to DepositSettingsModify, and any other type sends
     * nothing and never calls the handler.
     */
    public static void registerDepositSettings(final GBMStrategy strategy, final double amount, final GBMDepositFrequencies frequency, int firstDepositDay, int secondDepositDay, String dateFirstDeposit,
                                               GBMBankAccount bankAccount, final GBMDepositSettingType type, GBMStrategyTransaction strategyTransactionCurrent, GBMContract contract, final GBMResponse.serverObjectHandler handler) {
        JSONObject bodyRequestJsonObject = new JSONObject();
        try {
            bodyRequestJsonObject.put("frequencyId", frequency.idFrequency);
            bodyRequestJsonObject.put("amount", amount);
            bodyRequestJsonObject.put("bankAccountId", bankAccount.id);
            bodyRequestJsonObject.put("bankId", bankAccount.bankId);
            bodyRequestJsonObject.put("bankName", bankAccount.bankName);
            bodyRequestJsonObject.put("bankAccountNumber", bankAccount.bankAccountNumber);
            bodyRequestJsonObject.put("strategyId", strategy.id);
            // These comparisons use exact, case-sensitive equals, unlike the lowercased matching
            // in registerWithdrawal.
            if (frequency.idFrequency.equals(GBMDepositFrequency.unique.value)) {
                bodyRequestJsonObject.put("firstDepositDate", dateFirstDeposit);
            } else if (frequency.idFrequency.equals(GBMDepositFrequency.monthly.value)) {
                bodyRequestJsonObject.put("firstDepositDay", firstDepositDay);
            } else if (frequency.idFrequency.equals(GBMDepositFrequency.twiceAMonth.value)) {
                bodyRequestJsonObject.put("firstDepositDay", firstDepositDay);
                bodyRequestJsonObject.put("secondDepositDay", secondDepositDay);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            handler.fail(GBMError.DEFAULT_ERROR());
        }

        if (type == GBMDepositSettingType.ADD) {
            String strURLRequest = String.format(GBMServerConfig.RegisterDepositSettings.toString(), contract.subAccountId, strategy.id);
            GBMRequest.sharedInstance().POST(strURLRequest, bodyRequestJsonObject.toString(), new GBMRequest.response() {

                @Override
                public void success(String strResponse, InputStream inputStream) {
                    handlerDepositSettingResponse(amount, strResponse, inputStream, handler);
                }

                @Override
                public void fail(String strResponse, InputStream inputStream, GBMError error) {
                    handlerErrorDepositSettingResponse(error, handler);
                }
            });
        } else if (type == GBMDepositSettingType.UPDATE) {
            // strategyTransactionCurrent is read only on this UPDATE path, where its id fills the
            // third URL placeholder.
            String strURLRequest = String.format(GBMServerConfig.DepositSettingsModify.toString(), contract.subAccountId, strategy.id, strategyTransactionCurrent.id);
            GBMRequest.sharedInstance().PUT(strURLRequest, bodyRequestJsonObject.toString(), new GBMRequest.response() {
                @Override
                public void success(String strResponse, InputStream inputStream) {
                    handlerDepositSettingResponse(amount, strResponse, inputStream, handler);
                }

                @Override
                public void fail(String strResponse, InputStream inputStream, GBMError error) {
                    handlerErrorDepositSettingResponse(error, handler);
                }
            });
        }
    }

    /**
     * Serves both the ADD and UPDATE replies. It applies the same "message" check as
     * registerWithdrawal and the same override of amount, but sets no frequency on the result.
     */
    public static void handlerDepositSettingResponse(final double amount, String strResponse, InputStream inputStream, final GBMResponse.serverObjectHandler handler) {
        if (strResponse != null) {
            try {
                GBMError gbmError = GBMError.DEFAULT_ERROR();
                JSONObject jsonObject = new JSONObject(strResponse);
                String error = jsonObject.optString("message", "");
                if (error.length() > 0) {
                    gbmError.ErrorMessage = error;
                    handler.fail(gbmError);
                } else {
                    GBMStrategyTransactions strategyTransactions = LoganSquare.parse(jsonObject.toString(), GBMStrategyTransactions.class);
                    strategyTransactions.amount = amount;
                    handler.success(strategyTransactions);
                }
            } catch (IOException e) {
                e.printStackTrace();
                handler.fail(GBMError.DEFAULT_ERROR());
            } catch (JSONException e) {
                e.printStackTrace();
                handler.fail(GBMError.DEFAULT_ERROR());
            }
        } else {
            handler.fail(GBMError.DEFAULT_ERROR());
        }
    }

    /**
     * Passes the request layer's error through unchanged and does not read the response body,
     * unlike the withdrawal and transfer handlers.
     */
    public static void handlerErrorDepositSettingResponse(GBMError error, final GBMResponse.serverObjectHandler handler) {
        if (error != null) {
            handler.fail(error);
        } else {
            handler.fail(GBMError.DEFAULT_ERROR());
        }
    }

    /**
     * The body names only the destination strategy and the amount; the source strategy goes into
     * the URL. Unlike the other calls, the success path does not check for a "message" key.
     */
    public static void registerTransfer(final GBMStrategy fromStrategy, final double amount, final GBMStrategy destinationStrategy, GBMContract contract, final GBMResponse.serverObjectHandler handler) {
        JSONObject bodyRequestJsonObject = new JSONObject();
        try {
            bodyRequestJsonObject.put("destinationId", destinationStrategy.id);
            bodyRequestJsonObject.put("amount", amount);
        } catch (JSONException e) {
            e.printStackTrace();
            handler.fail(GBMError.DEFAULT_ERROR());
        }
        String strURLRequest = String.format(GBMServerConfig.RegisterTransfer.toString(), contract.subAccountId, fromStrategy.id);
        GBMRequest.sharedInstance().POST(strURLRequest, bodyRequestJsonObject.toString(), new GBMRequest.response() {

            @Override
            public void success(String strResponse, InputStream inputStream) {
                if (strResponse != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(strResponse);
                        GBMStrategyTransactions strategyTransactions = LoganSquare.parse(jsonObject.toString(), GBMStrategyTransactions.class);
                        strategyTransactions.amount = amount;
                        handler.success(strategyTransactions);
                    } catch (IOException e) {
                        e.printStackTrace();
                        handler.fail(GBMError.DEFAULT_ERROR());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.fail(GBMError.DEFAULT_ERROR());
                    }
                } else {
                    handler.fail(GBMError.DEFAULT_ERROR());
                }
            }

            @Override
            public void fail(String strResponse, InputStream inputStream, GBMError error) {
                if (error != null) {
                    try {
                        JSONObject jsonObjectGBMError = new JSONObject(strResponse);
                        String errorMsg = jsonObjectGBMError.optString("message", "");
                        // eventId is read with optInt, so a missing or non-numeric value becomes 0
                        // and is stored as the string "0". A new GBMError is built with ErrorCode
                        // fixed at "0", and the error passed in is not used.
                        int idError = jsonObjectGBMError.optInt("eventId", 0);
                        GBMError gbmError = new GBMError();
                        gbmError.ErrorMessage = errorMsg;
                        gbmError.EventId = String.valueOf(idError);
                        gbmError.ErrorCode = "0";
                        handler.fail(gbmError);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.fail(GBMError.DEFAULT_ERROR());
                    }
                } else {
                    handler.fail(GBMError.DEFAULT_ERROR());
                }
            }
        });
    }

    /**
     * Finds the bank account in strategy.bankAccounts whose id equals config.bankAccountId. The
     * loop does not break, so the last match wins; with no match the handler fails and no request
     * is sent. The body echoes the stored setting and is sent with DELETE.
     */
    public static void deleteDepositSettings(GBMStrategy strategy, GBMStrategyTransaction config, GBMContract contract, final GBMResponse.serverObjectHandler handler) {
        JSONObject bodyRequestJsonObject = new JSONObject();
        GBMBankAccount bankAccount = null;
        try {
            for (GBMBankAccount bank : strategy.bankAccounts) {
                if (config.bankAccountId == bank.id) {
                    bankAccount = bank;
                }
            }

            if (bankAccount == null) {
                handler.fail(GBMError.DEFAULT_ERROR());
                return;
            }

            bodyRequestJsonObject.put("id", config.id);
            bodyRequestJsonObject.put("amount", config.amount);
            bodyRequestJsonObject.put("bankAccountId", bankAccount.id);
            bodyRequestJsonObject.put("bankId", bankAccount.bankId);
            bodyRequestJsonObject.put("contractId", config.contractId);
            bodyRequestJsonObject.put("description", config.description);
            bodyRequestJsonObject.put("firstDepositDate", config.firstDepositDate);
            bodyRequestJsonObject.put("strategyId", config.strategyId);

            // A day of 0 means unset, so that key is left out of the body.
            if (config.firstDepositDay != 0)
                bodyRequestJsonObject.put("firstDepositDay", config.firstDepositDay);

            if (config.secondDepositDay != 0)
                bodyRequestJsonObject.put("secondDepositDay", config.secondDepositDay);

            // The stored id is lowercased and mapped to the enum's value: "TwiceAMonth" becomes
            // "twiceamonth" and sends twiceAMonth.value, while an unrecognized id leaves out
            // "frequencyId".
            switch (config.frequencyId.toLowerCase()) {
                case "unique":
                    bodyRequestJsonObject.put("frequencyId", GBMDepositFrequency.unique.value);
                    break;
                case "monthly":
                    bodyRequestJsonObject.put("frequencyId", GBMDepositFrequency.monthly.value);
                    break;
                case "twiceamonth":
                    bodyRequestJsonObject.put("frequencyId", GBMDepositFrequency.twiceAMonth.value);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            handler.fail(GBMError.DEFAULT_ERROR());
        }
        String strURLRequest = String.format(GBMServerConfig.DepositSettingsModify.toString(), contract.subAccountId, strategy.id, config.id);
        GBMRequest.sharedInstance().DELETE(strURLRequest, bodyRequestJsonObject.toString(), new GBMRequest.response() {

            @Override
            public void success(String strResponse, InputStream inputStream) {
                // The response body is ignored; any success reply is reported as true.
                handler.success(true);
            }

            @Override
            public void fail(String strResponse, InputStream inputStream, GBMError error) {
                if (error != null) {
                    handler.fail(error);
                } else {
                    handler.fail(GBMError.DEFAULT_ERROR());
                }
            }
        });
    }

}
