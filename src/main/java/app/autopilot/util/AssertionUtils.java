/*
 * Turns a failed check into a thrown AssertionError on debuggable apps, or into a report through
 * ErrorReporter otherwise. The reportBug variants add a fixed bug-report suffix to the message and
 * then hand it to fail.
 */
package app.autopilot.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.autopilot.report.ErrorReporter;

public class AssertionUtils {
    public static boolean debugMode = false;

    public static void fail(Context context, String message) throws AssertionError {
        fail(context, message, null);
    }

    public static void fail(Context context, String message, Throwable cause) throws AssertionError {
        AssertionError error;

        // The AssertionError(String, Throwable) constructor exists only from API 19, so on older
        // releases the cause is dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            error = new AssertionError(message, cause);
        } else {
            error = new AssertionError(message);
        }

        // The debuggable answer is cached after the first check, and throwing here means the
        // report below is skipped.
        if (SystemUtils.isDebuggable(context)) {
            throw error;
        }

        ErrorReporter.getInstance().report(error);
    }

    public static void reportBug(Context context, String message) {
        // A message "bad state" becomes "bad state, the AssertionError indicated…"; a null or
        // empty message leaves just the suffix.
        String reason = (!TextUtils.isEmpty(message) ? message + ", " : "") + "the AssertionError indicated a bug in Autopilot SDK. " +
                "Please contract Autopilot Support Team to report the bug";

        fail(context, reason);
    }

    public static void reportBug(Context context, String message, Throwable cause) {
        String reason = (!TextUtils.isEmpty(message) ? message + ", " : "") + "the AssertionError indicated a bug in Autopilot SDK. " +
                "Please contract Autopilot Support Team to report the bug";

        fail(context, reason, cause);
    }
}
