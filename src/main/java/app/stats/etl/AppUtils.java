/*
 * Static helpers with no state of their own.
 */
package app.stats.etl;

import android.content.Context;

import com.tormerio.app.framework.HSApplication;

import java.lang.reflect.Method;

/**
 * App-level helpers of the ads framework.
 */
public final class AppUtils {
    private static final String PREFS_PREFIX = "ads_sdk";

    private AppUtils() {
    }

    /**
     * Prefix of the framework's SharedPreferences file names.
     */
    public static String getPrefsPrefix() {
        return PREFS_PREFIX;
    }

    /**
     * An Android system property, or the default when it is unset or cannot be read.
     */
    public static String getSystemProperty(String key, String defaultValue) {
        try {
            // SystemProperties is not public API, so it is reached through reflection. Any
            // failure, such as a missing class, method or access, falls into the catch and gives
            // the default.
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, defaultValue);
            // A null result also gives the default, so the return value is null only when
            // defaultValue is null.
            return value == null ? defaultValue : (String) value;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Traces are sent from the app's main process only.
     */
    public static boolean shouldSendTraces(Context context) {
        // On Android the main process is named after the package, so any other process gets false;
        // this throws if context is null.
        return context.getPackageName().equals(HSApplication.getProcessName());
    }

    /**
     * Runs the task on a new background thread named after the tag.
     */
    public static void runAsync(Runnable runnable, String tag) {
        // Starts a new, unpooled thread on every call; the tag only names that thread.
        new Thread(runnable, tag).start();
    }
}
