/*
 * Gives one shared reporter that logs each failure at error level under the AutopilotSDK tag,
 * stack trace included, and never rethrows.
 */
package app.autopilot.report;

import android.util.Log;

/**
 * Release-build sink for assertion failures: they are logged instead of thrown.
 */
public class ErrorReporter {
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void report(Throwable error) {
        Log.e("AutopilotSDK", "assertion failed", error);
    }
}
