/*
 * Wraps calls to a funds web API behind a lazily created shared instance. The GET, POST, PUT and
 * DELETE methods each build a fresh AsyncHttpClient with the same timeouts, retries and identity
 * headers, resolve the endpoint through host(), and turn the library's success and failure
 * callbacks into the response interface. The *_DB_* methods first ask GBMDataModelHelper for a
 * stored copy keyed by the endpoint and a request key, then either answer from it or go to the
 * network and store the new body with addService. One POST overload uses a shared Volley queue and
 * returns raw or Base64-decoded bytes through reponseData. Each direct request writes its final
 * URL into the shared instance's serviceRequest, so that field holds the latest request's URL.
 */
package com.gallavan.webapi;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.bluelinelabs.logansquare.LoganSquare;
import com.gallavan.webapi.dataModel.GBMDataModelHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;


import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class GBMRequest {
    /**
     * Created on the first sharedInstance() call and reused by every later call.
     */
    private static GBMRequest instance = null;
    /**
     * Used as the pause in milliseconds between retries, and as the base for DEFAULT_TIMEOUT.
     */
    private static final int CONNECTION_TIMEOUT = 1000;
    /**
     * 200 * 1000 = 200000 ms, so every AsyncHttpClient waits up to 200 seconds for a response.
     */
    private final int DEFAULT_TIMEOUT = 200 * CONNECTION_TIMEOUT;
    /**
     * Set true by the handlers when a body arrives and false when the body is null. The 503 branch
     * and the Volley POST never change it.
     */
    private boolean hasServerResponse = false;
    private RequestQueue volleyQueue;
    /**
     * URL of the most recent request. The request methods write it through sharedInstance(), not
     * this, so it lands on the shared object even when a method runs on another instance.
     */
    public String serviceRequest = "";


    /**
     * Chooses the base URL and appends serviceRequest verbatim, adding no separator. A value for
     * the system property gbm.api.url wins over every flag. Otherwise the flags are tested in the
     * order DEV, SIT, UAT, so if both isDEV and isUAT are true the DEV host is used, and with none
     * set the last branch applies.
     */
    private String host(String serviceRequest){
        String host = System.getProperty("gbm.api.url");
        if (host != null) return host + serviceRequest;

        if (GBMWebApiSetup.isDEV) {
            host = "https://api-dev.fund-service.example/"+serviceRequest;  // Host de Developemt.
        }else if (GBMWebApiSetup.isSIT) {
            host = "http://203.0.113.10/fundsapi/"+serviceRequest; // Host de SIT.
        } else if (GBMWebApiSetup.isUAT) {
            host = "https://api-uat.fund-service.example/"+serviceRequest; // Host de UAT.
        }else {
            host = "https://api.fund-service.example/"+serviceRequest;
        }

        return host;
    }

    /**
     * Protected, so code outside this package and its subclasses gets its instance from
     * sharedInstance().
     */
    protected GBMRequest(){};

    /**
     * @return singleton class instance
     */
    public static GBMRequest sharedInstance() {
        // Lazy creation: the first caller builds the instance and later callers get the same
        // object.
        if (instance == null) {
            instance = new GBMRequest();
        }
        return instance;
    }

    /**
     * Prepends the host only when serverPath is true. Otherwise serviceRequest must already be a
     * full URL. serverPath is unboxed, so it must not be null.
     */
    public void GET(String serviceRequest, Boolean serverPath, final response mci){

        if(serverPath){
            serviceRequest = host(serviceRequest);
        }

        final String serviceRequest_ = serviceRequest;

        sharedInstance().serviceRequest = serviceRequest_;

        GBMLog.logInfo("try GET " + serviceRequest_);
        // A new client per call, so headers added by setHttpAdditionalHeaders never pile up across
        // requests. The arguments keep the library's no-response workaround off and use ports 80
        // and 443.
        AsyncHttpClient cliente = new  AsyncHttpClient(false, 80,443);
        cliente.setResponseTimeout(DEFAULT_TIMEOUT);
        // Up to 2 retries, with CONNECTION_TIMEOUT (1000 ms) between attempts.
        cliente.setMaxRetriesAndTimeout(2, CONNECTION_TIMEOUT);
        // Headers must be on the client before get() is called, because the request is built from
        // the client's headers at that point.
        sharedInstance().setHttpAdditionalHeaders(cliente);
        cliente.get(null, serviceRequest_, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                GBMLog.logInfo("onSuccess");
                GBMLog.logDebug("statusCode:"+statusCode);
                String responseString = null;
                ByteArrayInputStream responseStream = null;

                // A success status with no body is still reported through fail, with null string,
                // stream and error object.
                if (responseBody == null) {
                    GBMLog.logError("onFailure No Server Response");
                    hasServerResponse = false;
                    mci.fail(responseString, responseStream,null);
                    return;
                }

                hasServerResponse = true;
                // Decodes with the platform default charset, which is UTF-8 on Android.
                responseString = new String(responseBody);
                GBMLog.logInfo("onSuccess:"+responseString);
                // The caller gets both a string and a stream over the same bytes, so it can read
                // either one.
                responseStream = new ByteArrayInputStream(responseBody);


                mci.success(responseString,responseStream);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                GBMLog.logInfo("onFailure");
                GBMLog.logDebug("statusCode:"+statusCode);

                // A 503 is handled before the body is looked at. Any body the server sent is
                // dropped, and the fixed maintenance error from sendUnavailableError is sent
                // instead.
                if (statusCode == 503) {
                    sendUnavailableError(mci);
                    return;
                }

                String responseString = null;
                ByteArrayInputStream responseStream = null;

                if (responseBody == null) {
                    GBMLog.logError("onFailure No Server Response");
                    hasServerResponse = false;
                    mci.fail(responseString, responseStream,null);
                    return;
                }
                hasServerResponse = true;
                responseString = new String(responseBody);
                GBMLog.logInfo("onFailure:"+responseString);
                responseStream = new ByteArrayInputStream(responseBody);
                // Only the string handed to the caller gets the renamed fields. The stream and the
                // GBMError below are built from the original bytes, so parsing sees the server's
                // own field names.
                responseString = handlerErrorGBMDunds(responseString);
                try {
                    // A body that is not valid JSON, or any other exception here, falls into the
                    // catch, which still calls fail but with a null error object.
                    GBMError errorObj = LoganSquare.parse(new ByteArrayInputStream(responseBody), GBMError.class);
                    GBMLog.logError("errorObj " + errorObj.ErrorCode + " " + errorObj.ErrorMessage);
                    mci.fail(responseString, responseStream,errorObj);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    GBMLog.logError("UserKey " + e1.getMessage());
                    mci.fail(responseString, responseStream,null);
                }
            }
        });
    }

    /**
     * Same flow as the String overload, but the URL is always host(config.toString()), so the
     * config's text must be the service path.
     */
    public void GET(final GBMServerConfig config, final response mci){

        // The URL is resolved once here, and that value is used for both the log line and the
        // request.
        final String serviceRequest = host(config.toString());

        sharedInstance().serviceRequest = serviceRequest;
        GBMLog.logInfo("try GET " + serviceRequest);
        final AsyncHttpClient cliente = new  AsyncHttpClient(false, 80, 443);
        cliente.setResponseTimeout(DEFAULT_TIMEOUT);
        cliente.setMaxRetriesAndTimeout(2, CONNECTION_TIMEOUT);
        sharedInstance().setHttpAdditionalHeaders(cliente);
        cliente.get(null, serviceRequest, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                GBMLog.logInfo("onSuccess");
                GBMLog.logDebug("statusCode:"+statusCode);
                String responseString = null;
                ByteArrayInputStream responseStream = null;

                if (responseBody == null) {
                    GBMLog.logError("onFailure No Server Response");
                    hasServerResponse = false;
                    mci.fail(responseString, responseStream,null);
                    return;
                }
                hasServerResponse = true;
                responseString = new String(responseBody);
                GBMLog.logInfo("onSuccess:"+responseString);
                responseStream = new ByteArrayInputStream(responseBody);


                mci.success(responseString,responseStream);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                GBMLog.logInfo("onFailure");
                GBMLog.logDebug("statusCode:"+statusCode);

                if (statusCode == 503) {
                    sendUnavailableError(mci);
                    return;
                }

                String responseString = null;
                ByteArrayInputStream responseStream = null;

                if (responseBody == null) {
                    GBMLog.logError("onFailure No Server Response");
                    hasServerResponse = false;
                    mci.fail(responseString, responseStream,null);
                    return;
                }
                hasServerResponse = true;
                responseString = new String(responseBody);
                GBMLog.logInfo("onFailure:"+responseString);
                responseStream = new ByteArrayInputStream(responseBody);
                responseString = handlerErrorGBMDunds(responseString);
                try {
                    GBMError errorObj = LoganSquare.parse(new ByteArrayInputStream(responseBody), GBMError.class);
                    GBMLog.logError("errorObj " + errorObj.ErrorCode + " " + errorObj.ErrorMessage);
                    mci.fail(responseString, responseStream,errorObj);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    GBMLog.logError("UserKey " + e1.getMessage());
                    mci.fail(responseString, responseStream,null);
                }
            }
        });
    }

    /**
     * Keyed by the endpoint text and the full URL. On a stored hit the caller gets the stored data
     * at once with a null stream, then a network GET refreshes the store without calling the
     * caller again. On a miss the network result is stored and passed on, and a failure is passed
     * on too.
     */
    public void GET_DB_BACKGROUND( final GBMServerConfig urlStr, final response mci){

        final String fullURLService = host(urlStr.toString());
        //obtener el ID del endPoint y consultar base de datos


        GBMDataModelHelper.shareInstance().getDataServiceWithSubID( urlStr.toString(),fullURLService, new GBMDataModelHelper.GBMDataModelHelperResponse() {
            @Override
            public void success(String serviceData) {
                // The caller is answered before the refresh starts, so it may get older data; the
                // refreshed body only shows up on a later call.
                mci.success(serviceData,null);
                //this is a service response consult service at background
                GET(urlStr, new response() {
                    @Override
                    public void success(String serviceBackgroundData, InputStream inputStream) {
                        GBMDataModelHelper.shareInstance().addService(urlStr.toString(),fullURLService,serviceBackgroundData);
                    }

                    @Override
                    public void fail(String errorData, InputStream errorMessage, GBMError errorObject) {
                        // A failed background refresh is only logged. The caller has already been
                        // answered and hears nothing more.
                        GBMLog.logError("Error download services "+String.valueOf(urlStr));
                    }
                });
            }

            @Override
            public void notFound(GBMError error) {

                // The error passed to notFound is not used. Only the network result reaches the
                // caller.
                GET(urlStr, new response() {
                    @Override
                    public void success(String serviceBackgroundData, InputStream inputStream) {
                        GBMDataModelHelper.shareInstance().addService(urlStr.toString(),fullURLService,serviceBackgroundData);

                        mci.success(serviceBackgroundData,inputStream);
                    }

                    @Override
                    public void fail(String errorData, InputStream errorMessage, GBMError errorObject) {
                        mci.fail(errorData,errorMessage,errorObject);
                    }
                });
            }
        });
    }

    /**
     * Resolves the host here and passes serverPath true. The overload it calls does not prepend
     * the host itself, so it needs the full URL built here.
     */
    public void POST( GBMServerConfig urlStr, String bodyData, response mci){
        String fullURLService = host(urlStr.toString());
        POST(fullURLService,bodyData,true, mci);
    }

    /**
     * serverPath only changes logging. serviceRequest is sent exactly as given, so callers must
     * pass a complete URL.
     */
    public void POST( String serviceRequest, String bodyData, Boolean serverPath, final response mci){

        if(serverPath){
            GBMLog.logInfo("serverPath true" );
        }
        sharedInstance().serviceRequest = serviceRequest;
        GBMLog.logInfo("try POST " + serviceRequest);

        AsyncHttpClient cliente =   new  AsyncHttpClient(false, 80, 443);
        cliente.setResponseTimeout(DEFAULT_TIMEOUT);
        cliente.setMaxRetriesAndTimeout(2, CONNECTION_TIMEOUT);
        sharedInstance().setHttpAdditionalHeaders(cliente);
        final String serviceRequest_ = serviceRequest;


        GBMLog.logDebug("bodyData:"+bodyData);
        try {
            // The body is sent as UTF-8 bytes. The content-type argument is null, so the
            // Content-Type comes from the client headers added above.
            cliente.post(null, serviceRequest_, new ByteArrayEntity(
                    bodyData.getBytes("UTF-8")), null, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    GBMLog.logInfo("onSuccess");
                    GBMLog.logDebug("statusCode:" + statusCode);
                    String responseString = null;
                    ByteArrayInputStream responseStream = null;

                    if (responseBody == null) {
                        hasServerResponse = false;
                        GBMLog.logError("onFailure No Server Response");
                        mci.fail(responseString, responseStream, null);
                        return;
                    }
                    hasServerResponse = true;
                    responseString = new String(responseBody);
                    GBMLog.logInfo("onSuccess:" + responseString);
                    responseStream = new ByteArrayInputStream(responseBody);


                    mci.success(responseString, responseStream);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    GBMLog.logInfo("onFailure");
                    GBMLog.logDebug("statusCode:" + statusCode);
                    if (statusCode == 503) {
                        sendUnavailableError(mci);
                        return;
                    }

                    String responseString = null;
                    ByteArrayInputStream responseStream = null;

                    if (responseBody == null) {
                        hasServerResponse = false;
                        GBMLog.logError("onFailure No Server Response");
                        mci.fail(responseString, responseStream, null);
                        return;
                    }
                    hasServerResponse = true;
                    responseString = new String(responseBody);
                    // Here the field renaming happens before the stream and the parse, so both see
                    // the renamed text; the other handlers parse the original bytes.
                    responseString = handlerErrorGBMDunds(responseString);
                    GBMLog.logInfo("onFailure:" + responseString);
                    responseStream = new ByteArrayInputStream(responseString.getBytes());
                    GBMError errorObj = null;
                    try {
                        // Only IOException is caught, which leaves errorObj null, so fail is still
                        // called with the string and stream.
                        errorObj = LoganSquare.parse(new ByteArrayInputStream(responseString.getBytes()), GBMError.class);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mci.fail(responseString, responseStream, errorObj);
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }


    /**
     * Sends through Volley rather than AsyncHttpClient. The custom headers from
     * setHttpAdditionalHeaders are not applied, 503 gets no special handling, and
     * hasServerResponse is left alone. The context is used only on the first call, to create the
     * queue.
     */
    public void POST(GBMServerConfig config, final String bodyData, final Context context, final boolean isDecodeRespond,final reponseData mci){
        final String address = host(config.toString());

        sharedInstance().serviceRequest = address;

        // One Volley queue, made on the first call, serves every call. Its HurlStack uses the custom
        // SSL socket factory and no URL rewriter.
        if (volleyQueue == null) {
            volleyQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(null, GBMClientSSLSocketFactory.getSocketFactory()));
        }


        // Request a string response from the provided URL.
        GBMFileRequest stringRequest = new GBMFileRequest(Request.Method.POST, address,
                bodyData,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responseDataf) {
                        // With isDecodeRespond the body is read as Base64 text. For example,
                        // "aGk=" becomes the two bytes of "hi". Without it, the text's bytes are
                        // passed through in the default charset.
                        if (isDecodeRespond){
                            byte[] decodedBytes = Base64.decode(responseDataf, Base64.DEFAULT);
                            mci.success(decodedBytes);
                        }else{
                            mci.success(responseDataf.getBytes());
                        }
                    }
                }, new Response.ErrorListener()  {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The server's body goes to the caller only when Volley captured a response with
                // data. Timeouts and connection errors have no networkResponse and arrive as
                // fail(null, null, null).
                if(error != null && error.networkResponse != null && error.networkResponse.data != null){
                    try {
                        // No GBMError is parsed on this path, so the third argument is always
                        // null.
                        mci.fail(new String(error.networkResponse.data, "UTF-8"),null,null);
                    } catch (UnsupportedEncodingException uee) {
                        mci.fail(null,null,null);
                        uee.printStackTrace();
                    }
                }else {
                    mci.fail(null,null,null);
                }
            }
        });
        volleyQueue.add(stringRequest);
    }

    /**
     * Unlike the four-argument String overload, this one always prepends the host, so
     * serviceRequest here is a service path, not a URL.
     */
    public void POST(final String serviceRequest, String bodyData, final response mci){
        final String serviceRequest_ = host(serviceRequest);

        GBMLog.logInfo("try POST " + serviceRequest_);

        sharedInstance().serviceRequest = serviceRequest_;



        AsyncHttpClient cliente =   new  AsyncHttpClient(false, 80, 443);
        cliente.setResponseTimeout(DEFAULT_TIMEOUT);
        cliente.setMaxRetriesAndTimeout(2, CONNECTION_TIMEOUT);
        sharedInstance().setHttpAdditionalHeaders(cliente);


        GBMLog.logDebug("bodyData:"+bodyData);
        try {
            cliente.post(null, serviceRequest_, new ByteArrayEntity(
                    bodyData.getBytes("UTF-8")), null, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    GBMLog.logInfo("onSuccess");
                    GBMLog.logDebug("statusCode:"+statusCode);
                    String responseString = null;
                    ByteArrayInputStream responseStream = null;

                    if (responseBody == null) {
                        GBMLog.logError("onFailure No Server Response");
                        hasServerResponse = false;
                        mci.fail(responseString, responseStream,null);
                        return;
                    }
                    hasServerResponse = true;
                    responseString = new String(responseBody);
                    GBMLog.logInfo("onSuccess:"+responseString);
                    responseStream = new ByteArrayInputStream(responseBody);


                    mci.success(responseString,responseStream);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    GBMLog.logInfo("onFailure");
                    GBMLog.logDebug("statusCode:"+statusCode);
                    if (statusCode == 503) {
                        sendUnavailableError(mci);
                        return;
                    }

                    String responseString = null;
                    ByteArrayInputStream responseStream = null;

                    if (responseBody == null) {
                        GBMLog.logError("onFailure No Server Response");
                        hasServerResponse = false;
                        mci.fail(responseString, responseStream,null);
                        return;
                    }
                    hasServerResponse = true;
                    responseString = new String(responseBody);
                    GBMLog.logInfo("onFailure:"+responseString);
                    responseStream = new ByteArrayInputStream(responseBody);
                    responseString = handlerErrorGBMDunds(responseString);
                    try {
                        GBMError errorObj = LoganSquare.parse(new ByteArrayInputStream(responseBody), GBMError.class);
                        GBMLog.logError("errorObj " + errorObj.ErrorCode + " " + errorObj.ErrorMessage);
                        mci.fail(responseString, responseStream,errorObj);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        GBMLog.logError("UserKey " + e1.getMessage());
                        mci.fail(responseString, responseStream,null);
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the full body but stores and looks up by the body with date keys removed. For example,
     * {"fundId":1,"startDate":"x"} is keyed as {"fundId":1}, so requests that differ only in dates
     * share a stored entry. A hit answers with a null stream and makes no network call.
     */
    public void POST_DB_PER_DAY( final GBMServerConfig urlStr, final String bodyData, final response mci){

        final String bodyDataWithoutDates = removeDatesFromParameters(bodyData);
        GBMDataModelHelper.shareInstance().getDataServiceWithSubIDToday(urlStr.toString(), bodyDataWithoutDates, new GBMDataModelHelper.GBMDataModelHelperResponse() {
            @Override
            public void success(String serviceData) {
                mci.success(serviceData,null);
            }

            @Override
            public void notFound(GBMError error) {
                // Goes through POST(GBMServerConfig, ...), which resolves the host, and only on a
                // miss.
                POST(urlStr, bodyData, new response() {
                    @Override
                    public void success(String serviceData, InputStream inputStream) {
                        GBMDataModelHelper.shareInstance().addService(urlStr.toString(),bodyDataWithoutDates,serviceData);
                        mci.success(serviceData,inputStream);
                    }

                    @Override
                    public void fail(String errorData, InputStream errorMessage, GBMError errorObject) {
                        mci.fail(errorData,errorMessage,errorObject);
                    }
                });
            }
        });
    }

    /**
     * Same pattern as GET_DB_BACKGROUND, but keyed by the dateless body instead of the full URL. A
     * stored hit answers at once and then refreshes the store in the background. A miss waits for
     * the network.
     */
    void POST_DB_BACKGROUND( final GBMServerConfig urlStr, final String bodyData, final response mci){
        final String bodyDataWithoutDates = removeDatesFromParameters(bodyData);


        GBMDataModelHelper.shareInstance()
                .getDataServiceWithSubID(urlStr.toString(),bodyDataWithoutDates
                        , new GBMDataModelHelper.GBMDataModelHelperResponse() {
                    @Override
                    public void success(String serviceData) {
                        mci.success(serviceData,null);
                        //this is a service response consult service at background
                        POST(urlStr, bodyData, new response() {
                            @Override
                            public void success(String serviceBackgroundData, InputStream inputStream) {
                                GBMDataModelHelper.shareInstance().addService(urlStr.toString(),bodyDataWithoutDates,serviceBackgroundData);
                            }

                            @Override
                            public void fail(String errorData, InputStream errorMessage, GBMError errorObject) {
                                GBMLog.logError("Error download services "+String.valueOf(urlStr));
                            }
                        });
                    }

                    @Override
                    public void notFound(GBMError error) {
                        POST(urlStr, bodyData, new response() {
                            @Override
                            public void success(String serviceData, InputStream inputStream) {
                                GBMDataModelHelper.shareInstance().addService(urlStr.toString(),bodyDataWithoutDates,serviceData);
                                mci.success(serviceData,inputStream);
                            }

                            @Override
                            public void fail(String errorData, InputStream errorMessage, GBMError errorObject) {
                                mci.fail(errorData,errorMessage,errorObject);
                            }
                        });
                    }
                });
    }

    /**
     * Always prepends the host, and sends the body as UTF-8 with the same timeout, retry, header
     * and error handling as the POST methods.
     */
    public void PUT(final String serviceRequest, String bodyData, final response mci){
        final String serviceRequest_ = host(serviceRequest);

        GBMLog.logInfo("try PUT " + serviceRequest_);

        sharedInstance().serviceRequest = serviceRequest_;

        AsyncHttpClient cliente =   new  AsyncHttpClient(false, 80, 443);
        cliente.setResponseTimeout(DEFAULT_TIMEOUT);
        cliente.setMaxRetriesAndTimeout(2, CONNECTION_TIMEOUT);
        sharedInstance().setHttpAdditionalHeaders(cliente);


        GBMLog.logDebug("bodyData:"+bodyData);
        try {
            cliente.put(null, serviceRequest_, new ByteArrayEntity(
                    bodyData.getBytes("UTF-8")), null, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    GBMLog.logInfo("onSuccess");
                    GBMLog.logDebug("statusCode:"+statusCode);
                    String responseString = null;
                    ByteArrayInputStream responseStream = null;

                    if (responseBody == null) {
                        GBMLog.logError("onFailure No Server Response");
                        hasServerResponse = false;
                        mci.fail(responseString, responseStream,null);
                        return;
                    }
                    hasServerResponse = true;
                    responseString = new String(responseBody);
                    GBMLog.logInfo("onSuccess:"+responseString);
                    responseStream = new ByteArrayInputStream(responseBody);


                    mci.success(responseString,responseStream);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    GBMLog.logInfo("onFailure");
                    GBMLog.logDebug("statusCode:"+statusCode);
                    if (statusCode == 503) {
                        sendUnavailableError(mci);
                        return;
                    }

                    String responseString = null;
                    ByteArrayInputStream responseStream = null;

                    if (responseBody == null) {
                        GBMLog.logError("onFailure No Server Response");
                        hasServerResponse = false;
                        mci.fail(responseString, responseStream,null);
                        return;
                    }
                    hasServerResponse = true;
                    responseString = new String(responseBody);
                    GBMLog.logInfo("onFailure:"+responseString);
                    responseStream = new ByteArrayInputStream(responseBody);
                    responseString = handlerErrorGBMDunds(responseString);
                    try {
                        GBMError errorObj = LoganSquare.parse(new ByteArrayInputStream(responseBody), GBMError.class);
                        GBMLog.logError("errorObj " + errorObj.ErrorCode + " " + errorObj.ErrorMessage);
                        mci.fail(responseString, responseStream,errorObj);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        GBMLog.logError("UserKey " + e1.getMessage());
                        mci.fail(responseString, responseStream,null);
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends a request body even on DELETE, through the overload of delete that takes an entity.
     * Everything else matches PUT.
     */
    public void DELETE(final String serviceRequest, String bodyData, final response mci){
        final String serviceRequest_ = host(serviceRequest);

        GBMLog.logInfo( "try DELETE " + serviceRequest_);

        sharedInstance().serviceRequest = serviceRequest_;

        AsyncHttpClient cliente =   new  AsyncHttpClient(false, 80, 443);
        cliente.setResponseTimeout(DEFAULT_TIMEOUT);
        cliente.setMaxRetriesAndTimeout(2, CONNECTION_TIMEOUT);
        sharedInstance().setHttpAdditionalHeaders(cliente);


        GBMLog.logDebug("bodyData:"+bodyData);
        try {
            cliente.delete(null, serviceRequest_, new ByteArrayEntity(
                    bodyData.getBytes("UTF-8")), null,new AsyncHttpResponseHandler(){
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    GBMLog.logInfo("onSuccess");
                    GBMLog.logDebug("statusCode:"+statusCode);
                    String responseString = null;
                    ByteArrayInputStream responseStream = null;

                    if (responseBody == null) {
                        GBMLog.logError("onFailure No Server Response");
                        hasServerResponse = false;
                        mci.fail(responseString, responseStream,null);
                        return;
                    }
                    hasServerResponse = true;
                    responseString = new String(responseBody);
                    GBMLog.logInfo("onSuccess:"+responseString);
                    responseStream = new ByteArrayInputStream(responseBody);


                    mci.success(responseString,responseStream);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    GBMLog.logInfo("onFailure");
                    GBMLog.logDebug("statusCode:"+statusCode);
                    if (statusCode == 503) {
                        sendUnavailableError(mci);
                        return;
                    }

                    String responseString = null;
                    ByteArrayInputStream responseStream = null;

                    if (responseBody == null) {
                        GBMLog.logError("onFailure No Server Response");
                        hasServerResponse = false;
                        mci.fail(responseString, responseStream,null);
                        return;
                    }
                    hasServerResponse = true;
                    responseString = new String(responseBody);
                    GBMLog.logInfo("onFailure:"+responseString);
                    responseStream = new ByteArrayInputStream(responseBody);
                    responseString = handlerErrorGBMDunds(responseString);
                    try {
                        GBMError errorObj = LoganSquare.parse(new ByteArrayInputStream(responseBody), GBMError.class);
                        GBMLog.logError("errorObj " + errorObj.ErrorCode + " " + errorObj.ErrorMessage);
                        mci.fail(responseString, responseStream,errorObj);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        GBMLog.logError("UserKey " + e1.getMessage());
                        mci.fail(responseString, responseStream,null);
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    //Callback para esperar respuesta del servidor.
    public interface response {
        void success(String serviceData, InputStream inputStream);
        void fail(String errorData, InputStream errorMessage, GBMError errorObject);
    }

    /**
     * In this file fail is only called with a string or with nulls; the stream and error object
     * are always null.
     */
    public interface reponseData {
        void success(byte[] serviceData);
        void fail(String errorData, InputStream errorMessage, GBMError errorObject);
    }

    /**
     * Removes every top-level key whose lowercase form contains "date", so "updatedAt" goes along
     * with "startDate". Nested objects are left as they are. Text that is not valid JSON comes
     * back unchanged.
     */
    private String removeDatesFromParameters(String bodyregistry){
        List<String> listaTemp = new ArrayList<>();
        String nuevoBodyregistry = null;
        try {
            JSONObject jObject = new JSONObject(bodyregistry);
            Iterator<?> it = jObject.keys();
            while (it.hasNext()) {
                String key = (String)it.next();
                if(key.toLowerCase().contains("date")){
                    listaTemp.add(key);
                }
            }
            // Keys are collected first and removed after the loop, so the key iterator is never
            // used while the object is changing.
            for (String parameter: listaTemp) {
                jObject.remove(parameter);
            }
            nuevoBodyregistry = jObject.toString();

        } catch (JSONException e) {
            e.printStackTrace();
            nuevoBodyregistry = bodyregistry;
        }

        return nuevoBodyregistry;
    }

    /**
     * Builds six headers for every request. The user number and hash are read from GBMSession on
     * each call, so a request carries whatever session values exist at that moment.
     */
    private void setHttpAdditionalHeaders(AsyncHttpClient cliente) {
        List<GBMHeader> headers = new ArrayList<GBMHeader>();
        headers.add(new GBMHeader("Content-Type",GBM_CONFIGURATION.Application_Json.toString()));
        headers.add(new GBMHeader("Accept",GBM_CONFIGURATION.Application_Json.toString()));
        headers.add(new GBMHeader("GBMDigitalIdentityUser", GBMSession.sharedInstance().currentUserNumber));
        headers.add(new GBMHeader("GBMDigitalIdentityApp", GBMWebApiSetup.identityApp));
        // The value is the device's own first non-loopback address, not a value taken from any
        // incoming request.
        headers.add(new GBMHeader("X-Forwarded-For", getIPAddresses()));
        headers.add(new GBMHeader("GBMDigitalIdentityHash", GBMSession.sharedInstance().currentHash));

        // Agregar lista de headers al request; solo se registran los nombres para no exponer credenciales
        StringBuilder headerNames = new StringBuilder();
        for (GBMHeader header : headers) {
            cliente.addHeader(header.name,header.value);
            headerNames.append("\n ").append(header.name);
        }
        GBMLog.logDebug("headers: "+ headerNames);
    }

    /**
     * Returns the first non-loopback address found, in the platform's order of interfaces and
     * addresses. It can be IPv4 or IPv6. If none is found, or listing fails with SocketException,
     * it returns the literal "errorip".
     */
    static String getIPAddresses() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String ipAddress= inetAddress.getHostAddress();
                        GBMLog.logInfo("IP: "+ipAddress);
                        return ipAddress;
                    }
                }
            }
        } catch (SocketException ex) {
            GBMLog.logError("IP: "+ex.toString());
        }
        return "errorip";
    }

    /**
     * Inner class that pairs a header name with its value for setHttpAdditionalHeaders. toString
     * includes the value, while the debug log in that method uses only the names.
     */
    class GBMHeader{
        public String name;
        public String value;
        GBMHeader(String name,String value){
            this.name = name;
            this.value = value;
        }
        @Override
        public String toString() {
            return "\n "+name+" : "+value+" ";
        }
    }

    /**
     * Applies only when isFondos is set. It is a plain text replace, so every occurrence changes,
     * including inside values. For example, {"friendlyMessage":"x","eventId":"7"} becomes
     * {"ErrorMessage":"x","EventId":"7"}, the names that the GBMError parsing in the handlers
     * reads.
     */
    private String handlerErrorGBMDunds(String responseError){
        if (GBMWebApiSetup.isFondos){
            responseError = responseError.replace("friendlyMessage","ErrorMessage");
            responseError = responseError.replace("eventId","EventId");
        }
        return responseError;
    }

    /**
     * Gives the caller a fixed error in both forms: a JSON string and a GBMError carrying the same
     * code and message, with a null stream. It is called for every 503 in the AsyncHttpClient
     * handlers.
     */
    private void sendUnavailableError(response mci) {
        mci.fail("{\"ErrorCode\":\"1013\", \"ErrorMessage\":\"Servidores en Mantenimiento\", \"EventId\":\"\"}", null, new GBMError("","1013","Servidores en Mantenimiento"));
    }

}
