/*
 * Reads the manufacturer string; the match ignores case, so HUAWEI or Honor also count.
 */
package app.util.date;

import android.os.Build;

/**
 * Facts about the device the app runs on.
 */
public final class PlatformUtil {
    private PlatformUtil() {
    }

    /**
     * True on Huawei and Honor devices.
     */
    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
