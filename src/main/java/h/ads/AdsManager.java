/*
 * Singleton that drives ad SDK startup and holds ad requests until it finishes. initAsync hands an
 * InitTask to ThreadManager. That leads to ConfigLoadTask, which loads the OAID, the bundled
 * config and the user agent, starts the adapters and sets initialized. PostInitTask then runs on
 * the main looper and replays whatever requestAd, preloadAd and reportEvent queued in pendingTasks
 * meanwhile. The static accessors let those task classes reach the instance's steps. The class
 * also keeps GDPR consent state, which it pushes to adapters and a content provider, along with
 * show and click caps and test-mode checks read from a system property.
 */
package h.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.os.TraceCompat;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.ad.adcaffe.network.AdCaffeManager;
import com.tormerio.app.framework.HSApplication;

import ad.config.AdConfigUrls;
import ads.adapter.ActivityTracker;
import ads.adapter.AdapterManager;
import app.ad.sdk.config.adapter.AdConfigReader;
import app.ad.config.AdType;
import app.ad.config.Placement;
import app.ad.loader.placement.CapacityRegistry;
import app.ad.loader.placement.ServiceUrls;
import app.ads.nativeloader.NativeAdManager;
import app.ads.rewarded.RewardedAdManager;
import app.stats.etl.AppContext;
import app.stats.etl.AppUtils;
import app.stats.etl.ConfigParser;
import app.stats.etl.EtlParamsUtils;
import app.stats.etl.FileUtils;
import app.autopilot.util.ContentResolverUtils;
import app.stats.etl.JsonMapParser;
import app.stats.etl.Logger;
import app.stats.etl.ThreadManager;
import app.stats.local.LocalStore;
import sdk.ads.core.express.ExpressProvider;
import sdk.ads.core.interstitial.InterstitialProvider;
import sdk.ads.remote.config.AdConfigManager;

import deviceinfo.DeviceIdentifier;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

import net.vallara.AcbAdsProvider;
import net.vallara.ads.R;
import net.vallara.canary.Canary;

import org.json.JSONObject;

public class AdsManager {

    /**
     * loadAdConfig lets this replace the ETL URL from the config only when it is at least two
     * characters long.
     */
    public static String etlUrlOverride = "";
    /**
     * Static, so loadOaid and oaidCallback write it and getOaidValue reads it without an instance.
     */
    public static  String oaid = "";

    public static EventListener eventListener;
    /**
     * Default version string, passed to Canary.install. initGoldenEyeVersion replaces it with the
     * version file's "version" entry when one is found.
     */
    public String sdkVersion = "5.14.5.cn.alpha20";

    /**
     * Volatile because ConfigLoadTask sets it on the ThreadManager thread, while requestAd,
     * preloadAd, reportEvent and updateGdprConsent read it on callers' threads.
     */
    public volatile boolean initialized = false;
    /**
     * Set by InitTask.run each time an init pass starts.
     */
    public long initStartTime;

    /**
     * Parsed from the bundled raw app config in loadAdConfig; verifyPackage reads bundle_id from
     * it.
     */
    public Map<String, ?> adConfigMap;
    /**
     * Built in loadAdConfig and left null if that fails; the runnable posted by reportEvent calls
     * logEvent on it.
     */
    public AdConfigManager adConfig;

    public PendingTasks pendingTasks = new PendingTasks();

    public String appKey, appSecret;

    /**
     * With these defaults isGdprConsentGranted is true, because consent counts as withheld only
     * when gdprUser is 4 and gdprGranted is not 1.
     */
    public volatile int gdprUser = 6;
    public volatile int gdprGranted = 3;

    public volatile String userAgent;
    /**
     * Fallback that isTridentEnabled uses when the config has no app.trident.enabled value.
     */
    public volatile boolean tridentEnabled = true;
    public volatile boolean fakeAdsEnabled = false;

    /**
     * Both limits can be replaced together through setMaxShowAndClickTimes.
     */
    public int maxShowTimes = 200;
    public int maxClickTimes = 20;

    /**
     * Assigned by ConfigLoadTask before it calls loadOaid; loadOaid and oaidCallback dereference
     * it, so they need that assignment first.
     */
    public SharedPreferences oaidPrefs;


    public static class InstanceHolder {
        /**
         * Built when InstanceHolder is first initialized, which is on the first getInstance call.
         */
        public static final AdsManager INSTANCE = new AdsManager();

