/*
 * Every method funnels into print(), which drops levels below WARN unless isDebug() is true.
 * isDebug() initialises itself lazily from AppContext. Until AppContext has an application, debug
 * stays false, so verbose, debug and info lines logged that early are lost.
 */
package app.stats.etl;

import android.content.Context;
import android.util.Log;

import app.autopilot.util.SystemUtils;

/**
 * Log helper of the ads framework. Verbose, debug and info lines are printed only when the app is
 * debuggable; warnings and errors always are.
 */
public class Logger {
    public static final String TAG = "AdsLog";

    private static volatile boolean initialized;
    private static volatile boolean debug;

    /**
     * Reads the debuggable flag of the app once the app context is known.
     */
    public static void init() {
        // Once initialized, the debuggable flag is never read again for the life of the process.
        if (initialized) {
            return;
        }
        Context context = AppContext.getContext();
        // With no context yet, initialized stays false, so the next call tries again.
        if (context != null) {
            debug = SystemUtils.isDebuggable(context);
            // initialized is set after debug, so a thread that sees it as true also sees the debug
            // value, because both fields are volatile.
            initialized = true;
        }
    }

    public static boolean isDebug() {
        init();
        return debug;
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        print(Log.VERBOSE, tag, msg);
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void warn(String msg) {
        warn(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        print(Log.WARN, tag, msg);
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }

    private static void print(int level, String tag, String msg) {
        // Android's levels run VERBOSE 2, DEBUG 3, INFO 4, WARN 5 and ERROR 6, so only 5 and 6
        // skip the debug check.
        if (level < Log.WARN && !isDebug()) {
            return;
        }
        // A null tag falls back to TAG, and a null message prints as "null".
        Log.println(level, tag == null ? TAG : tag, String.valueOf(msg));
    }
}
