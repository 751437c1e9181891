// Stand-in for Rox's Pubsub (io.rollout.rox SDK): delivers a named event to the listeners added for that name.
package io.rollout.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Pubsub {

    public interface Listener {
        void onEventReceived(String eventName, Object args);
    }

    private final Map<String, List<Listener>> listeners = new HashMap<>();

    public void addListener(String eventName, Listener listener) {
        List<Listener> forEvent = listeners.get(eventName);
        if (forEvent == null) {
            forEvent = new ArrayList<>();
            listeners.put(eventName, forEvent);
        }
        forEvent.add(listener);
    }

    public void publish(String eventName, Object args) {
        List<Listener> forEvent = listeners.get(eventName);
        if (forEvent != null) {
            for (Listener listener : new ArrayList<>(forEvent)) {
                listener.onEventReceived(eventName, args);
            }
        }
    }
}