        public static AdsManager getInstance() {
            return INSTANCE;
        }
    }

    public static AdsManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public interface EventListener {
        void onEvent(String id, Bundle params);
    }

    /**
     * Called on the main looper by PostInitTask, before any queued pending tasks are replayed.
     */
    public interface InitCallback {
        public void onInitFinished();
    }

    // Accessors used by the init tasks
    public static boolean isInitialized(AdsManager manager) {
        return manager.initialized;
    }

    public static boolean setInitialized(AdsManager manager, boolean initialized) {
        manager.initialized = initialized;
        return initialized;
    }

    public static void startTraces(AdsManager manager, Context context) {
        manager.startConfigTraces(context);
    }

    public static boolean loadAdConfigFor(AdsManager manager, Application app) {
        return manager.loadAdConfig(app);
    }

    public static void invokeHiddenApiBypass(AdsManager manager) {
        manager.bypassHiddenApi();
    }

    public static void setUserAgentFor(AdsManager manager, Application app) {
        manager.setUserAgent(app);
    }

    public static PendingTasks getPendingTasks(AdsManager manager) {
        return manager.pendingTasks;
    }

    public static void runInitSdk(AdsManager manager, Application app) {
        manager.initSdk(app);
    }

    /**
     * Parameters come in show, click order, and both caps are replaced together.
     */
    public void setMaxShowAndClickTimes(int maxShowTimes, int maxClickTimes) {
        this.maxClickTimes = maxClickTimes;
        this.maxShowTimes = maxShowTimes;
    }

    /**
     * Runs two reflective steps, each in its own try so that a failure in the first does not skip
     * the second. The first makes the PackageParser$Package(String) constructor accessible. The
     * second sets ActivityThread's mHiddenApiWarningShown to true on the current ActivityThread.
     * Exceptions are printed and never rethrown.
     */
    public final void bypassHiddenApi() {
        try {
            Class.forName("android.content.pm.PackageParser$Package").getDeclaredConstructor(String.class)
                    .setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Get the current ActivityThread
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Method activityThreadMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
            activityThreadMethod.setAccessible(true);
            Object activityThread = activityThreadMethod.invoke(null);
            // Find the mHiddenApiWarningShown field
            Field mHiddenApiWarningShown = activityThreadClass.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            // Set the field to true
            mHiddenApiWarningShown.setBoolean(activityThread, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    public void onActivityStart(Activity activity) {
        ActivityTracker.onActivityStart(activity);
    }

    public AdsManager() {

    }

    /**
     * Called by ConfigLoadTask after config loading succeeds. Canary is installed in a background
     * runnable. Adapter init and the consent push each run in a trace section that swallows
     * exceptions, so a failing adapter does not stop the four ad-type controllers from starting.
     */
    public final void initSdk(final Application app) {
        AppUtils.runAsync(new Runnable() {
            @Override
            public void run() {

                Canary.install(app, sdkVersion, 1623418457700L);
            }
        }, "Canary");

        TraceCompat.beginSection("Trace#0" + AdsManager.class.getSimpleName());
        try {
            AdapterManager.init(app);
        } catch (Exception e) {

        } finally {
            TraceCompat.endSection();
        }

        TraceCompat.beginSection("Trace#01" + AdsManager.class.getSimpleName());
        try {
            // The consent value is derived from the gdprUser and gdprGranted values held at this
            // point, including any set by updateGdprConsent before init.
            AdapterManager.updateGdprConsent(isGdprConsentGranted());
        } catch (Exception e) {

        } finally {
            TraceCompat.endSection();
        }


        InterstitialProvider.getInstance().getController().start();
        RewardedAdManager.getInstance().getController().start();
        NativeAdManager.getInstance().getController().start();
        ExpressProvider.getInstance().getController().start();
    }


    public synchronized void initWithCallback(Application app, InitCallback initCallback) {
        // Same as initAsync with no AdCallback, so ConfigLoadTask's failure path throws in debug
        // builds instead of reporting.
        this.initAsync(app, null, initCallback);
    }

    public synchronized void initAsync(final Application app, final AdCallback callback, final InitCallback initCallback) {
        // Only queues the work and returns. Each queued InitTask returns at once if an earlier
        // pass has already set initialized.
        ThreadManager.getInstance().execute(new InitTask(this, app, callback, initCallback));
    }

    public final void verifyPackage(Context context) {
        String packageName = context.getPackageName();
        // A missing bundle_id list counts as no match. The exception thrown here is not caught by
        // loadAdConfig, so it reaches ConfigLoadTask.
        ArrayList<String> ids = (ArrayList<String>) ConfigParser.getValue(adConfigMap, new String[]{"bundle_id"});
        if (ids == null || !ids.contains(packageName)) {
            Logger.error("AcbAds", "not support the app!");
            throw new RuntimeException("not support the app!");
        }

    }

    public void loadPlacement(Placement placement) {
        // Drops only queued load tasks whose placement is this same object, compared by reference,
        // so they are not replayed after init; preload and event tasks stay queued.
        pendingTasks.removePendingTask(placement);
    }

    /**
     * Posted to the ThreadManager handler. Before init the call waits in pendingTasks, so
     * getAdConfig() is read once config loading has finished.
     */
    public void reportEvent(final String eventCategory, final String eventAction, final String eventLabel, final String eventValue, final String eventExtra1, final String eventExtra2, final String eventExtra3) {
        // The check and the add hold the same lock as executePendingTasks, so an event is never
        // added to the list while it is being replayed.
        synchronized (pendingTasks.pendingTasks) {
            if (!initialized) {
                // Event task with a null type and priority 0. removePendingTask never removes it
                // because it is not a PendingLoadTask. When replayed, initialized is already true,
                // so the re-entrant call posts instead of queueing again.
                pendingTasks.pendingTasks.add(new PendingTasks.PendingTask(null, 0) {
                    public void execute() {
                        reportEvent(eventCategory, eventAction, eventLabel, eventValue, eventExtra1, eventExtra2, eventExtra3);
                    }
                });
                return;
            }
        }
        ThreadManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                getAdConfig().logEvent(eventCategory, eventAction, eventLabel, eventValue, eventExtra1, eventExtra2, eventExtra3);
            }
        });
    }

