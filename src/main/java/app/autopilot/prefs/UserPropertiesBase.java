/*
 * Implements every DeviceInfo getter by reading one fixed key through the abstract typed reads, so
 * a subclass only supplies those reads and getAllProperties over its key-value source. The keys
 * are the ones PrefsEditor writes. Absent numbers read as 0 and the absent flag as false.
 */
package app.autopilot.prefs;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;

import h.a.f.r.s.k.b.autopilot.DeviceInfo;

/**
 * Device info over a key-value source.
 */
public abstract class UserPropertiesBase implements DeviceInfo {

    @NonNull
    public abstract String getString(String key);

    public abstract int getInt(String key, int defaultValue);

    public abstract long getLong(String key, long defaultValue);

    public abstract boolean getBoolean(String key, boolean defaultValue);

    /**
     * Returns all stored properties together as one JSON object, not the value of a single key.
     */
    @NonNull
    public abstract JsonObject getAllProperties();

    @NonNull @Override public String getDeviceId() { return getString("KEY_DEVICE_ID"); }

    @NonNull @Override public String getClientDeviceId() { return getString("KEY_CLIENT_DEVICE_ID"); }

    @NonNull @Override public String getApUid() { return getString("KEY_AP_UID"); }

    @NonNull @Override public String getBundleId() { return getString("KEY_BUNDLE_ID"); }

    @NonNull @Override public String getPlatform() { return getString("KEY_PLATFORM"); }

    @Override public boolean isUpgradeFromOldVersion() { return getBoolean("KEY_IS_UPGRADE_FROM_APP_VERSION_WITH_OUT_AUTOPILOT", false); }

    @Override public int getGdprConsentStatus() { return getInt("KEY_GDPR_CONSENT_STATUS", 0); }

    @NonNull @Override public String getCustomerUserId() { return getString("KEY_CUSTOMER_USER_ID"); }

    @Override public int getAutopilotId() { return getInt("KEY_AUTOPILOT_ID", 0); }

    @NonNull @Override public String getOsVersion() { return getString("KEY_OS_VERSION"); }

    @NonNull @Override public String getAppVersion() { return getString("KEY_APP_VERSION"); }

    @NonNull @Override public String getDeviceBrand() { return getString("KEY_DEVICE_BRAND"); }

    @NonNull @Override public String getDeviceModel() { return getString("KEY_DEVICE_MODEL"); }

    @NonNull @Override public String getSdkVersion() { return getString("KEY_SDK_VERSION"); }

    @NonNull @Override public String getJsonId() { return getString("KEY_JSON_ID"); }

    @NonNull @Override public String getAdvertisingId() { return getString("KEY_ADVERTISING_ID"); }

    /**
     * The offset is in seconds, as Editor.setTimezone takes it, and reads 0 when absent.
     */
    @Override public long getTimezone() { return getLong("KEY_TIMEZONE", 0); }

    @NonNull @Override public String getLanguage() { return getString("KEY_LANGUAGE"); }

    @NonNull @Override public String getLocaleCountry() { return getString("KEY_LOCALE_COUNTRY"); }

    @NonNull @Override public String getSimCountry() { return getString("KEY_SIM_COUNTRY"); }

    @Override public int getApSegment() { return getInt("KEY_AP_SEGMENT", 0); }

    @Override public int getScreenWidth() { return getInt("KEY_SCREEN_WIDTH", 0); }

    @Override public int getScreenHeight() { return getInt("KEY_SCREEN_HEIGHT", 0); }

    /**
     * No UserProperties.Editor setter writes this key, so with that editor alone it stays absent
     * and reads 0.
     */
    @Override public int getSharedRealTimeReportPropertyVersion() { return getInt("KEY_VERSION_OF_SHARED_REAL_TIME_REPORT_PROPERTY", 0); }
}
