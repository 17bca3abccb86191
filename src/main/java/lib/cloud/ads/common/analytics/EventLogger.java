/*
 * Converts the parameter map into a JSONObject for Analytics.logEvent; a null map is passed on as
 * null.
 */
package lib.cloud.ads.common.analytics;

import normetec.event.Analytics;

import org.json.JSONObject;

import java.util.Map;

/**
 * The ads library's analytics events: each goes to the app's event log with its parameters.
 */
public class EventLogger {

    public static void logEvent(String eventName, Map<String, ?> params) {
        Analytics.logEvent(eventName, params == null ? null : new JSONObject(params));
    }
}