    /**
     * Before init the request is queued for PostInitTask to replay as placement.load(priority,
     * listener), and false is returned. After init it returns true and starts no load itself.
     */
    public boolean requestAd(Placement placement, int priority, Placement.PlacementListener listener) {
        if (!initialized) {
            pendingTasks.addLoadTask(placement, priority, listener);
            return false;
        }
        return true;
    }

    /**
     * Before init the preload is queued and later replayed through the provider matching adType,
     * and false is returned; after init it returns true without preloading.
     */
    public boolean preloadAd(AdType adType, int priority, String placementName) {
        if (!initialized) {
            pendingTasks.addPreloadTask(adType, priority, placementName);
            return false;
        }
        return true;
    }


    public boolean isTestMode(String mode) {
        // True only in debug builds, when mode equals the test-mode system property;
        // TextUtils.equals also treats two nulls as equal.
        return Logger.isDebug() && TextUtils.equals(mode, getTestMode());
    }

    /**
     * Varargs form of isTestMode. It is false outside debug or for a null or empty array, and
     * otherwise true if any entry equals the test mode. For example, isFakeFillEnabled passes
     * three modes and is true when the property holds any one of them.
     */
    public final boolean matchesTestMode(String... modes) {
        if (!Logger.isDebug() || modes == null || modes.length == 0) {
            return false;
        }
        String testMode = getTestMode();
        for (String mode : modes) {
            if (TextUtils.equals(mode, testMode)) return true;
        }
        return false;
    }

    public Activity getCurrentActivity() {
        return ActivityTracker.getCurrentActivity();
    }

    /**
     * Acts only when either value differs from the stored pair. Before init it only stores them,
     * and initSdk later pushes the resulting consent to the adapters. After init it posts the
     * content-provider write and updates the adapters at once. Synchronized with the isGdpr
     * readers, so they see both fields change together.
     */
    public synchronized void updateGdprConsent(int isIABGDPRApplyStatus, int isIABGDPRConsentStatus) {
        if (gdprGranted != isIABGDPRConsentStatus
                || gdprUser != isIABGDPRApplyStatus) {
            gdprGranted = isIABGDPRConsentStatus;
            gdprUser = isIABGDPRApplyStatus;
            Logger.debug("AcbAds", "ACBADS  gdprUser   " + isIABGDPRApplyStatus);
            Logger.debug("AcbAds", "ACBADS  gdprGranted   " + isIABGDPRConsentStatus);
            Logger.debug("AcbAds", "ACBADS  isGdprConsentGranted   " + isGdprConsentGranted());
            if (initialized) {
                Logger.debug("AcbAds", "AcbAdAdapterManager  updateGdprConsentGranted     " + isGdprConsentGranted());
                try {
                    this.writeGdprPreference();
                } catch (Exception e) {
                }

                AdapterManager.updateGdprConsent(isGdprConsentGranted());

            }
        }
    }

