/*
 * Holds the signed-in user's credentials, contracts, strategies and push token in one process-wide
 * instance, and sends the account requests that fill it. Each request goes through GBMRequest and
 * reports only through its handler. Parsed results are written into GBMSession or into this
 * instance before success is called. A caller sets currentUser and currentPass before login;
 * getContractsList then fills the contracts. getContractSummary chains into getStrategies and
 * fills contract.strategies and pettyCash. Handlers come in three shapes: serverObjectHandler gets
 * a value or a GBMError, serverHandler gets a message and two numbers, and server gets neither.
 */
package com.gallavan.webapi;

import com.gallavan.webapi.GBMEnums.GBMLoginResponseType;
import com.gallavan.webapi.GBMTypes.GBMContract;
import com.gallavan.webapi.GBMTypes.GBMContractSummary;
import com.gallavan.webapi.GBMTypes.GBMNotification;
import com.gallavan.webapi.GBMTypes.GBMStrategy;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in user's account: credentials, contracts and the account requests.
 */
public class GBMUserAccount {

    /**
     * Created lazily by sharedInstance. The static request methods read and write state through
     * it.
     */
    private static GBMUserAccount instance;

    /**
     * Set by getContractsList. It is null when the server returns no contracts.
     */
    public GBMContract currentContract;
    /**
     * Each successful getContractsList replaces this with a new list rather than clearing it, so a
     * reference taken earlier still holds the old contracts.
     */
    public ArrayList<GBMContract> contractsBP = new ArrayList<GBMContract>();
    /**
     * Set by getStrategies to the last strategy flagged isPettyCash, or to null when none is
     * flagged.
     */
    public GBMStrategy pettyCash;

    /**
     * login sends these as user and password, and updatePassword sends currentPass as the old
     * password.
     */
    public String currentUser;
    public String currentPass;
    public String activationToken;
    public String alias;
    /**
     * Starts empty rather than null. addTokenPushNotifications overwrites it before sending the
     * push request.
     */
    public String currentToken = "";

    public ArrayList<GBMNotification> notifications = new ArrayList<GBMNotification>();

    public static GBMUserAccount sharedInstance() {
        if (instance == null) {
            instance = new GBMUserAccount();
        }
        return instance;
    }

