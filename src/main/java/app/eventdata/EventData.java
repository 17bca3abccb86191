/*
 * Mutable string key-value holder attached to events; putString overwrites an earlier value for
 * the same key.
 */
package app.eventdata;

import java.util.HashMap;
import java.util.Map;

/**
 * The values that travel with an event on the app's bus (see app.eventbus.EventLogger).
 */
public class EventData {
    private final Map<String, String> strings = new HashMap<>();

    public void putString(String key, String value) {
        strings.put(key, value);
    }
}
