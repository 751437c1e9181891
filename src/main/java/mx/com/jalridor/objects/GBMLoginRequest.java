/*
 * Runs the login sequence as a chain of asynchronous server calls, each started from the success
 * callback of the one before. The steps are an optional account activation, the login itself, the
 * contracts list and then device token registration. The shared instance keeps the Context given
 * to startRequestLogin, and every later step uses it for stored preferences, so that method must
 * start the chain. Errors from activation, login or the contracts request reach the handler's
 * fail, while a failed token registration still reports success.
 */
package mx.com.jalridor.objects;

import android.content.Context;

import com.gallavan.webapi.GBMEnums.GBMLoginResponseType;
import com.gallavan.webapi.GBMError;
import com.gallavan.webapi.GBMResponse;
import com.gallavan.webapi.GBMTypes.GBMContract;
import com.gallavan.webapi.GBMUserAccount;

import java.util.ArrayList;

import mx.com.belratix.coreview.fingerprint.GBMCipherPreferences;
import mx.com.jalridor.utils.GBMSharedPreferences;

public class GBMLoginRequest {

    public static GBMLoginRequest instance;

    public Context context;

    public interface GBMLoginRequestHandler{
        void fail(GBMError error);
        void succes(GBMLoginResponseType responseType);
    }

    public static GBMLoginRequest sharedInstance(){

        if(instance == null){
            instance = new GBMLoginRequest();
        }
        return instance;
    }

    /**
     * Activation runs first only while the account holds an activation token. It clears that token
     * before going on to the login.
     */
    public void startRequestLogin(Context context,GBMLoginRequestHandler loginHandler) {
        this.context = context;
        if(GBMUserAccount.sharedInstance().activationToken != null){
            activateUser(loginHandler);
        }
        else{
            requestLogin(loginHandler);
        }
    }



    private void activateUser(final GBMLoginRequestHandler loginHandler) {
        GBMUserAccount.activateUserAccount(GBMUserAccount.sharedInstance().currentPass, GBMUserAccount.sharedInstance().activationToken, new GBMResponse.serverHandler() {
            @Override
            public void success() {
                GBMUserAccount.sharedInstance().activationToken = null;
                requestLogin(loginHandler);
            }

            @Override
            public void fail(String errorMessage, int errorCode, int eventId) {
               GBMError error = new GBMError(String.valueOf(eventId),String.valueOf(errorCode),errorMessage);
                loginHandler.fail(error);
            }
        });
    }

    private void requestLogin(final GBMLoginRequestHandler loginHandler){

        GBMUserAccount.login(new GBMResponse.serverObjectHandler() {
            @Override
            public void success(Object object) {

                GBMLoginResponseType lrt = (GBMLoginResponseType)object;

                // Any response type other than login goes straight to succes and ends the chain,
                // so no contracts are loaded.
                if(lrt == GBMLoginResponseType.login) {

                    if((GBMUserAccount.sharedInstance() != null) && (GBMUserAccount.sharedInstance().alias != null)){
                        // Must run before the save below. It compares the user stored from the
                        // previous login with the current one, and the save overwrites that stored
                        // value.
                        resetUserKeyIfNeeds();
                        GBMSharedPreferences.saveValue(GBMUserAccount.sharedInstance().currentUser,"user_key",context);
                    }

                    requestGetContractsList(loginHandler);

                } else {
                    loginHandler.succes(lrt);
                }

            }

            @Override
            public void fail(GBMError error) {
                loginHandler.fail(error);
            }
        });


    }

    /**
     * Removes the stored "userKey" password only when a non-empty user was saved before and it
     * differs from the current user. For example, stored "A" against current "B" removes it.
     * Stored "A" against current "A", or nothing stored, keeps it.
     */
    private void resetUserKeyIfNeeds() {

        String user_key = GBMSharedPreferences.getValue("user_key",context);

        if(user_key!=null && !user_key.isEmpty()){
            if(!user_key.equals(GBMUserAccount.sharedInstance().currentUser)){
                GBMCipherPreferences cp = new GBMCipherPreferences(context);
                cp.removePassword("userKey");
            }
        }
    }

    private void requestGetContractsList(final GBMLoginRequestHandler loginHandler){

        GBMUserAccount.getContractsList(new GBMResponse.serverHandler() {
            @Override
            public void success() {

                //
                // set firstContract in case we don't have any
                //
                String current_contractId = GBMSharedPreferences.getValue("CurrentContract",context);

                // With no stored contract, the contract the account already marks as current is
                // remembered by its subAccountId.
                if(current_contractId.length() == 0) {

                    GBMSharedPreferences.saveValue(GBMUserAccount.sharedInstance().currentContract.subAccountId.toString(),"CurrentContract",context);

                } else {

                    ArrayList<GBMContract> user_contracts = GBMUserAccount.sharedInstance().contractsBP;
                    // Otherwise the contract whose subAccountId matches the stored id becomes
                    // current. If none matches, the account's current contract is left unchanged.
                    for (GBMContract contract : user_contracts){

                        if(contract.subAccountId.toString().equals(current_contractId)){
                            GBMUserAccount.sharedInstance().currentContract = contract;
                        }

                    }

                }

                // The device token is registered once the current contract has been settled;
                // success is reported after that.
                addTokenPushNotifications(loginHandler);

            }

            @Override
            public void fail(String errorMessage, int errorCode, int eventId) {
                GBMError gbmError = new GBMError(String.valueOf(eventId),String.valueOf(errorCode),errorMessage);
                loginHandler.fail(gbmError);
            }
        });

    }

    private void addTokenPushNotifications(final GBMLoginRequestHandler loginHandler) {

        String previousContractId = GBMSharedPreferences.getValue("user_contract_id",context);
        String currentContractId = GBMUserAccount.sharedInstance().currentContract.contractId;

        // A change of contract since the last run records the previous id on the contract, stores
        // the new one and clears the registration flag. This makes the token register again for
        // the new contract.
        if(!previousContractId.equals(currentContractId)){
            GBMUserAccount.sharedInstance().currentContract.oldContractId = previousContractId;
            GBMSharedPreferences.saveValue(currentContractId,"user_contract_id",context);
            GBMSharedPreferences.saveBoolean(false,"register_device_token",context);
        }
        String nToken = GBMUserAccount.sharedInstance().currentToken;

        // Registers only when a token exists and has not been registered for this contract yet.
        // Otherwise it reports success right away.
        if((nToken.equals("") == false) && (GBMSharedPreferences.getBoolean("register_device_token",context) == false)){
            GBMUserAccount.addTokenPushNotifications(nToken, new GBMResponse.serverObjectHandler() {
                @Override
                public void success(Object object) {
                    GBMSharedPreferences.saveBoolean(true,"register_device_token",context);
                    loginHandler.succes(GBMLoginResponseType.login);
                }

                @Override
                public void fail(GBMError error) {
                    loginHandler.succes(GBMLoginResponseType.login);
                }
            });
        } else {
            loginHandler.succes(GBMLoginResponseType.login);
        }

    }
}
