/*
 * Provides a lazily created shared instance and a static helper that packs an error message, a
 * numeric error code and an event id into a GBMError. The code and the id are stored as decimal
 * strings. The nested handler interface gives callers a fail and a success callback.
 */
package mx.com.jalridor.objects;

import com.gallavan.webapi.GBMError;

public class GBMContractRequest {

    static private GBMContractRequest instance;
    private int goalsPosition = 0;

    private final static int today = 0;
    private final static int oneYearAgo = -365;

    public interface GBMContractRequestHandler{
        void fail(GBMError gbmError);
        void succes();
    }

    private static boolean isSummary = false;

    static public GBMContractRequest sharedInstance(){

        if(instance == null){
            instance = new GBMContractRequest();
        }

        return instance;
    }



    public static GBMError errorRequest(String errorMessage, int ErrorCode, int eventId) {

        GBMError error = new GBMError();
        error.ErrorMessage = errorMessage;
        error.ErrorCode = Integer.toString(ErrorCode);
        error.EventId = Integer.toString(eventId);
        return error;
    }
}
