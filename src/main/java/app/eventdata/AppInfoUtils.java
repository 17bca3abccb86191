/*
 * Reads three build channel names from the application's manifest meta-data through one shared
 * lookup, which turns every miss into an empty string.
 */
package app.eventdata;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The channels this APK was built for, from the application's manifest meta-data
 * (app_channel, store_channel, custom_channel); "" when the build names none.
 */
public final class AppInfoUtils {
    private AppInfoUtils() {
    }

    public static String getAppChannel(Context context) {
        return getMetaData(context, "app_channel");
    }

    public static String getStoreChannel(Context context) {
        return getMetaData(context, "store_channel");
    }

    public static String getCustomChannel(Context context) {
        return getMetaData(context, "custom_channel");
    }

    private static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // A missing bundle or key yields "". A value the manifest gives as a number arrives as
            // a non-String object, which String.valueOf turns into text.
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            // Treated like a missing key: the caller gets "" rather than an exception.
            return "";
        }
    }
}
