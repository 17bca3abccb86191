/*
 * Turns key/value arguments into a JSON object and passes each event to the shared EventLogger.
 */
package normetec.event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's analytics calls. Each event goes to the event log ({@link EventLogger}), which adds
 * the common parameters and uploads it.
 */
public class Analytics {

    public static void logEvent(String eventName, JSONObject params) {
        EventLogger.instance.logEvent(eventName, params);
    }

    /**
     * @param keyValues parameter names and values, alternately; a trailing name without a value
     *                  is dropped
     */
    public static void trackEvent(String eventName, Object... keyValues) {
        JSONObject params = new JSONObject();
        // The bound i + 1 < length takes only complete pairs: for ("a", 1, "b") the length is 3, i
        // = 0 puts a = 1, then 3 < 3 fails and "b" is dropped.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            try {
                // String.valueOf turns a null key into "null"; a JSON error on one pair skips only
                // that pair.
                params.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        logEvent(eventName, params);
    }

    public static void logErrorInfo(int code, String message) {
        trackEvent("error_info", "error_code", code, "error_msg", message);
    }

    public static void logSessionStart() {
        // Sent with an empty parameter object.
        trackEvent("session_start");
    }
}
