// Stand-in for Answers' CustomEvent (com.crashlytics.sdk.android:answers): takes its name and attributes; Answers sends it nowhere.
package com.crashlytics.android.answers;

public class CustomEvent {

    public CustomEvent(String eventName) {
    }

    public CustomEvent putCustomAttribute(String key, String value) {
        return this;
    }
}
