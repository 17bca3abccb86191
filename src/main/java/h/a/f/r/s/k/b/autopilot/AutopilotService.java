/*
 * Gathers device, app, locale, screen, consent and identity values into a UserProperties store and
 * exposes them through AutopilotConfig. isReady attaches a new SharedPrefsUserProperties, resolves
 * PrefsStore and SessionService, registers for foreground events and then runs fillAppInfo. It
 * returns false as soon as any of these is missing. fillAppInfo writes one-time values only while
 * store.needsInit() is true, refreshes locale, screen and build values on every call and applies
 * them. It then starts the advertising ID lookup, whose result is written later with its own
 * editor. Each foreground event refreshes the locale values, and onConfigReady copies IDs and
 * audiences from the received TopicRules.
 */
package h.a.f.r.s.k.b.autopilot;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import app.autopilot2.AsyncTasks;
import app.autopilot2.JsonUtils;
import app.autopilot.prefs.SharedPrefsUserProperties;
import app.autopilot.prefs.UserProperties;
import h.a.f.r.s.k.b.session.SessionForegroundListener;
import h.a.f.r.s.k.b.session.SessionService;
import h.a.f.r.s.k.b.storage.PrefsStore;
import app.userproperty.audience.CustomUserPropertyMeta;
import app.autopilot.upgrade.ConfigCallback;
import app.events.config.EventRules;
import app.events.config.TopicRules;
import app.autopilot.util.AppVersions;
import app.autopilot.util.AutopilotApi;
import app.autopilot.util.Logger;
import app.autopilot.util.SystemUtils;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import net.vallara.autopilot.core.AutopilotProvider;

public class AutopilotService extends AutopilotConfig implements SessionForegroundListener, ConfigCallback {

    public PrefsStore prefsStore;
    public UserProperties store;
    /**
     * Runs through AsyncTasks.runSerial and opens its own editor. fillAppInfo has already applied
     * its editor before the lookup starts. The callback uses store and context, so isReady must
     * have attached store first.
     */
    public AdIdHelper.AdIdCallback adIdCallback = new AdIdHelper.AdIdCallback() {
        @Override
        public void onAdIdReceived(final String adId) {
            AsyncTasks.runSerial(new Runnable() {
                @Override
                public void run() {
                    final UserProperties.Editor editor = store.edit();
                    editor.setAdvertisingId(adId);
                    editor.apply();

                    if (SystemUtils.isDebuggable(context)) {
                        Logger.debug("Autopilot-UserID", "Advertising_id = " + adId);
                    }
                }
            });
        }
    };

