/*
 * Bootstraps the app process. In the main process it records the start time, prepares the chengyu
 * database (opened locally or downloaded), restores saved counters from shared preferences, and
 * hands TaskRunner an ordered list of SDK setup tasks. Static fields hold user, device, session
 * and profile state for other code to read; they are filled by loadSavedPreferences,
 * setUserProfile and the customer-id listener. The flags chengyuDbReady and chengyuDbDownloading
 * are shared by the broadcast receiver, the config-loaded event and downloadChengyuDb. A process
 * lifecycle observer measures time spent in the background, reports it to Unity, and checks for a
 * pending cross-promotion install whose result reaches Unity through messageHandler.
 */
package com.cyvovia.normetec;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.os.TraceCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.register.MeizuRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.alibaba.sdk.android.push.register.OppoRegister;
import com.happy.quiz.cn.R;
import com.tormerio.app.framework.HSApplication;
import com.cyvovia.normetec.common.http.api.bean.PushUserLoginBean;
import com.cyvovia.normetec.common.http.api.bean.UserProfileBean;
import com.cyvovia.normetec.common.utils.MyAutopilotHelper;
import com.cyvovia.normetec.data.AppDatabase;
import com.cyvovia.normetec.unity.support.NativeAPI;
import com.cyvovia.normetec.unity.support.UnityHttpSupport;
import com.cyvovia.normetec.unity.support.UnitySupportPlayerActivity;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.bugly.beta.ui.UILifecycleListener;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.UnityPlayer;

import app.eventbus.EventListener;
import app.eventbus.EventLogger;
import app.eventdata.AppInfoUtils;
import app.eventdata.EventData;
import pushtoken.PushFacade;
import deviceinfo.AppVersion;
import deviceinfo.DeviceIdentifier;
import normetec.config.LocalConfig;
import normetec.config.ServerConfigManager;
import normetec.event.Analytics;
import normetec.ads.AdManager;
import normetec.attribution.AttributionFetcher;
import normetec.pkg.PackageScanner;
import normetec.push.PushManager;
import app.account.AccountManager;
import app.net.call.Callback;
import e.n.a.p.g.b.adapter.FileDownloader;
import app.util.date.DeviceIds;
import app.util.date.FileUtils;
import app.autopilot.util.SystemUtils;
import lib.game.core.data.ExecutorHolder;
import lib.game.core.data.DataRepository;
import app.util.FeatureSwitch;
import app.util.SharedPrefs;
import app.task.DelayedTask;
import app.task.Task;
import app.task.TaskRunner;
import app.toast.ToastCompat;
import app.serverconfig.ServerConfigHooks;

import h.ads.AdsManager;
import sdk.ads.core.express.ExpressProvider;
import sdk.ads.core.interstitial.InterstitialProvider;
import app.ads.nativeloader.NativeAdManager;
import app.ads.rewarded.RewardedAdManager;
import app.ad.sdk.remote.RemoteConfig;
import app.autopilot.Autopilot;
import app.autopilot.AutopilotConfig;
import app.autopilot.SdkSettings;
import app.autopilot.SettingsStore;
import ads.attribution.AttributionListener;
import app.stats.etl.AdError2;
import app.stats.local.LocalStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import net.vallara.AcbAdsProvider;
import net.vallara.ads.adserver.model.AttributionInfo;

import okhttp3.Request;

/**
 * Acts as its own event listener: registerEventObservers subscribes it to three event IDs, and
 * onEvent dispatches on exactly those IDs.
 */
public class NormeTecApplication extends HSApplication implements EventListener {

