/*
 * Adapts a SharedPreferences instance to the typed getters of UserPropertiesBase. Each getter
 * reads the stored value directly and returns the caller's default when the key is absent.
 * getAllProperties gathers the inherited device, app, locale and screen getters into one
 * JsonObject under fixed key names. The ap uid getter tries the base class value first and falls
 * back to ApUidFileStore when that is empty, which is the only use of the held Context.
 */
package app.autopilot.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import app.autopilot2.JsonUtils;

/**
 * Exposes device properties read from the given SharedPreferences, plus an ap uid with a
 * fallback source.
 */
public final class DeviceInfoPrefs extends UserPropertiesBase {
    public final Context context;
    @NonNull
    public final SharedPreferences prefs;

    /**
     * Neither argument is checked here; a null context only matters once getApUid reaches the
     * file-store fallback.
     */
    public DeviceInfoPrefs(Context context, @NonNull SharedPreferences prefs) {
        this.prefs = prefs;
        this.context = context;
    }

    @NonNull
    @Override
    public String getString(String key) {
        // An absent key yields the empty string instead of null, which keeps the @NonNull promise
        // for missing entries.
        return getPrefs().getString(key, "");
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return getPrefs().getLong(key, defaultValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    public boolean hasPref(String key){
        // Tells a stored value apart from a default; for example getInt(key, 0) returns 0 both
        // when 0 is stored and when nothing is.
        return getPrefs().contains(key);
    }

    public final SharedPreferences getPrefs() {
        return prefs;
    }

    @NonNull
    @Override
    public JsonObject getAllProperties() {
        // A fresh object is built on every call, so a caller may change the result without
        // affecting later calls.
        JsonObject props = new JsonObject();
        JsonUtils.put(props, "KEY_DEVICE_ID", getDeviceId());
        JsonUtils.put(props, "KEY_CLIENT_DEVICE_ID", getClientDeviceId());
        JsonUtils.put(props, "KEY_AP_UID", getApUid());
        JsonUtils.put(props, "KEY_BUNDLE_ID", getBundleId());
        JsonUtils.put(props, "KEY_PLATFORM", getPlatform());
        // Primitive results are boxed through valueOf before being added.
        JsonUtils.put(props, "KEY_IS_UPGRADE_FROM_APP_VERSION_WITH_OUT_AUTOPILOT", Boolean.valueOf(isUpgradeFromOldVersion()));
        JsonUtils.put(props, "KEY_GDPR_CONSENT_STATUS", Integer.valueOf(getGdprConsentStatus()));
        JsonUtils.put(props, "KEY_CUSTOMER_USER_ID", getCustomerUserId());
        JsonUtils.put(props, "KEY_AUTOPILOT_ID", Integer.valueOf(getAutopilotId()));
        JsonUtils.put(props, "KEY_OS_VERSION", getOsVersion());
        JsonUtils.put(props, "KEY_APP_VERSION", getAppVersion());
        JsonUtils.put(props, "KEY_DEVICE_BRAND", getDeviceBrand());
        JsonUtils.put(props, "KEY_DEVICE_MODEL", getDeviceModel());
        JsonUtils.put(props, "KEY_SDK_VERSION", getSdkVersion());
        JsonUtils.put(props, "KEY_JSON_ID", getJsonId());
        JsonUtils.put(props, "KEY_ADVERTISING_ID", getAdvertisingId());
        JsonUtils.put(props, "KEY_TIMEZONE", Long.valueOf(getTimezone()));
        JsonUtils.put(props, "KEY_LANGUAGE", getLanguage());
        JsonUtils.put(props, "KEY_LOCALE_COUNTRY", getLocaleCountry());
        JsonUtils.put(props, "KEY_SIM_COUNTRY", getSimCountry());
        JsonUtils.put(props, "KEY_AP_SEGMENT", Integer.valueOf(getApSegment()));
        JsonUtils.put(props, "KEY_SCREEN_WIDTH", Integer.valueOf(getScreenWidth()));
        JsonUtils.put(props, "KEY_SCREEN_HEIGHT", Integer.valueOf(getScreenHeight()));
        JsonUtils.put(props, "KEY_VERSION_OF_SHARED_REAL_TIME_REPORT_PROPERTY", Integer.valueOf(getSharedRealTimeReportPropertyVersion()));
        return props;
    }

    @NonNull
    @Override
    public String getApUid() {
        String ct = super.getApUid();
        // TextUtils.isEmpty treats both null and "" as missing, so either case moves on to the
        // file store.
        if (!TextUtils.isEmpty(ct)) return ct;
        return ApUidFileStore.loadAny(context);
    }
}
