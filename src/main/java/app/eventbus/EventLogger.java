/*
 * Keeps a static map from event name to listener list, guarded by locking on the map itself.
 * logEvent defers the lookup to a main-looper post, so delivery always happens on the main thread,
 * whatever thread posts.
 */
package app.eventbus;

import android.os.Handler;
import android.os.Looper;

import app.eventdata.EventData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's event bus. Listeners register for an event name; a posted event is delivered on the
 * main thread, in posting order, to the listeners registered for it when it is delivered, so a
 * listener registered right after a post (in the same main-thread turn) still receives it.
 */
public final class EventLogger {
    private static final Map<String, List<EventListener>> listeners = new HashMap<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private EventLogger() {
    }

    public static void register(String eventID, EventListener listener) {
        synchronized (listeners) {
            List<EventListener> list = listeners.get(eventID);
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(eventID, list);
            }
            // Registering the same listener twice for one event is ignored, so it is called once
            // per delivery.
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    /**
     * Removes the listener from every event it was registered for.
     */
    public static void unregister(EventListener listener) {
        synchronized (listeners) {
            for (List<EventListener> list : listeners.values()) {
                // Lists emptied here stay in the map, and delivery then finds an empty list.
                list.remove(listener);
            }
        }
    }

    public static void logEvent(String eventID) {
        logEvent(eventID, null);
    }

    public static void logEvent(final String eventID, final EventData data) {
        mainHandler.post(() -> {
            List<EventListener> receivers;
            synchronized (listeners) {
                List<EventListener> list = listeners.get(eventID);
                // Copying under the lock and calling listeners outside it lets a listener register
                // or unregister during delivery. The list being iterated does not change, and the
                // lock is not held while listeners run.
                receivers = list == null ? new ArrayList<>() : new ArrayList<>(list);
            }
            for (EventListener listener : receivers) {
                listener.onEvent(eventID, data);
            }
        });
    }
}
