/*
 * Remembers, per property name in default prefs, the last value pushed to the autopilot settings
 * store, so a repeated equal value causes no write.
 */
package modules.farm.core.common.utils;

import android.text.TextUtils;

import app.autopilot.Autopilot;
import app.util.SharedPrefs;

/**
 * Sets the autopilot's custom audience properties that Unity names (NativeAPI.trySetCustomProperty).
 */
public class CustomPropertyHelper {
    private static final String PREF_PREFIX = "pref_custom_property_";

    /**
     * Sends the int property when its value differs from the one sent last.
     *
     * @param extra passed by Unity as well; nothing in the app reads it
     * @return true when the property was sent
     */
    public static boolean trySet(String propertyName, int value, int extra) {
        if (TextUtils.isEmpty(propertyName)) {
            return false;
        }
        SharedPrefs prefs = SharedPrefs.getDefault();
        String key = PREF_PREFIX + propertyName;
        // Integer.MIN_VALUE means never sent. If 3 was sent last, a call with 3 returns false and
        // a call with 4 sends. A first call whose value is Integer.MIN_VALUE is treated as already
        // sent.
        if (prefs.getInt(key, Integer.MIN_VALUE) == value) {
            return false;
        }
        Autopilot.getInstance().getSettingsStore().edit().putInt(propertyName, value).apply();
        prefs.putInt(key, value);
        return true;
    }
}
