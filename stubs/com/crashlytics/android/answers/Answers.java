// Stand-in for Answers (com.crashlytics.sdk.android:answers): takes the custom events logged to it and sends them nowhere.
package com.crashlytics.android.answers;

public class Answers {

    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
    }
}
