/*
 * Holds a contract's bank accounts and loads or adds them. getBankAccounts keeps its result on the
 * contract and skips the request while requestBankAccounts is set. getBankAccountsByStrategy asks
 * again on every call. addBankAccount sends a POST. Both loaders build their lists with
 * parseBankAccounts. Every failed request goes through GBMError.failHandler, so the handler gets
 * the message, code and event id of the error body.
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
 * A bank account of the contract: a debit card (16 digits) or a CLABE (18 digits).
 */
public class GBMBankAccount {

    public enum GBMBankAccountStatus {
        Verified,
        Pending,
        Blocked
    }

    public enum BankAccountType {
        Card,
        Clabe
    }

    public int id;
    public int bankId;
    public int currentAttempt;
    public String bankName = "";
    public String bankAccountNumber = "";
    public String formatedBankAccountNumber = "";
    public String maskedBankAccountNumber = "";
    public GBMBankAccountStatus bankAccountStatus = GBMBankAccountStatus.Pending;
    public BankAccountType bankAccountType = BankAccountType.Clabe;

    /**
     * The last four digits of the account number, e.g. "1234" for "4111111111111234".
     */
    public String getLastDigitsBankAccount() {
        // A number of four characters or fewer, including an empty one, comes back whole. This
        // also keeps substring from getting a negative start.
        if (bankAccountNumber.length() <= 4) {
            return bankAccountNumber;
        }
        return bankAccountNumber.substring(bankAccountNumber.length() - 4);
    }

    /**
     * Fills contract.bankAccounts. While requestBankAccounts is true the list already held is
     * kept and no request is sent.
     */
    public static void getBankAccounts(final GBMContract contract, final GBMResponse.serverHandler handler) {
        // The cached list answers at once. The handler's success is called with no request sent.
        if (contract.requestBankAccounts) {
            handler.success();
            return;
        }
        String endPoint = String.format(GBMServerConfig.BankAccounts.toString(), contract.subAccountId);
        GBMRequest.sharedInstance().GET(endPoint, true, new GBMRequest.response() {
            @Override
            public void success(String json, InputStream inputStream) {
                try {
                    // The list is replaced and the flag is set only after the whole body has
                    // parsed. A bad body leaves the old list and a false flag, so the next call
                    // asks the server again.
                    contract.bankAccounts = parseBankAccounts(json);
                    contract.requestBankAccounts = true;
                    handler.success();
                } catch (JSONException | IllegalArgumentException e) {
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
     * Fills strategy.bankAccounts with the accounts the strategy can use.
     */
    public static void getBankAccountsByStrategy(GBMContract contract, final GBMStrategy strategy, final GBMResponse.serverHandler handler) {
        // Both the contract's subAccountId and the strategy's id go into the path.
        // strategy.bankAccounts is replaced on each success.
        String endPoint = String.format(GBMServerConfig.BankAccountsByStrategy.toString(), contract.subAccountId, strategy.id);
        GBMRequest.sharedInstance().GET(endPoint, true, new GBMRequest.response() {
            @Override
            public void success(String json, InputStream inputStream) {
                try {
                    strategy.bankAccounts = parseBankAccounts(json);
                    handler.success();
                } catch (JSONException | IllegalArgumentException e) {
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
     * Adds an account to the current contract. bank may be null, for a card whose bank is known
     * from its number.
     */
    public static void addBankAccount(String number, GBMBank bank, final GBMResponse.serverHandler handler) {
        JSONObject params = new JSONObject();
        try {
            params.put("bankAccountNumber", number);
            // With a null bank, bankId is left out of the body rather than sent as 0.
            if (bank != null) {
                params.put("bankId", bank.id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            handler.fail(GBMError.MESSAGE_ERROR, 0, 0);
            return;
        }
        GBMRequest.sharedInstance().POST(GBMServerConfig.BankAccountsWithContract.toString(), params.toString(), new GBMRequest.response() {
            @Override
            public void success(String json, InputStream inputStream) {
                // The reply body is not read. getBankAccounts keeps returning its cached list
                // without the new account until contract.requestBankAccounts is set back to false.
                handler.success();
            }

            @Override
            public void fail(String json, InputStream inputStream, GBMError error) {
                GBMError.failHandler(json, handler);
            }
        });
    }

    /**
     * Builds one account for each element of the array. Missing numeric fields give 0 and missing
     * text fields give "", but type and status are required.
     */
    private static ArrayList<GBMBankAccount> parseBankAccounts(String json) throws JSONException {
        JSONArray jsonArray = new JSONArray(json);
        ArrayList<GBMBankAccount> bankAccounts = new ArrayList<GBMBankAccount>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonAccount = jsonArray.getJSONObject(i);
            GBMBankAccount account = new GBMBankAccount();
            account.id = jsonAccount.optInt("id", 0);
            account.bankId = jsonAccount.optInt("bankId", 0);
            account.bankName = jsonAccount.optString("bankName", "");
            account.bankAccountNumber = jsonAccount.optString("bankAccountNumber", "");
            account.formatedBankAccountNumber = jsonAccount.optString("formatedBankAccountNumber", "");
            account.maskedBankAccountNumber = jsonAccount.optString("maskedBankAccountNumber", "");
            account.currentAttempt = jsonAccount.optInt("currentAttempt", 0);
            // getString throws when the key is missing, unlike the opt calls above. valueOf is
            // case-sensitive: "Card" matches and "card" throws.
            account.bankAccountType = BankAccountType.valueOf(jsonAccount.getString("type"));
            account.bankAccountStatus = GBMBankAccountStatus.valueOf(jsonAccount.getString("status"));
            bankAccounts.add(account);
        }
        return bankAccounts;
    }
}
