/*
 * Callback contract: success receives a result object and fail a GBMError.
 */
package mx.com.belratix.coreview;

import com.gallavan.webapi.GBMError;

public class GBMViewResponse {
    public interface reponse {
        void success(Object object);
        void fail(GBMError error);
    }
}