    public void onActivityStop(Activity activity) {
        ActivityTracker.onActivityStop(activity);
    }

    /**
     * Returns false when the raw app resource is missing or anything inside the try throws, such
     * as a missing key or a goldeneye_id or capacity_id that is not an Integer. adConfigMap and
     * the version info are set before the try and stay set even on failure. verifyPackage runs
     * after the try, so its exception propagates instead of becoming false.
     */
    public final boolean loadAdConfig(Application app) {

        byte[] configBytes = FileUtils.readRawResource(app, R.raw.app, true);

        if (configBytes == null) {
            return false;
        }

        // The same bytes are parsed twice: into this map for ConfigParser lookups, and into a
        // JSONObject below for typed gets.
        adConfigMap = JsonMapParser.parse(new String(configBytes));

        initGoldenEyeVersion(app);


        try {
            JSONObject config = new JSONObject(new String(configBytes));

            // The literal is the fallback used when service_urls.etl is absent.
            String urlEtl = ConfigParser.getString(adConfigMap, "http://events.example/api/v1/event?", new String[]{"service_urls", "etl"});

            Logger.debug("AcbAds", "etlurl  " + urlEtl);

            EtlParamsUtils.serverUrl = urlEtl;

            if (etlUrlOverride.length() > 1) {
                EtlParamsUtils.serverUrl = etlUrlOverride;
            }


            ServiceUrls.setAdServerUrl(ConfigParser.getString(adConfigMap, AdConfigUrls.sapiUrl, new String[]{"service_urls", "ad_server"}));

            // The same three values go to AdConfigManager below, but here all are passed as
            // strings.
            CapacityRegistry.register(config.get("capacity_id").toString(), config.get("goldeneye_id").toString(), config.get("build_number").toString());


            adConfig = new AdConfigManager(
                    app,
                    "adconfig",
                    R.raw.adconfig,
                    config.get(Logger.isDebug() ? "url_debug" : "url_release").toString(),
                    config.get("signature").toString(),
                    config.get("sig_kv").toString(),
                    (Integer) config.get("goldeneye_id"),
                    (Integer) config.get("capacity_id"),
                    config.get("build_number").toString(),
                    config.getJSONObject("placements")
            );

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        verifyPackage(app);
        AdConfigReader.init(adConfig);
        return true;
    }

    /**
     * Does nothing below API 23. A stored OAID is copied into oaid at once. The default marker
     * means none has been stored, so a fetch starts and oaidCallback later stores the result.
     * Expects oaidPrefs to be set already.
     */
    public void loadOaid(Context context) {

        if (Build.VERSION.SDK_INT<23) return;

        String oaidOrDefaultValue = oaidPrefs.getString("oaid", "default_oaid");

        if(oaidOrDefaultValue == null ) return;


        if(oaidOrDefaultValue.equals("default_oaid")) {
            try {
                DeviceIdentifier.fetchOaid(oaidCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            oaid = oaidOrDefaultValue;
        }


    }

    /**
     * Stores a received id in the prefs, so later loadOaid calls use it instead of fetching again;
     * the return value of the trailing getOaidValue call is not used.
     */
    public DeviceIdentifier.OaidListener oaidCallback = new DeviceIdentifier.OaidListener(){

        @Override
        public void onOaidReceived(@NonNull String id) {
            if(id != null) {
                oaid = id;
                SharedPreferences.Editor editor = oaidPrefs.edit();
                editor.putString("oaid", oaid);
                editor.apply();
            }

            getOaidValue();
        }
    };




    public String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * load the vendor types and the bundled "version" file
     */
    public final void initGoldenEyeVersion(Application app) {
        // Any Throwable, such as a missing vendorType asset, skips the remaining steps, so the
        // version info and sdkVersion may stay unchanged.
        try {
            AdConfigReader.setVendorTypes(ConfigParser.getValue(FileUtils.readAsset(AppContext.getContext(), "vendorType"), new String[]{"Data"}));
            byte[] configBytes = FileUtils.readRawResource(app, R.raw.version, true);
            Map<String, ?> configMap;
            configMap = configBytes != null ? JsonMapParser.parse(new String(configBytes)) : null;
            AdConfigReader.setVersionInfo(configMap);
            // The current sdkVersion is passed as the fallback when no "version" entry is found.
            sdkVersion = ConfigParser.getString(configMap, sdkVersion, "version");
        } catch (Throwable e) {
            // config files not exists
            Logger.error("AcbAds", "GoldenEye SDK dones't have a version file");
        }
    }

    // trace send start
    public final void startConfigTraces(Context context) {
        // Writes the flag only the first time; later runs find it already true.
        if (AppUtils.shouldSendTraces(context)) {
            LocalStore localStore = LocalStore.getInstance();
            if (!localStore.getBoolean("is_config_traces_started", false)) {
                localStore.putBoolean("is_config_traces_started", true);
            }
        }
    }

    public Activity getTopActivity() {
        return ActivityTracker.getTopActivity();
    }

    /**
     * Above API 17 it reads the WebView default user agent and copies a non-empty value into
     * AdCaffeManager. Otherwise userAgent stays null and getUserAgent returns an empty string.
     * Throwables are printed and ignored.
     */
    public final void setUserAgent(final Application app) {
        try {
            if (Build.VERSION.SDK_INT > 17) {
                userAgent = WebSettings.getDefaultUserAgent(app);
                if (!TextUtils.isEmpty(userAgent) && userAgent.length() > 0) {
                    AdCaffeManager.mUserAgent = userAgent;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public int getMaxClickTimes() {
        return maxClickTimes;
    }


    public static String getOaidValue() {
        return oaid;
    }


    public int getMaxShowTimes() {
        return maxShowTimes;
    }

    public final String getTestMode() {
        // Read through AppUtils on every call, so a changed property affects the next check.
        return AppUtils.getSystemProperty("debug.goldeneye.testmode", "");
    }

    public String getUserAgent() {

        return userAgent == null ? "" : userAgent;

    }

    public boolean isFakeAdsEnabled() {
        return fakeAdsEnabled;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getAppKey() {
        return appKey;
    }

    public boolean isFakeFillEnabled() {
        return matchesTestMode("all_fake", "fake_when_no_fill", "all_no_fill");
    }

    public synchronized boolean isGdprConsentGranted() {
        // For example, gdprUser 4 with gdprGranted 3 gives false, and gdprUser 6 gives true
        // whatever gdprGranted holds.
        return gdprUser != 4 || gdprGranted == 1;
    }

    public synchronized boolean isGdprUser() {
        return gdprUser == 4;
    }

    public boolean isTridentEnabled() {
        // Reads the config value at app.trident.enabled, with tridentEnabled as the default.
        return AdConfigReader.optBoolean(tridentEnabled, new String[]{"app", "trident", "enabled"});
    }

    AdConfigManager getAdConfig() {
        // Package-private, and null until loadAdConfig succeeds.
        return adConfig;
    }

    /**
     * Called by InitTask right after it posts ConfigLoadTask, so it does not wait for config
     * loading; any Throwable while registering is ignored.
     */
    public void initAdsProvider() {
        try {
            HSApplication.setOnGetCustomerUserIdListener(new HSApplication.OnGetCustomerUserIdListener() {
                @Override
                public void onGetCustomerUserId(String s) {
                    AcbAdsProvider.setCustomerUserId(s);
                }
            });
        } catch (Throwable e) {
        }
    }

    /**
     * write consent data to ContentProvider
     */
    public final void writeGdprPreference() {
        // The flags are read when the posted runnable runs, so they reflect the latest
        // updateGdprConsent values at that time, not at posting.
        ThreadManager.getInstance().getHandler().post(new Runnable() {
            public void run() {
                Bundle args = new Bundle();
                args.putBoolean("isGdprUser", isGdprUser());
                args.putBoolean("isGdprConsentGranted", isGdprConsentGranted());
                ContentResolverUtils.callProvider(AppContext.getContext(), AcbAdsProvider.getContentUri(AppContext.getContext()), "METHOD_WRITE_IAB_GDPR_PREFERENCE", null, args);
            }
        });
    }
}
