// Stand-in for Answers (com.crashlytics.sdk.android:answers): keeps the custom events logged to it.
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.List;

public class Answers {

    private static final Answers instance = new Answers();

    private final List<CustomEvent> customEvents = new ArrayList<>();

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
        customEvents.add(event);
    }

    public List<CustomEvent> getCustomEvents() {
        return customEvents;
    }
}
