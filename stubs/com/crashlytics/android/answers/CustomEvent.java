// Stand-in for Answers' CustomEvent (com.crashlytics.sdk.android:answers): an event with the attributes put on it.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public class CustomEvent {

    private final Map<String, String> customAttributes = new LinkedHashMap<>();

    public CustomEvent(String eventName) {
    }

    public CustomEvent putCustomAttribute(String key, String value) {
        customAttributes.put(key, value);
        return this;
    }

    public Map<String, String> getCustomAttributes() {
        return customAttributes;
    }
}