    private static final String TAG = "NormeTecApplication";
    public static boolean adDebugMode = false;
    /**
     * Registered with LocalBroadcastManager in initStartupTasks for the FileDownloader.DB_NAME
     * action. It starts a download only when none is running and the database is not ready yet.
     */
    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is dropped before its action is read.
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            String message = "try to download db, ready: " + chengyuDbReady + ", download: " + chengyuDbDownloading;
            // Both flags must be false to start a download. For example, ready=false with
            // downloading=true means a download is already in flight, so this broadcast is
            // ignored.
            if (FileDownloader.DB_NAME.equals(action) && !chengyuDbDownloading && !chengyuDbReady) {
                downloadChengyuDb();
            }
        }
    };

    /**
     * Becomes true once the database is usable. That happens either through the storage check in
     * initStartupTasks or onEvent, or after a successful download.
     */
    public static boolean chengyuDbReady = false;
    /**
     * True from just before downloadToFile until it returns, on both success and failure.
     */
    public static boolean chengyuDbDownloading = false;
    /**
     * Created at the top of initStartupTasks. openDatabase, getDataRepository and
     * downloadChengyuDb all pass or use it, so none of them may run before that point.
     */
    public ExecutorHolder backgroundExecutor;

    public static String versionName = "";
    /**
     * Read from AppVersion in attachBaseContext, so it is already set when initStartupTasks stores
     * it as the first version on a first launch.
     */
    public static int VersionCode = 0;
    /**
     * Holds 0 when nothing is stored, the install's first version code after a first launch, or -1
     * when a later launch found no stored value. A stored -1 makes attachBaseContext clear the
     * Autopilot settings.
     */
    public static int firstVersionCode = 0;
    public static String appChannel = "";
    /**
     * Set in onCreate for the main process only; logStartupStage measures elapsed time from it.
     */
    public static long appStartTime = 0;

    /**
     * Loaded from pref_user_id with default "none", then replaced by the server value in
     * setUserProfile.
     */
    public static String userId = "";
    public static String deviceId = "";
    public static String withdrawSource;
    public static String clientInfo = "";
    public UserProfileBean userProfile;

    /**
     * These stay -1 or empty until setUserProfile copies the server profile into them.
     */
    public static int currentCheckpoint = -1;
    public static int guessCheckpoint = -1;
    /**
     * Epoch milliseconds, where 0 means not recorded. It is written once, on the first launch, in
     * initStartupTasks.
     */
    public static long firstOpenAppTime = 0;
    public static long eventCount = 0;
    /**
     * Holds the previous launch time loaded from preferences. loadSavedPreferences compares it
     * with now to decide whether loginDayCount grows, then stores now in its place.
     */
    public static long lastLoginTime = 0;
    /**
     * In-memory time of the latest launch. updateLoginDayCount compares against it instead of the
     * stored login time.
     */
    public static long lastOpenTime = 0;

    /**
     * Number of distinct local calendar days with a launch, persisted under pref_login_day_count.
     */
    public static int loginDayCount = 0;
    public static int coinTotal = 0;
    public static int coinConsume = 0;
    public static int hintProp = 0;
    public static String inviteCode = "";
    public static int isInvited = -1;

    /**
     * The five attribution fields joined by underscores. For example, media source m, channel c,
     * agency a, campaign id 1 and adset id 2 give "m_c_a_1_2"; a null field appears as the text
     * null.
     */
    public static String attributionInfoText = "";
    /**
     * Loaded from pref_ac_by_server_status, with -1 when absent.
     */
    public static int acByServerStatus = -1;
    public static String country = "";
    public static int withdrawSigninDays;

    public static float phonePieceCount = 0;
    public static float redPacketCoins = 0;
    public static float totalKoiProcess = 0;
    public static float todayKoiProcess = 0;

    /**
     * Both are set by the customer-id listener installed in initUserIdentity.
     */
    public static String customerUserId = "";
    public static int userGroup = -1;

    /**
     * Loaded from pref_huawei_referrer, with an empty string when absent.
     */
    public static String huaweiReferrer = "";
    public static float fontScale = 1.0f;     //  字体大小倍率
    public static int sessionIndex = 0;
    /**
     * Set in initStartupTasks when pref_first_open_app was still true. initAttribution uses it to
     * delay the first fetch by 20 seconds.
     */
    public static boolean isFirstStart = false;           //是否是第一次启动app
    public static String inviter = "";      //  我的邀请人
    public static int inviteWay = -1;
    /**
     * Controls whether the lifecycle observer sends the MoveToBackground and MoveToForeground
     * events.
     */
    public static boolean analyticsEnabled = true;

    /**
     * Package names of non-system apps, appended by scanInstalledApps. Each scan appends without
     * clearing, so a package can appear more than once.
     */
    public static List<String> installedAppList = new ArrayList<>();
    /**
     * Stays -1 until the first ON_STOP. onMoveToForeground treats any value of 0 or less as never
     * having been backgrounded.
     */
    public long lastBackgroundTime = -1L;
    /**
     * Set through setUnityPlayer. While it is null, no Unity message is sent on return to the
     * foreground.
     */
    public UnityPlayer unityPlayer = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // The trace section is closed in the finally block, so it ends even if startup throws.
        TraceCompat.beginSection("NormeTecApplication#onShowPrivacy");
        try {
            String appPackageName = getPackageName();
            String processName = HSApplication.getProcessName();
            // Push registration happens in every process whenever PushManager is enabled, before
            // the process-name check.
            if(PushManager.isEnabled()){
                initAliPush();
            }
            // Only the main process, whose name equals the package name, runs the full startup.
            // There the base onCreate runs again later as a task; other processes call it here
            // instead.
            if (TextUtils.equals(processName, appPackageName)) {
                // appStartTime must be set before logStartupStage, which subtracts it from the
                // current time.
                appStartTime = System.currentTimeMillis();
                logStartupStage("game_start");
                initStartupTasks();
                registerLifecycleObserver();
            }
            else {
                super.onCreate();
            }
        } finally {
            TraceCompat.endSection();
        }
        // Toast setup runs in every process after the trace section, using the custom layout with
        // gravity TOP and offsets 0 and 200.
        ToastCompat.init(this);
        ToastCompat.setCustomView(R.layout.toast_custom_view);
        ToastCompat.setCustomTheme(Gravity.TOP, 0, 200);
    }

    @Override
    public String getConfigFileName() {
        return "config.json";
    }

    /**
     * Formats the milliseconds elapsed since appStartTime together with the stage name. For
     * example, 1234 ms after start it gives "[LSP] - time:  1234 stage:game_start", since %6d pads
     * to width six.
     */
    public static void logStartupStage(String stage) {
        String.format("[LSP] - time:%6d stage:%s", Long.valueOf(System.currentTimeMillis() - appStartTime), stage);
    }

    /**
     * Runs as the AddObservers task. It subscribes to the event IDs handled in onEvent, including
     * CONFIG_LOAD_FINISHED, which prepares the database on a first launch.
     */
    public final void registerEventObservers() {
        EventLogger.register("hs.app.session.SESSION_START", this);
        EventLogger.register("hs.commons.config.CONFIG_LOAD_FINISHED", this);
        EventLogger.register("notification_get_server_config", this);
    }

    /**
     * Fetches attribution through AttributionFetcher and reports the result to AdsManager. It
     * returns without fetching when FeatureSwitch.isEnabled(-1) is false.
     */
    public final void initAttribution() {
        if(!FeatureSwitch.isEnabled(-1)){
            return;
        }
        LocalStore localStore = LocalStore.getInstance();
        AttributionFetcher fetcher = new AttributionFetcher(this);
        fetcher.fetch(new AttributionListener() {
            @Override
            public void onAttributionSuccess(AttributionInfo attributionInfo) {
                // Retry rule: if the stored is_attribution_got flag is false and
                // attribution_request is below 3, another fetch is scheduled 10 seconds later and
                // nothing is reported this time. For example, a count of 2 retries, while a count
                // of 3 goes on to report.
                boolean isAttributionGot = localStore.getBoolean("is_attribution_got", false);
                int attributionRequestCount = localStore.getInt("attribution_request", 0);
                //  如果归因信息未获取成功，并且本次重试少于 3次 ， 重新获取
                if (!isAttributionGot && attributionRequestCount < 3) {
                    Log.e(TAG, "attribution got fail");
                    new Handler().postDelayed(() -> {
                         fetcher.fetch();
                    }, 10 * 1000);
                    return;
                }
                // When passed to reportEvent, channel takes the campaign slot, campaign_id becomes
                // the site and adset_id becomes the subSite.
                String mediaSource = attributionInfo.getMedia_source();
                String campaign = attributionInfo.getChannel();
                String agency = attributionInfo.getAgency();
                String site = attributionInfo.getCampaign_id();
                String subSite = attributionInfo.getAdset_id();
                attributionInfo.getAd_id();
                attributionInfo.getAct_ts();

                String APPStoreChannel = AppInfoUtils.getStoreChannel(getApplicationContext());
                String APPCustomChannel = AppInfoUtils.getCustomChannel(getApplicationContext());

                // The argument order is media source, campaign, store channel, agency, custom
                // channel, site, sub site; the same order is used in initAds with empty
                // attribution values.
                AdsManager.getInstance().reportEvent(mediaSource, campaign, APPStoreChannel, agency, APPCustomChannel, site, subSite);
                attributionInfoText = mediaSource + "_" + campaign + "_" + agency + "_" + site + "_" + subSite;

                Log.e(TAG, "AttributionInfo: " + attributionInfoText);

                // Device ids are refreshed only when a user token already exists.
                if (!TextUtils.isEmpty(AccountManager.getInstance().getUserToken())) {
                    DeviceIds.refresh();
                }
            }

            @Override
            public void onAttributionError(AdError2 error) {
                Log.e(TAG, "fail to get attribution info: " + error.getMessage());
            }
        });

        // On a first start, first_start is cleared in LocalStore and the fetch waits 20 seconds;
        // later launches fetch at once.
        if (isFirstStart) {
            localStore.putBoolean("first_start", false);
            new Handler().postDelayed(() -> {
                fetcher.fetch();
            }, 20 * 1000);

        } else {
            fetcher.fetch();
        }
    }

    /**
     * Initializes Autopilot with an empty remote config list and records GDPR consent. It then
     * installs the customer-id listener, logs in a push user when push is enabled, and stores
     * user_source.
     */
    public final void initUserIdentity() {
        List<String> remoteConfigAcb = new ArrayList<>();
        AutopilotConfig config = new AutopilotConfig.Builder(this, remoteConfigAcb)
                .build();
        Autopilot.getInstance().initialize(config);
        SdkSettings.Editor editor = Autopilot.getInstance().createSettings().edit();
        editor.setGdprConsent(true);
        editor.apply();

        // When the base application reports a customer user id, the id goes to the Autopilot
        // settings and the ad provider, is cached in customerUserId, and the current id type is
        // stored in userGroup.
        HSApplication.setOnGetCustomerUserIdListener(id -> {
            String message = "onGetCustomerUserID: " + id;
            Autopilot.getInstance().createSettings().init(this, id);
            AcbAdsProvider.setCustomerUserId(id);
            customerUserId = id;
            userGroup = DeviceIdentifier.getIdType();
        });

        if(PushManager.isEnabled()){
            loginPushUser();
        }

        SettingsStore.Editor storeEditor;
        String userSource;
        // user_source is "scan" only when the InviteSwitchForOrganic remote switch is on and
        // appChannel contains "organic". appChannel is filled by loadSavedPreferences before any
        // task runs.
        if (RemoteConfig.getBoolean(false, "Application", "InviteSwitchForOrganic") && appChannel.contains("organic")) {
            storeEditor = Autopilot.getInstance().getSettingsStore().edit();
            userSource = "scan";
        } else {
            storeEditor = Autopilot.getInstance().getSettingsStore().edit();
            userSource = "default";
        }
        storeEditor.putString("user_source", userSource);
        storeEditor.apply();
    }

    /**
     * Sets the Bugly Beta upgrade behaviour through static fields and listeners, then calls
     * Bugly.init at the end with that configuration.
     */
    public final void initBugly() {
        Beta.autoInit = true;
        Beta.autoCheckUpgrade = true;
        // Upgrade checks run every 60 000 ms, and Beta initialization waits 3 000 ms.
        Beta.upgradeCheckPeriod = 1 * 60 * 1000;
        Beta.initDelay = 3 * 1000;
        Beta.largeIconId = R.mipmap.ic_launcher;
        Beta.smallIconId = R.mipmap.ic_launcher;
        Beta.defaultBannerId = R.mipmap.ic_launcher;
        // Downloaded upgrade files go to the public Downloads directory.
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        Beta.showInterruptedStrategy = true;
        Beta.enableNotification = true;
        Beta.autoDownloadOnWifi = true;
        Beta.canShowApkInfo = false;

        // Adds UnitySupportPlayerActivity to the activities listed in canShowUpgradeActs.
        Beta.canShowUpgradeActs.add(UnitySupportPlayerActivity.class);

        BuglyStrategy strategy = new BuglyStrategy();
        // An empty appChannel falls back to the channel name "mars_bugly".
        strategy.setAppChannel(TextUtils.isEmpty(appChannel) ? "mars_bugly" : appChannel);
        // Every upgrade-dialog lifecycle callback is left empty.
        Beta.upgradeDialogLifecycleListener = new UILifecycleListener<UpgradeInfo>() {
            @Override
            public void onCreate(Context context, View view, UpgradeInfo upgradeInfo) {
            }

            @Override
            public void onStart(Context context, View view, UpgradeInfo upgradeInfo) {
            }

            @Override
            public void onResume(Context context, View view, UpgradeInfo upgradeInfo) {
            }

            @Override
            public void onPause(Context context, View view, UpgradeInfo upgradeInfo) {
            }

            @Override
            public void onStop(Context context, View view, UpgradeInfo upgradeInfo) {
            }

            @Override
            public void onDestroy(Context context, View view, UpgradeInfo upgradeInfo) {
            }
        };

        Beta.registerDownloadListener(new DownloadListener() {
            @Override
            public void onReceive(DownloadTask downloadTask) {
            }

            @Override
            public void onCompleted(DownloadTask downloadTask) {
            }

            @Override
            public void onFailed(DownloadTask downloadTask, int i, String s) {
                String message = "[Bugly] DownloadListener::onFailed() i=" + i + ", s=" + s;
            }
        });

        Beta.upgradeStateListener = new UpgradeStateListener() {
            @Override
            public void onUpgradeSuccess(boolean b) {
                String message = "[Bugly] UpgradeStateListener::onUpgradeSuccess() b=" + b;
            }

            @Override
            public void onUpgradeFailed(boolean b) {
                String message = "[Bugly] UpgradeStateListener::onUpgradeFailed() b=" + b;
            }

            @Override
            public void onUpgrading(boolean b) {
                String message = "[Bugly] UpgradeStateListener::onUpgrading() b=" + b;
            }

            @Override
            public void onDownloadCompleted(boolean b) {
                String message = "[Bugly] UpgradeStateListener::onDownloadCompleted() b=" + b;
            }

            @Override
            public void onUpgradeNoVersion(boolean b) {
                String message = "[Bugly] UpgradeStateListener::onUpgradeNoVersion() b=" + b;
            }
        };

        Beta.betaPatchListener = new BetaPatchListener() {
            @Override
            public void onPatchReceived(String s) {
                String message = "[Bugly] BetaPatchListener::onPatchReceived() s=" + s;
            }

            @Override
            public void onDownloadReceived(long l, long l1) {
                String message = "[Bugly] BetaPatchListener::onDownloadReceived() l=" + l + ", l1=" + l1;
            }

            @Override
            public void onDownloadSuccess(String s) {
                String message = "[Bugly] BetaPatchListener::onDownloadSuccess() s=" + s;
            }

            @Override
            public void onDownloadFailure(String s) {
                String message = "[Bugly] BetaPatchListener::onDownloadFailure() s=" + s;
            }

            @Override
            public void onApplySuccess(String s) {
                String message = "[Bugly] BetaPatchListener::onApplySuccess() s=" + s;
            }

            @Override
            public void onApplyFailure(String s) {
                String message = "[Bugly] BetaPatchListener::onApplyFailure() s=" + s;
            }

            @Override
            public void onPatchRollback() {
            }
        };
        // The app id is read from RemoteConfig under Application/BuglyAppId, and the debug flag
        // passed to Bugly.init is false.
        String appId = RemoteConfig.getString("Application", "BuglyAppId");
        Bugly.init(this, appId, false, strategy);
    }

    /**
     * Initializes local config, starts the server config fetch, and then initializes RemoteConfig,
     * in that order.
     */
    public final void initConfig() {
        LocalConfig.init();
        ServerConfigManager.getInstance().fetchServerConfig();
        RemoteConfig.init();
    }

    /**
     * Restores identity and counters into the static fields and updates login-day bookkeeping.
     * initStartupTasks calls it before running any task.
     */
    public final void loadSavedPreferences() {
        long now = System.currentTimeMillis();
        userId = SharedPrefs.getDefault().getString("pref_user_id", "none");
        deviceId = DeviceIds.getDeviceId();
        clientInfo = HSApplication.getInstallationId();
        versionName = AppVersion.getVersionName();
        appChannel = AppInfoUtils.getAppChannel(this);

        eventCount = SharedPrefs.getDefault().getLong("pref_event_count", 0);
        firstOpenAppTime = SharedPrefs.getDefault().getLong("pref_first_open_app_time", 0);
        lastLoginTime = SharedPrefs.getDefault().getLong("pref_last_login_time", 0);

        lastOpenTime = now;

        loginDayCount = SharedPrefs.getDefault().getInt("pref_login_day_count", 0);
        // The count grows when now is later than the last login and falls on another local day.
        // For example, a last login at 23:50 and now at 00:10 are 20 minutes apart but have
        // different day indexes, so the count rises. On a first launch lastLoginTime is 0, far
        // more than a day away, so it also counts.
        if (now > lastLoginTime) {
            if (!isSameLocalDay(lastLoginTime, now, TimeZone.getDefault())) {
                loginDayCount++;
            }
        }

        acByServerStatus = SharedPrefs.getDefault().getInt("pref_ac_by_server_status", -1);
        country = DeviceIds.getCountry(this);


        // Storing now as the last login makes the next launch compare against this one.
        SharedPrefs.getDefault().putLong("pref_last_login_time", now);
        SharedPrefs.getDefault().putInt("pref_login_day_count", loginDayCount);
        huaweiReferrer = SharedPrefs.getDefault().getString("pref_huawei_referrer", "");
    }

    /**
     * preInit runs before init with the same key and channel. The key comes from RemoteConfig at
     * libCommons/Analytics/UMAppKey, and page collection is set to automatic.
     */
    public final void initUmeng() {
        String appKey = RemoteConfig.getString("libCommons", "Analytics", "UMAppKey");
        String channel = AppInfoUtils.getAppChannel(this);
        UMConfigure.preInit(this, appKey, channel);
        UMConfigure.init(this, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.setLogEnabled(false);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setProcessEvent(true);
    }

    /**
     * Registers with the push service. On success it sets up notification channels and vendor
     * registrars, then binds the device token to PushManager; on failure it tracks the error.
     */
    public final void initAliPush(){
        pushtoken.impl.PushManager.getInstance().register(getApplicationContext());
        pushtoken.impl.PushManager.getInstance().setCallback(new CommonCallback() {
            @Override
            public void onSuccess(String msg) {
                String message = "getDeviceToken = " + PushFacade.getDeviceToken();
                registerPushChannels();
                PushManager.getInstance().bindToken(PushFacade.getDeviceToken());
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                String message = "getDeviceToken onFailed, errorCode: " + errorCode + ", errorMessage: " + errorMsg;
                // The error code is parsed as an integer, and a null code is reported as 0. A
                // non-numeric code throws NumberFormatException inside this callback.
                Analytics.trackEvent("ali_push_init_failed", "error_code", errorCode != null ? Integer.parseInt(errorCode) : 0,
                        "error_msg", errorMsg);
            }
        });
    }

    /**
     * On API 26 and higher it creates a high-importance channel whose id comes from
     * Application/PushChannel, defaulting to "10000". On every API level it registers the vendor
     * push registrars with keys from RemoteConfig.
     */
    public final void registerPushChannels(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String channel = RemoteConfig.getStringWithDefault("10000", "Application", "PushChannel");
            NotificationChannel mChannel = new NotificationChannel(channel, "notification channel",
                    NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription("notification description");
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[] { 100, 200, 300, 400, 500, 400, 300, 200, 400 });
            notificationManager.createNotificationChannel(mChannel);
        }
        String xiaomiAppId = RemoteConfig.getString("Application", "XiaoMiPushId");
        String xiaomiAppKey = RemoteConfig.getString("Application", "XiaoMiPushKey");
        MiPushRegister.register(this, xiaomiAppId, xiaomiAppKey);
        HuaWeiRegister.register(this);
        String oppoAppKey = RemoteConfig.getString("Application", "OppoAppKey");
        String oppoAppSecret = RemoteConfig.getString("Application", "OppoAppSecret");
        OppoRegister.register(this, oppoAppKey, oppoAppSecret);
        String meizhuAppId = RemoteConfig.getString("Application", "MeizuAppPushId");
        String meizhuAppKey = RemoteConfig.getString("Application", "MeizuAppPushKey");
        MeizuRegister.register(this, meizhuAppId, meizhuAppKey);
    }

    public final void loginPushUser(){
        // Returns early when AccountManager already has a user id or fallback id, so the push
        // login runs only for users with neither.
        if(!TextUtils.isEmpty(AccountManager.getInstance().getUserIdOrFallback())){
            return;
        }
        AccountManager.getInstance().fetchPushUserLogin(new Callback<PushUserLoginBean>() {
            @Override
            public void onSuccess(PushUserLoginBean pushUserLoginBean) {
                int error_code = pushUserLoginBean.getCode();
                // Code 0 stores the returned id as the fallback user id and binds the device
                // token. Any other code is tracked with the server's code and message.
                if(error_code == 0){
                    String userId = pushUserLoginBean.getData().getUser_id();
                    String message = "pushUserLogin success = " + userId;
                    AccountManager.getInstance().setFallbackUserId(userId);
                    PushManager.getInstance().bindToken(PushFacade.getDeviceToken());
                }else{
                    Analytics.trackEvent("notification_login_failed",
                            "error_code", error_code,
                            "error_msg", pushUserLoginBean.getMessage());
                }
            }

            @Override
            public void onFailure(String exception) {
                String message = "pushUserLogin failed = " + exception;
                // Transport failures are tracked with error_code -1 to tell them apart from server
                // error codes.
                Analytics.trackEvent("notification_login_failed",
                        "error_code", -1,
                        "error_msg", exception);
            }
        });
    }

    /**
     * Initializes AdsManager and reports the store and custom channels once per install, using the
     * runIfFirstTime key first_init_ad_channel. It then loads the ad strategies, sets the show and
     * click caps, and starts attribution.
     */
    public final void initAds() {
        AdsManager.getInstance().initWithCallback(this, null);

        String APPStoreChannel = AppInfoUtils.getStoreChannel(getApplicationContext());
        String APPCustomChannel = AppInfoUtils.getCustomChannel(getApplicationContext());
        SharedPrefs.getDefault().runIfFirstTime(() -> AdsManager.getInstance().reportEvent("", "", APPStoreChannel, "",
                APPCustomChannel, "", ""), "first_init_ad_channel");

        Log.e(TAG, "store: "+APPStoreChannel+", custom: "+APPCustomChannel);

        RewardedAdManager.getInstance().loadStrategies("Reward_Strategy");
        // The two interstitial placement names come from AdManager rather than being fixed
        // strings.
        InterstitialProvider.getInstance().loadStrategies(AdManager.getInstance().getPrimaryPlacement());
        InterstitialProvider.getInstance().loadStrategies(AdManager.getInstance().getSecondaryPlacement());
        RewardedAdManager.getInstance().loadStrategies("Reward_Low_Strategy");
        ExpressProvider.getInstance().loadStrategies("Express_Strategy");
        ExpressProvider.getInstance().loadStrategies("Express_Low_Strategy");
        ExpressProvider.getInstance().loadStrategies("ExpressWin_Strategy");
        ExpressProvider.getInstance().loadStrategies("ExpressWin_Low_Strategy");
        NativeAdManager.getInstance().setAdapterClasses(UnitySupportPlayerActivity.class);
        // The caps default to 200 shows and 20 clicks when remote config has no values. onEvent
        // applies them again after config loads.
        int adMaxShowTimes = RemoteConfig.getInt(200, "Application","AD","MaxShowTimes");
        int adMaxClickTimes = RemoteConfig.getInt(20, "Application","AD","MaxClickTimes");
        AdsManager.getInstance().setMaxShowAndClickTimes(adMaxShowTimes, adMaxClickTimes);

        Log.e(TAG, "adconig adMaxShowTimes: " + adMaxShowTimes + ", adMaxClickTimes: " + adMaxClickTimes);

        // Attribution starts only after AdsManager is initialized, because its success path calls
        // AdsManager.reportEvent.
        initAttribution();
    }

    public final void initStartupTasks() {
        // The executor must exist before the receiver is registered and before openDatabase or
        // downloadChengyuDb, which both use it.
        backgroundExecutor = new ExecutorHolder();
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, new IntentFilter(FileDownloader.DB_NAME));
        // pref_first_open_app is read here before it is cleared below. On later launches the
        // database is opened if storage is available and downloaded otherwise; on a first launch
        // this branch is skipped and the CONFIG_LOAD_FINISHED event handles it.
        if (!SharedPrefs.getDefault().getBoolean("pref_first_open_app", true)) {
            if (FileUtils.isStorageAvailable()) {
                openDatabase();
                chengyuDbReady = true;
            } else {
                downloadChengyuDb();
            }
        }

        // Runs before the tasks so that appChannel, deviceId and the counters are in place for
        // them.
        loadSavedPreferences();
        DeviceIds.init();
        List<Task> myTasks = new ArrayList<>();
        // The list puts Autopilot setup first, then the base onCreate, then the event observers,
        // and only later initConfig.
        myTasks.add(new Task("initAutopilot", this::initUserIdentity));
        myTasks.add(new Task("HSApplication#onShowPrivacy", () -> super.onCreate()));
        myTasks.add(new Task("AddObservers", this::registerEventObservers));
        myTasks.add(new Task("initUmeng", this::initUmeng));
        myTasks.add(new Task("initBugly", this::initBugly));
        myTasks.add(new Task("initConfig", this::initConfig));
        myTasks.add(new Task("initAd", this::initAds));
        myTasks.add(new Task("registerAutopilotListener", this::listenAutopilotTopics));
        // The installed-app scan is the only DelayedTask; every other entry is a plain Task.
        myTasks.add(new DelayedTask("checkAppInstallStatus", this::scanInstalledApps));

        // On a first launch this stores the open time and the first version code (VersionCode from
        // attachBaseContext) and sets isFirstStart. On a later launch with no stored version code
        // it stores -1, which makes the next attachBaseContext clear the Autopilot settings.
        SharedPreferences versionCodeSP = getSharedPreferences("first_version_code", Context.MODE_PRIVATE);
        if (SharedPrefs.getDefault().getBoolean("pref_first_open_app", true)) {
            SharedPrefs.getDefault().putBoolean("pref_first_open_app", false);
            firstOpenAppTime = System.currentTimeMillis();
            SharedPrefs.getDefault().putLong("pref_first_open_app_time", firstOpenAppTime);
            versionCodeSP.edit().putInt("pref_first_version_code", VersionCode).apply();
            firstVersionCode = VersionCode;
            isFirstStart = true;
        } else {
            if (firstVersionCode <= 0) {
                versionCodeSP.edit().putInt("pref_first_version_code", -1).apply();
                firstVersionCode = -1;
            }
        }

        // Copies the user's font scale from the current resource configuration.
        fontScale = getResources().getConfiguration().fontScale;

        TaskRunner.runTasks(myTasks);
    }

    /**
     * Applies the same new-day rule as loadSavedPreferences, but against the in-memory
     * lastOpenTime, and writes to preferences only when the count grew.
     */
    public void updateLoginDayCount() {
        long lastTime = lastOpenTime;
        int lastCount = loginDayCount;
        lastOpenTime = System.currentTimeMillis();
        if (lastOpenTime > lastTime) {
            if (!isSameLocalDay(lastTime, lastOpenTime, TimeZone.getDefault())) {
                loginDayCount++;
            }
        }
        if (loginDayCount > lastCount) {
            SharedPrefs.getDefault().putInt("pref_login_day_count", loginDayCount);
        }
    }

    /**
     * Two instants share a local day only if they are less than 24 hours apart and their day
     * indexes match. For example, in UTC+8, 15:59 and 16:01 UTC on the same UTC date are two
     * minutes apart but fall on consecutive local days, so the result is false.
     */
    public static boolean isSameLocalDay(long l1, long l2, TimeZone timeZone) {
        long difference = l2 - l1;
        if (difference > -24 * 60 * 60 * 1000L && difference < 24 * 60 * 60 * 1000L) {
            return getLocalDayIndex(l1, timeZone) == getLocalDayIndex(l2, timeZone);
        }
        return false;
    }

    /**
     * Adds the zone's offset at that instant, which accounts for daylight saving, and divides by
     * 86 400 000. For example, millis 0 in UTC+8 gives 28 800 000 / 86 400 000 = 0.
     */
    public static long getLocalDayIndex(long millis, TimeZone timeZone) {
        return (millis + timeZone.getOffset(millis)) / (24 * 60 * 60 * 1000L);
    }

    public final void listenAutopilotTopics() {
        MyAutopilotHelper.listenConfigTopics();
        MyAutopilotHelper.listenAliPushTopic();
    }

    /**
     * Uses ProcessLifecycleOwner, so ON_STOP fires when the whole app goes to the background, not
     * when a single activity stops.
     */
    public final void registerLifecycleObserver() {
        LifecycleObserver observer = new LifecycleObserver() {

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            public void onMoveToBackground() {
                lastBackgroundTime = System.currentTimeMillis();
                if (analyticsEnabled) {
                    Analytics.trackEvent("MoveToBackground");
                }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            public void onMoveToForeground() {

                int backgroundSecond = 0;
                // backgroundSecond stays 0 before the first ON_STOP and is clamped to 0 if the
                // clock moved backwards. For example, 95 400 ms away gives 95.
                if (lastBackgroundTime > 0) {
                    backgroundSecond = (int) ((System.currentTimeMillis() - lastBackgroundTime) / 1000);
                    if (backgroundSecond < 0) {
                        backgroundSecond = 0;
                    }
                    if (unityPlayer != null) {
                        UnityPlayer.UnitySendMessage("NativeCallback", "OnApplicationToForground", Integer.toString(backgroundSecond));
                    }
                }
                if (analyticsEnabled) {
                    Analytics.trackEvent("MoveToForeground", "background_time", backgroundSecond);
                }

                // A package saved under pref_downloading_pkg is checked once. A background thread
                // rescans installed apps and, if the package is now installed, posts message 10001
                // with the package name to messageHandler after 3 seconds.
                String pendingDownloadPkg = SharedPrefs.getDefault().getString("pref_downloading_pkg", "");

                if (!TextUtils.isEmpty(pendingDownloadPkg)) {
                    NormeTecApplication application = NormeTecApplication.this;
                    new Thread() {
                        @Override
                        public void run() {
                            application.scanInstalledApps();
                            // 获取是否安装 指定的 pkg
                            if (NativeAPI.isAppInstalled(pendingDownloadPkg)) {
                                Message message = new Message();
                                message.what = 10001;
                                message.obj = pendingDownloadPkg;
                                application.messageHandler.sendMessageDelayed(message, 3000);
                            }
                        }
                    }.start();
                    // The saved package is cleared right away on this thread, before the
                    // background check finishes, so later foregrounds do not check it again.
                    SharedPrefs.getDefault().putString("pref_downloading_pkg", "");
                }
                // The server time is synced on every return to the foreground.
                AccountManager.getInstance().syncServerTime();
            }
        };
        ProcessLifecycleOwner.get().getLifecycle().addObserver(observer);
    }

    /**
     * Passes backgroundExecutor to AppDatabase, so it must not be called before initStartupTasks
     * creates the executor. Callers here ignore the returned database.
     */
    public final AppDatabase openDatabase() {
        return AppDatabase.getInstance(this, backgroundExecutor);
    }

    /**
     * Floors both times to midnight using a fixed +8 hour offset, then asks
     * SystemUtils.daysBetween for the gap. It returns 0 when the first open time is unset or not
     * in the past. For example, a first open at 23:00 and now at 01:00 (UTC+8) floor to
     * consecutive midnights.
     */
    public int getDaysSinceFirstOpen() {
        long now = System.currentTimeMillis();
        if (now > firstOpenAppTime && firstOpenAppTime > 0) {
            long today = now - (now + 8 * 3600 * 1000) % (24 * 3600 * 1000);
            long firstDay = firstOpenAppTime - (firstOpenAppTime + 8 * 3600 * 1000) % (24 * 3600 * 1000);
            return (int) SystemUtils.daysBetween(firstDay, today);
        }
        return 0;
    }

    public DataRepository getDataRepository() {
        return DataRepository.getInstance(openDatabase(), backgroundExecutor);
    }

    public final void downloadChengyuDb() {
        // Runs on the background executor. An empty configured URL returns before either flag
        // changes.
        backgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String url = RemoteConfig.getStringWithDefault("", "Application", "Chengyu", "ChengyuDBURL");
                String message = "download chengyu db url: " + url;
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Request request = new Request.Builder().url(url).build();
                String dir = new File(FileUtils.getDownloadDir()).getAbsolutePath();
                // The flag is set while downloadToFile runs, and cleared on both outcomes.
                // Ready is set before the database is opened.
                chengyuDbDownloading = true;
                // downloadToFile blocks this worker thread, and a null result is treated as
                // failure.
                File file = FileDownloader.getInstance().downloadToFile(request, dir);
                if (file != null) {
                    String successMessage = "success to download file: " + file.getAbsolutePath();

                    chengyuDbReady = true;
                    openDatabase();
                    chengyuDbDownloading = false;
                } else {
                    // On failure chengyuDbReady stays false, so a later DB_NAME broadcast or
                    // config-loaded event can start another attempt.
                    chengyuDbDownloading = false;
                    Log.e(TAG, "fail to download file: " + dir);
                    Analytics.trackEvent("chengyu_download_fail", "url", url);
                }
            }
        });
    }

    /**
     * Appends the package names of apps without FLAG_SYSTEM. Any exception is caught and printed
     * so callers continue; it runs from the delayed startup task and from the foreground check
     * thread.
     */
    public final void scanInstalledApps() {
        try {
            List<PackageInfo> packages = PackageScanner.getInstalledPackages(this);
            if (packages.size() > 0) {
                for (PackageInfo pInfo : packages) {
                    if ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        NormeTecApplication.installedAppList.add(pInfo.packageName);
                    }
                }
            }
            String message = "installedAppList size(): " + NormeTecApplication.installedAppList.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setUnityPlayer(UnityPlayer unityPlayer) {
        this.unityPlayer = unityPlayer;
    }

    /**
     * Copies the fields of data.getData() into the static fields and keeps the bean for the
     * getters below. Both data and its inner data must be non-null.
     */
    public void setUserProfile(UserProfileBean data) {
        userId = data.getData().getUser_id();
        coinTotal = data.getData().getTotal_coin_value();
        coinConsume = data.getData().getHistory_coin_value();
        currentCheckpoint = data.getData().getCheckpoint();
        hintProp = data.getData().getHp();
        inviteCode = data.getData().getInvite_code();
        guessCheckpoint = data.getData().getGuess_checkpoint();
        isInvited = data.getData().getIs_invited();
        inviter = data.getData().getMy_inviter();
        inviteWay = data.getData().getInvite_way();
        this.userProfile = data;
    }

    public boolean hasUserProfile() {
        return userProfile != null;
    }

    /**
     * 获取用户的创建时间
     */
    public String getCreatedTime() {
        if (this.userProfile == null) {
            return "";
        }
        return this.userProfile.getData().getCreated();
    }

    /**
     * 获取微信id
     */
    public String getWxId() {
        // Unlike getCreatedTime, a missing profile gives null here rather than an empty string.
        if (this.userProfile == null) {
            return null;
        }
        return this.userProfile.getData().getWx_id();
    }

    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 10001: {
                    // Forwards the installed package name to Unity's NativeCallback object; any
                    // other message code is ignored.
                    UnityPlayer.UnitySendMessage("NativeCallback", "CrossPromotionSuccess", (String) msg.obj);
                    Log.e(TAG, "CrossPromotionSuccess, " + (String) msg.obj);
                    break;
                }
                default: {
                }
            }
        }
    };

    @Override
    public void attachBaseContext(Context base) {
        // MultiDex is installed right after the base context attaches and before onCreate. Then
        // the first version code and VersionCode are read, and a stored -1 clears the Autopilot
        // SdkSettings.
        super.attachBaseContext(base);
        MultiDex.install(this);
        SharedPreferences versionCodeSP = getSharedPreferences("first_version_code", Context.MODE_PRIVATE);
        firstVersionCode = versionCodeSP.getInt("pref_first_version_code", 0);
        VersionCode = AppVersion.getVersionCode();
        if (firstVersionCode == -1) {
            SdkSettings.Editor editor = Autopilot.getInstance().createSettings().edit();
            editor.clear();
            editor.apply();
        }
    }

    @Override
    public void onEvent(String eventID, EventData data) {
        // Handles only the three IDs registered in registerEventObservers; any other ID does
        // nothing.
        if ("hs.app.session.SESSION_START".equals(eventID)) {
            Analytics.logSessionStart();
        } else if ("hs.commons.config.CONFIG_LOAD_FINISHED".equals(eventID)) {
            // Uses the same storage check as initStartupTasks, so on a first launch this is where
            // the database is first opened or downloaded.
            if (FileUtils.isStorageAvailable()) {
                openDatabase();
                chengyuDbReady = true;
            } else {
                downloadChengyuDb();
            }
            // Refreshes AdManager and reapplies the show and click caps so that remote values
            // loaded after startup take effect.
            AdManager.getInstance().refresh();
            int adMaxShowTimes = RemoteConfig.getInt(200, "Application","AD","MaxShowTimes");
            int adMaxClickTimes = RemoteConfig.getInt(20, "Application","AD","MaxClickTimes");
            AdsManager.getInstance().setMaxShowAndClickTimes(adMaxShowTimes, adMaxClickTimes);

            Log.e(TAG, "adconig adMaxShowTimes: " + adMaxShowTimes + ", adMaxClickTimes: " + adMaxClickTimes);
        } else if("notification_get_server_config".equals(eventID)){
            Log.e(TAG, "get server config success");
            // Server config completion refreshes both the native config hooks and the Unity HTTP
            // support.
            ServerConfigHooks.onServerConfigLoaded();
            UnityHttpSupport.instance.refreshServerConfig();
        }
    }
}
