/*
 * Implements UserProperties on one private SharedPreferences file per scope. attach opens the
 * file, edit returns a PrefsEditor that holds writes until apply, and getSource wraps the same
 * preferences in a DeviceInfoPrefs for reading. attach must run first, because every other method
 * uses prefs, which stays null until then. Custom metas are held in memory only and never written
 * to the file.
 */
package app.autopilot.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import app.account.service.Scope;
import app.userproperty.audience.CustomUserPropertyMeta;
import h.a.f.r.s.k.b.autopilot.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the properties in the preferences file PREFS_AUTOPILOT_DEVICE_PROPERTIES (suffixed with
 * the scope name for a named scope), under the KEY_* names DeviceInfoPrefs reads.
 */
public class SharedPrefsUserProperties extends UserProperties {
    public Context context;
    public SharedPreferences prefs;
    public List<CustomUserPropertyMeta> customMetas = new ArrayList<>();

    @Override
    public boolean attach(@NonNull Context context, @NonNull Scope scope) {
        this.context = context;
        String name = scope.getName();
        // A null or empty scope name keeps the base file name, while a scope named work uses
        // PREFS_AUTOPILOT_DEVICE_PROPERTIES_work. attach always reports true.
        prefs = context.getSharedPreferences("PREFS_AUTOPILOT_DEVICE_PROPERTIES" + (TextUtils.isEmpty(name) ? "" : "_" + name), Context.MODE_PRIVATE);
        return true;
    }

    @Override
    public boolean needsInit() {
        // Any stored client device id ends init, even "", because the editor stores null as "".
        return !prefs.contains("KEY_CLIENT_DEVICE_ID");
    }

    @NonNull
    @Override
    public Editor edit() {
        // Each call wraps a new SharedPreferences.Editor, and nothing it sets is written until its
        // apply.
        return new PrefsEditor(prefs.edit());
    }

    @NonNull
    @Override
    public DeviceInfo getSource() {
        return new DeviceInfoPrefs(context, prefs);
    }

    @Override
    public void setCustomMetas(List<CustomUserPropertyMeta> metas) {
        // Keeps the caller's list itself, not a copy. A null list is stored as it is and returned
        // by getCustomMetas.
        customMetas = metas;
    }

    @Override
    public List<CustomUserPropertyMeta> getCustomMetas() {
        return customMetas;
    }

    /**
     * Maps each Editor setter to one preferences key. Every setter returns this so calls can
     * chain, and nothing reaches the file before apply.
     */
    public static class PrefsEditor implements Editor {
        public final SharedPreferences.Editor editor;

        public PrefsEditor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        private Editor put(String key, String value) {
            // Null strings are stored as "", so a reader gets "" rather than null for that key.
            editor.putString(key, value == null ? "" : value);
            return this;
        }

        private Editor put(String key, int value) {
            editor.putInt(key, value);
            return this;
        }

        @Override public Editor setAdvertisingId(String advertisingId) { return put("KEY_ADVERTISING_ID", advertisingId); }

        @Override public Editor setAutopilotId(int autopilotId) { return put("KEY_AUTOPILOT_ID", autopilotId); }

        @Override public Editor setJsonId(String jsonId) { return put("KEY_JSON_ID", jsonId); }

        @Override public Editor setScreenWidth(int width) { return put("KEY_SCREEN_WIDTH", width); }

        @Override public Editor setScreenHeight(int height) { return put("KEY_SCREEN_HEIGHT", height); }

        @Override
        public Editor setUpgradeFromOldVersion(boolean isUpgrade) {
            // Booleans and the long timezone offset call the editor directly, because the put
            // helpers cover only strings and ints.
            editor.putBoolean("KEY_IS_UPGRADE_FROM_APP_VERSION_WITH_OUT_AUTOPILOT", isUpgrade);
            return this;
        }

        @Override public Editor setApSegment(int segment) { return put("KEY_AP_SEGMENT", segment); }

        @Override public Editor setGdprConsentStatus(int status) { return put("KEY_GDPR_CONSENT_STATUS", status); }

        @Override
        public Editor setTimezone(long offsetSeconds) {
            editor.putLong("KEY_TIMEZONE", offsetSeconds);
            return this;
        }

        @Override public Editor setDeviceId(String deviceId) { return put("KEY_DEVICE_ID", deviceId); }

        @Override public Editor setClientDeviceId(String clientDeviceId) { return put("KEY_CLIENT_DEVICE_ID", clientDeviceId); }

        @Override public Editor setBundleId(String bundleId) { return put("KEY_BUNDLE_ID", bundleId); }

        @Override public Editor setPlatform(String platform) { return put("KEY_PLATFORM", platform); }

        @Override public Editor setCustomerUserId(String customerUserId) { return put("KEY_CUSTOMER_USER_ID", customerUserId); }

        @Override public Editor setApUid(String apUid) { return put("KEY_AP_UID", apUid); }

        @Override public Editor setOsVersion(String osVersion) { return put("KEY_OS_VERSION", osVersion); }

        @Override public Editor setAppVersion(String appVersion) { return put("KEY_APP_VERSION", appVersion); }

        @Override public Editor setDeviceModel(String model) { return put("KEY_DEVICE_MODEL", model); }

        @Override public Editor setDeviceBrand(String brand) { return put("KEY_DEVICE_BRAND", brand); }

        @Override public Editor setSdkVersion(String sdkVersion) { return put("KEY_SDK_VERSION", sdkVersion); }

        @Override public Editor setLanguage(String language) { return put("KEY_LANGUAGE", language); }

        @Override public Editor setLocaleCountry(String country) { return put("KEY_LOCALE_COUNTRY", country); }

        @Override public Editor setSimCountry(String country) { return put("KEY_SIM_COUNTRY", country); }

        @Override
        public void apply() {
            // commit writes synchronously, so this call blocks the calling thread until the file
            // is written.
            editor.commit();
        }
    }
}
