// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid), the push service's device registration: hands the app this device's push token.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    // One token per app process, as the service gives one per installation.
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getToken() {
        return token;
    }
}
