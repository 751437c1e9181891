package com.gallavan.webapi.GBMTypes;

import com.gallavan.webapi.GBMEnums.GBMAgreementStatus;
import com.gallavan.webapi.GBMEnums.GBMAgreementType;
import com.gallavan.webapi.GBMError;
import com.gallavan.webapi.GBMRequest;
import com.gallavan.webapi.GBMResponse;
import com.gallavan.webapi.GBMServerConfig;
import com.gallavan.webapi.GBMUserAccount;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A contract of the user. Its subAccountId is the id in the request paths; contractId is the
 * number shown to the user.
 */
public class GBMContract {

    public Integer subAccountId = 0;
    public String contractId = "";
    public String oldContractId = "";
    public boolean isCurrentContract = false;
    public boolean byExecutionTermsApproved = false;

    public ArrayList<GBMStrategy> strategies = new ArrayList<GBMStrategy>();
    public ArrayList<GBMBankAccount> bankAccounts = new ArrayList<GBMBankAccount>();

    /**
     * True once bankAccounts holds the server's list. Set it to false to fetch it again.
     */
    public boolean requestBankAccounts = false;

    /**
     * The contract selected in GBMUserAccount.
     */
    public static GBMContract sharedInstance() {
        return GBMUserAccount.sharedInstance().currentContract;
    }

    /**
     * Sends the user's answer to an agreement. Once the server takes an acceptance, the contract
     * is marked as approved.
     */
    public static void updateAgreement(final GBMContract contract, final GBMAgreementStatus status, GBMAgreementType type, final GBMResponse.serverObjectHandler handler) {
        JSONObject params = new JSONObject();
        try {
            params.put("agreementType", type.toString());
            params.put("status", status.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            handler.fail(GBMError.DEFAULT_ERROR());
            return;
        }
        String endPoint = String.format(GBMServerConfig.Agreement.toString(), contract.subAccountId);
        GBMRequest.sharedInstance().POST(endPoint, params.toString(), new GBMRequest.response() {
            @Override
            public void success(String json, InputStream inputStream) {
                if (status == GBMAgreementStatus.Accepted) {
                    contract.byExecutionTermsApproved = true;
                }
                handler.success(true);
            }

            @Override
            public void fail(String json, InputStream inputStream, GBMError error) {
                handler.fail(error != null ? error : GBMError.DEFAULT_ERROR());
            }
        });
    }
}
