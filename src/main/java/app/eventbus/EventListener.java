/*
 * Callback interface that EventLogger invokes on the main thread for each delivered event.
 */
package app.eventbus;

import app.eventdata.EventData;

/**
 * Receives the events it was registered for on the app's bus; data may be null.
 */
public interface EventListener {
    void onEvent(String eventID, EventData data);
}
