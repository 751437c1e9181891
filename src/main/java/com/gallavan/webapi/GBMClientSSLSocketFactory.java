package com.gallavan.webapi;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Socket factory for the Volley requests: the platform's default, which verifies certificates.
 */
public class GBMClientSSLSocketFactory {

    public static SSLSocketFactory getSocketFactory() {
        return HttpsURLConnection.getDefaultSSLSocketFactory();
    }
}
