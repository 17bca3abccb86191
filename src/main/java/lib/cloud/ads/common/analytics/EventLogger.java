package lib.cloud.ads.common.analytics;

import app.stats.etl.Logger;

import java.util.Map;

/**
 * The ads library's analytics events: each event is written to the ads log with its parameters.
 */
public class EventLogger {
    private static final String TAG = "AcbAnalytics";

    public static void logEvent(String eventName, Map<String, ?> params) {
        Logger.log(TAG, params == null || params.isEmpty() ? eventName : eventName + " " + params);
    }
}
