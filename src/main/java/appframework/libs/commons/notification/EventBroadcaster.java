/*
 * Forwards each event straight to EventLogger.logEvent; an instance holds no state of its own.
 */
package appframework.libs.commons.notification;

import app.eventbus.EventLogger;
import app.eventdata.EventData;

/**
 * Sends events on the app's bus (app.eventbus.EventLogger) for the object that holds it.
 */
public class EventBroadcaster {
    public void sendEvent(String eventID, EventData data) {
        EventLogger.logEvent(eventID, data);
    }
}