    /**
     * Prefers the SIM's country code and falls back to the network's. Returns an empty string if
     * neither is set or no TelephonyManager is available.
     */
    public static String getSimCountry(final Context context) {
        TelephonyManager telephonyManager = null;
        // getSystemService(Class) exists only from API 23, so older levels use the service name
        // and a cast.
        if (Build.VERSION.SDK_INT >= 23) {
            telephonyManager = context.getSystemService(TelephonyManager.class);
        } else {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        if (telephonyManager == null) {
            return "";
        }

        String countryCode = telephonyManager.getSimCountryIso();
        if (!TextUtils.isEmpty(countryCode)) {
            return countryCode;
        }
        countryCode = telephonyManager.getNetworkCountryIso();
        if (!TextUtils.isEmpty(countryCode)) {
            return countryCode;
        }
        return "";
    }

    @Override
    public void onConfigReady(EventRules eventRules) {
        // Without topic rules nothing is written. Custom audiences are replaced only when
        // non-null, while the autopilot and JSON IDs are written on every call that has rules.
        TopicRules topicRules = eventRules.getTopicRules();
        if (topicRules == null) {
            return;
        }
        if (topicRules.getCustomAudiences() != null) {
            store.setCustomMetas(topicRules.getCustomAudiences());
        }

        UserProperties.Editor editor = store.edit();
        editor.setAutopilotId(topicRules.getAutopilotId());
        editor.setJsonId(topicRules.getJsonId());
        editor.apply();
    }

    public final void fillScreenMetrics(final UserProperties.Editor editor) {
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        if ((wm == null)) {
            return;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        int apiLevel = Build.VERSION.SDK_INT;
        Display defaultDisplay = wm.getDefaultDisplay();
        if (apiLevel >= 17) {
            defaultDisplay.getRealMetrics(metrics);
        } else {
            defaultDisplay.getMetrics(metrics);
        }

        // screen size in dp
        int width = (int) (160.0 * metrics.widthPixels / metrics.densityDpi);
        // Example: 1080 x 1920 pixels at 480 dpi gives 360 x 640 dp. The int cast drops any
        // fraction.
        int height = (int) (160.0 * metrics.heightPixels / metrics.densityDpi);

        editor.setScreenWidth(width);
        editor.setScreenHeight(height);
    }

    public final void fillAppInfo(boolean isUpgrade) {
        UserProperties.Editor editor = store.edit();
        // Values inside this branch are written only while store.needsInit() is true. On other
        // calls only the locale, screen, apUid and build values below are written.
        if (store.needsInit()) {
            final boolean isFreshInstall = prefsStore.isFreshInstall();
            // Reads the PREFS_AUTO_PILOT file directly, the same file that PrefsUtils and
            // SharedPrefsStore use. A value already saved under these keys wins over a computed
            // one.
            final SharedPreferences prefs = this.context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
            if (prefs.contains("prefs_key_is_upgrade_from_app_version_without_autopilot")) {
                editor.setUpgradeFromOldVersion(prefs.getBoolean("prefs_key_is_upgrade_from_app_version_without_autopilot", false));
            } else {
                // With no saved flag, this is true only when AutopilotProvider reports an upgrade
                // and prefsStore reports a fresh install.
                editor.setUpgradeFromOldVersion(isUpgrade && isFreshInstall);
            }

            int apSegment;
            if (prefs.contains("prefs_key_ap_segment")) {
                apSegment = prefs.getInt("prefs_key_ap_segment", 0);
            } else {
                // Math.random() is below 1.0, so the segment falls in 0 to 99. For example, 0.537
                // gives 53.
                apSegment = (int) (Math.random() * 100.0);
            }
            editor.setApSegment(apSegment);

            String installationId = PrefsUtils.getInstallationId(this.context);
            if (!TextUtils.isEmpty(installationId)) {
                editor.setDeviceId(installationId);
            }

            editor.setClientDeviceId(UUID.randomUUID().toString());
            editor.setBundleId(this.context.getPackageName());
            editor.setPlatform("android");

            // 0: not set, 1: consent granted, 2: consent denied
            if (prefs.contains("prefs_key_is_gdpr_consent_granted")) {
                int consentStatus;
                // A saved true maps to 1 and a saved false to 2. An absent key gives 0.
                if (prefs.getBoolean("prefs_key_is_gdpr_consent_granted", false)) {
                    consentStatus = 1;
                } else {
                    consentStatus = 2;
                }
                editor.setGdprConsentStatus(consentStatus);
            } else {
                editor.setGdprConsentStatus(0);
            }

            String userId = PrefsUtils.getCustomerUserId(this.context);
            if (!TextUtils.isEmpty(userId)) {
                editor.setCustomerUserId(userId);
            }
        }
        fillLocaleInfo(editor);
        fillScreenMetrics(editor);

        // apUid is read from the store's own source and written back only when the API is enabled
        // and the value is non-empty.
        if (AutopilotApi.isEnabled()) {
            DeviceInfo deviceInfo = getDeviceInfo();
            String apUid = deviceInfo.getApUid();
            if (!TextUtils.isEmpty(apUid)) {
                editor.setApUid(apUid);
            }
        }

        editor.setOsVersion(JsonUtils.sanitize(Build.VERSION.RELEASE));
        editor.setAppVersion(AppVersions.getVersionName(this.context));
        editor.setDeviceModel(JsonUtils.sanitize(Build.MODEL));
        editor.setDeviceBrand(JsonUtils.sanitize(Build.BRAND));
        editor.setSdkVersion(AppVersions.getMetaDataString(this.context));
        // All values above are applied in one batch before the advertising ID lookup starts.
        editor.apply();

        AdIdHelper.fetchAdvertisingId(this.context, this.adIdCallback);
    }

    @Override
    public void onSessionForeground() {
        // Only locale values are refreshed on foreground. Screen, build and ID values stay as
        // fillAppInfo last wrote them.
        UserProperties.Editor editor = store.edit();
        fillLocaleInfo(editor);
        editor.apply();
    }

    public final void fillLocaleInfo(UserProperties.Editor editor) {
        Locale locale = Locale.getDefault();
        // Language comes from SystemUtils.getChineseLocale(), while the country comes from
        // Locale.getDefault().
        editor.setLanguage(SystemUtils.getChineseLocale());
        editor.setLocaleCountry(locale.getCountry());
        editor.setSimCountry(getSimCountry(this.context));
        // The raw offset excludes daylight saving, and integer division turns ms into whole
        // seconds: UTC+5:30 is 19800000 ms and stores 19800.
        editor.setTimezone((long) (TimeZone.getDefault().getRawOffset() / 1000));
    }

    @Override
    public void onDestroy() {
        // Removes the foreground listener added in isReady before the base teardown runs.
        SessionService sessionService = getModule(SessionService.class);
        if (sessionService != null) {
            sessionService.removeSessionForegroundListener(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean isReady() {
        // A new store is created on every isReady call. If attach fails, nothing else is set up
        // and the module is not ready.
        store = new SharedPrefsUserProperties();
        if (!this.store.attach(context, this.getScope())) {
            return false;
        }

        this.prefsStore = getModule(PrefsStore.class);
        if (prefsStore == null) {
            return false;
        }

        SessionService sessionService = getModule(SessionService.class);
        if (sessionService == null) {
            return false;
        }
        sessionService.addSessionForegroundListener(this);

        // fillAppInfo runs only after store and prefsStore are set, because it reads prefsStore
        // and writes store.
        boolean isUpgrade = AutopilotProvider.isUpgrade();
        fillAppInfo(isUpgrade);
        return true;
    }

    @NonNull
    @Override
    public AutopilotConfigEditor edit() {
        // Each call wraps a new UserProperties.Editor, so changes from separate edit() calls are
        // applied separately.
        return new AutopilotEditorAdapter(store.edit());
    }

    @NonNull
    @Override
    public DeviceInfo getDeviceInfo() {
        return store.getSource();
    }

    @Override
    public List<CustomUserPropertyMeta> getComponents() {
        return store.getCustomMetas();
    }

    /**
     * Maps config editor calls onto user property setters.
     */
    public static class AutopilotEditorAdapter implements AutopilotConfigEditor {
        /**
         * Every setter forwards to this editor and returns the adapter. Nothing is stored until
         * apply() calls editor.apply().
         */
        public final UserProperties.Editor editor;

        public AutopilotEditorAdapter(UserProperties.Editor editor) {
            this.editor = editor;
        }

        @NonNull
        @Override
        public AutopilotConfigEditor setGdprConsentStatus(int status) {
            editor.setGdprConsentStatus(status);
            return this;
        }

        @NonNull
        @Override
        public AutopilotConfigEditor setDeviceId(String deviceId) {
            editor.setDeviceId(deviceId);
            return this;
        }

        @NonNull
        @Override
        public AutopilotConfigEditor setApUid(String apUid) {
            editor.setApUid(apUid);
            return this;
        }

        @NonNull
        @Override
        public AutopilotConfigEditor setCustomerUserId(String customerUserId) {
            editor.setCustomerUserId(customerUserId);
            return this;
        }

        @Override
        public void apply() {
            editor.apply();
        }
    }
}