    /**
     * Logs in with currentUser and currentPass. On success the session gets the user number, hash
     * and name, and the handler gets the GBMLoginResponseType.
     */
    public static void login(final GBMResponse.serverObjectHandler handler) {
        JSONObject params = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so an unset currentUser or
            // currentPass is left out of the body.
            params.put("user", sharedInstance().currentUser);
            params.put("password", sharedInstance().currentPass);
        } catch (JSONException e) {
            e.printStackTrace();
            handler.fail(GBMError.DEFAULT_ERROR());
            return;
        }
        GBMRequest.sharedInstance().POST(GBMServerConfig.Login.toString(), params.toString(), new GBMRequest.response() {
            @Override
            public void success(String json, InputStream inputStream) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    GBMSession session = GBMSession.sharedInstance();
                    // getString throws when userNumber or hash is missing, so the login fails even
                    // though the server replied with success. name and alias are optional.
                    session.currentUserNumber = jsonObject.getString("userNumber");
                    session.currentHash = jsonObject.getString("hash");
                    session.name = jsonObject.optString("name", "");
                    // alias falls back to the user name typed in. With no alias key and
                    // currentUser "user01", alias becomes "user01".
                    sharedInstance().alias = jsonObject.optString("alias", sharedInstance().currentUser);
                    // A missing loginType means a plain login. An unknown value makes valueOf
                    // throw IllegalArgumentException, which is caught below and reported as the
                    // default error, while the session fields set above stay set.
                    handler.success(GBMLoginResponseType.valueOf(jsonObject.optString("loginType", GBMLoginResponseType.login.toString())));
                } catch (JSONException | IllegalArgumentException e) {
                    e.printStackTrace();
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
     * Sends the activation token with the chosen password. On success the reply body is ignored
     * and only completion is reported.
     */
    public static void activateUserAccount(String pass, String token, final GBMResponse.serverHandler handler) {
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
            params.put("password", pass);
        } catch (JSONException e) {
            e.printStackTrace();
            // serverHandler takes a message and two numbers. 0, 0 is passed when there is no
            // server error to report.
            handler.fail(GBMError.MESSAGE_ERROR, 0, 0);
            return;
        }
        GBMRequest.sharedInstance().POST(GBMServerConfig.ActivateUser.toString(), params.toString(), new GBMRequest.response() {
            @Override
            public void success(String json, InputStream inputStream) {
                handler.success();
            }

            @Override
            public void fail(String json, InputStream inputStream, GBMError error) {
                // The failure is built by GBMError.failHandler from the raw reply body. The
                // transport's GBMError is not used here.
                GBMError.failHandler(json, handler);
            }
        });
    }

    /**
     * Fills contractsBP, and sets currentContract to the contract the server marks as current, or
     * else to the first one.
     */
    public static void getContractsList(final GBMResponse.serverHandler handler) {
        GBMRequest.sharedInstance().GET(GBMServerConfig.ContractsV1, new GBMRequest.response() {
            @Override
            public void success(String json, InputStream inputStream) {
                try {
                    JSONArray jsonArray = new JSONArray(json);
                    ArrayList<GBMContract> contracts = new ArrayList<GBMContract>();
                    GBMContract current = null;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonContract = jsonArray.getJSONObject(i);
                        GBMContract contract = new GBMContract();
                        contract.contractId = jsonContract.optString("contractId", "");
                        contract.subAccountId = jsonContract.optInt("subAccountId", 0);
                        contract.isCurrentContract = jsonContract.optBoolean("isCurrentContract", false);
                        contract.byExecutionTermsApproved = jsonContract.optBoolean("byExecutionTermsApproved", false);
                        contract.oldContractId = jsonContract.optString("oldContractId", "");
                        // Only the first contract flagged current is kept. Flags [false, true,
                        // true] select index 1.
                        if (contract.isCurrentContract && current == null) {
                            current = contract;
                        }
                        contracts.add(contract);
                    }
                    // With no flag set, the first contract is chosen. With an empty array, current
                    // stays null and so does currentContract.
                    if (current == null && contracts.size() > 0) {
                        current = contracts.get(0);
                    }
                    // Both fields are written only after the whole array has parsed. A failure
                    // partway through leaves the previous contracts and currentContract untouched.
                    sharedInstance().contractsBP = contracts;
                    sharedInstance().currentContract = current;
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
     * Loads the contract's summary and then its strategies: the petty cash one goes to pettyCash,
     * the others to contract.strategies. The handler gets the GBMContractSummary.
     */
    public static void getContractSummary(final GBMContract contract, final GBMResponse.serverObjectHandler handler) {
        // The path is ContractsV1 followed directly by the subaccount number. subAccountId 42
        // appends "42".
        GBMRequest.sharedInstance().GET(GBMServerConfig.ContractsV1.toString() + contract.subAccountId, true, new GBMRequest.response() {
            @Override
            public void success(String json, InputStream inputStream) {
                // final, so the chained strategies request can still hand it to the handler later.
                final GBMContractSummary summary = new GBMContractSummary();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    summary.operationDate = jsonObject.optString("operationDate", "");
                    summary.initialBalance = jsonObject.optDouble("initialBalance", 0);
                    summary.plusMinus = jsonObject.optDouble("plusMinus", 0);
                    summary.yield = jsonObject.optDouble("yield", 0);
                    summary.currentBalance = jsonObject.optDouble("currentBalance", 0);
                    summary.isReadOnly = jsonObject.optBoolean("isReadOnly", false);
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.fail(GBMError.DEFAULT_ERROR());
                    // Only the JSONObject constructor can throw here. return keeps the strategies
                    // request from being sent, so the handler sees a single failure.
                    return;
                }
                // The handler is passed on, so success is reported only after the strategies also
                // load. A failure there fails the whole call and the summary is discarded.
                getStrategies(contract, summary, handler);
            }

            @Override
            public void fail(String json, InputStream inputStream, GBMError error) {
                handler.fail(error != null ? error : GBMError.DEFAULT_ERROR());
            }
        });
    }

    private static void getStrategies(final GBMContract contract, final GBMContractSummary summary, final GBMResponse.serverObjectHandler handler) {
        // String.format inserts the subaccount into the StrategyList path, which therefore needs a
        // matching format specifier.
        String endPoint = String.format(GBMServerConfig.StrategyList.toString(), contract.subAccountId);
        GBMRequest.sharedInstance().GET(endPoint, true, new GBMRequest.response() {
            @Override
            public void success(String json, InputStream inputStream) {
                try {
                    JSONArray jsonArray = new JSONArray(json);
                    ArrayList<GBMStrategy> strategies = new ArrayList<GBMStrategy>();
                    GBMStrategy pettyCash = null;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonStrategy = jsonArray.getJSONObject(i);
                        GBMStrategy strategy = new GBMStrategy();
                        strategy.id = jsonStrategy.optInt("id", 0);
                        strategy.name = jsonStrategy.optString("name", "");
                        strategy.isPettyCash = jsonStrategy.optBoolean("isPettyCash", false);
                        strategy.canDeposit = jsonStrategy.optBoolean("canDeposit", false);
                        strategy.canWithdraw = jsonStrategy.optBoolean("canWithdraw", false);
                        // The petty cash strategy is kept out of the list. If several are flagged,
                        // the last one wins.
                        if (strategy.isPettyCash) {
                            pettyCash = strategy;
                        } else {
                            strategies.add(strategy);
                        }
                    }
                    // contract is the caller's object, changed in place. pettyCash is
                    // account-wide, so loading a second contract replaces the first one's petty
                    // cash.
                    contract.strategies = strategies;
                    sharedInstance().pettyCash = pettyCash;
                    handler.success(summary);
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
    }

    /**
     * Registers the push token: it becomes currentToken and is sent by GBMPushNotifications.
     */
    public static void addTokenPushNotifications(String token, final GBMResponse.serverObjectHandler handler) {
        // Set before the request and not restored when registration fails.
        sharedInstance().currentToken = token;
        GBMPushNotifications.addTokenPushNotifications(new GBMResponse.serverHandler() {
            @Override
            public void success() {
                handler.success(true);
            }

            @Override
            public void fail(String messageError, int numberError, int EventId) {
                // Turns the serverHandler failure into a GBMError built from the event id, error
                // number and message, as strings and in that order. ("Error", 500, 7) becomes new
                // GBMError("7", "500", "Error").
                handler.fail(new GBMError(String.valueOf(EventId), String.valueOf(numberError), messageError));
            }
        });
    }

    /**
     * Keeps the session alive. A failure means the session is no longer valid.
     */
    public static void slideSessionWithBlock(final GBMResponse.serverObjectHandler handler) {
        // The body is an empty JSON object. The reply body is ignored, and every success reports
        // true.
        GBMRequest.sharedInstance().POST(GBMServerConfig.SlideSessionFunds.toString(), "{}", new GBMRequest.response() {
            @Override
            public void success(String json, InputStream inputStream) {
                handler.success(true);
            }

            @Override
            public void fail(String json, InputStream inputStream, GBMError error) {
                handler.fail(error != null ? error : GBMError.DEFAULT_ERROR());
            }
        });
    }

    /**
     * Requests a password reset for email. Error details are dropped, so the handler learns only
     * success or failure.
     */
    public static void resetPassword(String email, final GBMResponse.server handler) {
        JSONObject params = new JSONObject();
        try {
            params.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
            handler.fail();
            return;
        }
        GBMRequest.sharedInstance().POST(GBMServerConfig.ResetPassword.toString(), params.toString(), new GBMRequest.response() {
            @Override
            public void success(String json, InputStream inputStream) {
                handler.success();
            }

            @Override
            public void fail(String json, InputStream inputStream, GBMError error) {
                handler.fail();
            }
        });
    }

    /**
     * Changes the password from currentPass to newPass. currentPass itself is left to the caller.
     */
    public void updatePassword(String newPass, final GBMResponse.serverHandler handler) {
        JSONObject params = new JSONObject();
        try {
            // Reads the instance field, so this must be called on the instance whose currentPass
            // holds the old password.
            params.put("currentPassword", currentPass);
            params.put("newPassword", newPass);
        } catch (JSONException e) {
            e.printStackTrace();
            handler.fail(GBMError.MESSAGE_ERROR, 0, 0);
            return;
        }
        GBMRequest.sharedInstance().POST(GBMServerConfig.UpdatePasswordFondos.toString(), params.toString(), new GBMRequest.response() {
            @Override
            public void success(String json, InputStream inputStream) {
                handler.success();
            }

            @Override
            public void fail(String json, InputStream inputStream, GBMError error) {
                // As in activateUserAccount, the failure details come from the reply body through
                // GBMError.failHandler.
                GBMError.failHandler(json, handler);
            }
        });
    }
}
