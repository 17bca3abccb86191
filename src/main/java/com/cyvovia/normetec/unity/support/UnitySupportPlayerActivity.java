/*
 * Runs the Unity game screen and, in native overlays above it, walks a startup chain: privacy
 * consent, launch permissions, device id, login, then profile and status fetch, with a timed
 * progress bar until Unity reports ready and then an optional splash ad. viewStateCheck is the
 * gate re-entered after each consent or permission step. checkShowUnityView removes the overlay
 * only once Unity is ready and the chain has reached VIEW_STATE_UNITY. Calls from the game side
 * show bottom native or express ad panels and a WebView. With real-name checking on, a Timer
 * counts play seconds against a remote daily limit, kept in static counters shared with the
 * lifecycle callbacks.
 */
package com.cyvovia.normetec.unity.support;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.push.common.util.JSONUtils;
import com.google.gson.JsonObject;
import com.happy.quiz.cn.R;
import com.tormerio.app.framework.HSApplication;
import com.cyvovia.normetec.NormeTecApplication;
import com.cyvovia.normetec.common.http.api.bean.AntiInfoBean;
import com.cyvovia.normetec.common.http.api.bean.LoginUserBean;
import com.cyvovia.normetec.common.http.api.bean.PigStatusBean;
import com.cyvovia.normetec.common.http.api.bean.ReportInviteProfitBean;
import com.cyvovia.normetec.common.http.api.bean.ReportUserStatusBean;
import com.cyvovia.normetec.common.http.api.bean.UserProfileBean;
import com.cyvovia.normetec.common.utils.MyAutopilotHelper;
import com.cyvovia.normetec.farm.NetworkErrorActivity;
import com.taobao.agoo.a_2;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import app.util.PermissionHelper;
import app.common.utils.ScreenUtils;
import app.util.SharedPrefs;
import app.util.ToastUtils;
import app.dialog.RealNameDialog;
import normetec.ad.AdConfig;
import normetec.ads.AdManager;
import normetec.ad.AdRewardCounter;
import normetec.config.ServerConfigManager;
import normetec.event.Analytics;
import app.account.AccountManager;
import app.net.call.Callback;
import normetec.push.PushManager;
import app.pig.farm.platform.util.CalendarUtil;
import app.util.date.DeviceIds;
import app.util.FeatureSwitch;
import app.pig.farm.platform.util.LaunchPermissions;
import app.pig.farm.platform.util.PermissionSettings;
import app.util.date.PlatformUtil;
import app.pig.farm.platform.util.UnfinishedTaskManager;
import app.game.core.realname.NativeRealNameNotifier;
import lib.game.core.referrer.HuaweiReferrer;
import app.pig.farm.session.SessionTracker;
import lib.game.core.jsbridge.JsBridge;
import pushtoken.PushFacade;

import h.ads.AdsManager;
import ads.adapter.BaseAd;
import ads.adapter.BaseNativeAd;
import ads.adapter.SplashAd2;
import vendor.sdk.ads.base.view.AdCustomLayout;
import app.ads.sdk.base.view.AdViewHolder;
import app.stats.etl.AdError2;
import vendor.sdk.ads.express.ExpressAdView;
import sdk.ads.core.express.ExpressProvider;
import app.ads.nativeloader.NativeAdLoader;
import app.ads.nativeloader.NativeAdManager;
import app.ads.rewarded.RewardedAdManager;
import app.ads.splash.SplashAds;
import app.ads.splash.SplashListener;
import app.autopilot.Autopilot;
import app.autopilot.SettingsStore;
import app.ad.sdk.remote.RemoteConfig;

import retrofit2.converter.gson.GsonConverterFactory;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself with NativeRealNameNotifier in onCreate and unregisters in onDestroy, so
 * refreshRealNameStatus can reach it only while it is alive.
 */
public class UnitySupportPlayerActivity extends UnityPlayerActivity implements NativeRealNameNotifier.Listener {

    /**
     * Login failures use 1 to 3 and profile failures use 11 to 13. showErrorDialog sends all six
     * of these to NetworkErrorActivity with a combined code instead of an in-place dialog.
     */
    public static final int MAIN_PAGE_ERROR_ID_LOGIN_1 = 1;
    public static final int MAIN_PAGE_ERROR_ID_LOGIN_2 = 2;
    public static final int MAIN_PAGE_ERROR_ID_LOGIN_3 = 3;

    public static final int MAIN_PAGE_ERROR_ID_PROFILE_1 = 11;
    public static final int MAIN_PAGE_ERROR_ID_PROFILE_2 = 12;
    public static final int MAIN_PAGE_ERROR_ID_PROFILE_3 = 13;

    public static final int MAIN_PAGE_ERROR_ID_CONFIG_1 = 21;
    public static final int MAIN_PAGE_ERROR_ID_CONFIG_2 = 22;
    public static final int MAIN_PAGE_ERROR_ID_CONFIG_3 = 23;

    /**
     * Of this group, 100 also goes to NetworkErrorActivity. 101 gets a cancelable dialog with an
     * OK button. 102 and 103 get a non-cancelable dialog whose OK button finishes the activity.
     */
    public static final int MAIN_PAGE_ERROR_ID_NET_WORK_SETUP = 100;
    public static final int MAIN_PAGE_ERROR_ID_UNITY_SETUP = 101;
    public static final int MAIN_PAGE_ERROR_ID_DEVICE_ID_ERROR = 102;
    public static final int MAIN_PAGE_ERROR_ID_DEVICE_RESTRICTION = 103;
    public static final String TAG = "USPActivity";
    /**
     * Passed to openSettingsForResult. onActivityResult re-runs viewStateCheck when this code
     * comes back. The runtime permission request uses the literal 1002 instead.
     */
    public static final int REQUEST_CODE_SETTING_PAGE = 1001;
    /**
     * Set to true after the first permission request. A later request with no rationale for any
     * permission opens the settings page instead of the system dialog.
     */
    public static final String PREF_REQUEST_PERMISSION = "pref_request_permission";
    /**
     * Preferences file holding the boolean "agreePrivacy", read by isAgreePrivacy and written with
     * commit by markAgreePrivacy.
     */
    public static final String PRIVACY_SHARE_PREFERENCE = "PrivacySharedPreferences";
    /**
     * Values for currentViewState, which starts at -1. Back is ignored in states 1 and 2.
     * checkShowUnityView needs state 5 as well as unityReady before it hides the overlay.
     */
    public static final int VIEW_STATE_PRIVACY = 1;
    public static final int VIEW_STATE_PERMISSION = 2;
    public static final int VIEW_STATE_UNITY = 5;
    /**
     * Kept from the last anti-addiction lookup whose response code was 0, whatever level it
     * reported.
     */
    public static AntiInfoBean antiInfoBean;
    /**
     * Seconds counted by the limit timer since startSchedual last started it. It is reset on a day
     * change and added to the stored daily total in onStop.
     */
    public static int runSeconds = 0;
    /**
     * Stays 0 until the anti-addiction lookup answers. It becomes 1 for level 0 or after a
     * successful verification. It becomes 2 on failure, a bad response or any other level, and
     * only state 2 lets startSchedual run the play-time timer.
     */
    public static int realNameStatue = 0;

    /** Real-name verification succeeded (RealNameDialog): the user counts as verified from now on. */
    @Override
    public void refreshRealNameStatus() {
        realNameStatue = 1;
    }

    /**
     * Native ad currently bound to a panel. fillAdContent sets it and releaseAd releases it and
     * sets it back to null.
     */
    public BaseNativeAd acbNativeAd;
    public AlertDialog normalDialog;
    public View adContainerRootView;
    public View adContainerRootViewNormal;
    /**
     * Written on the UI thread by unityViewReady and read by the progress thread and by
     * checkShowUnityView, so it is atomic rather than a plain boolean.
     */
    public AtomicBoolean unityReady = new AtomicBoolean(false);
    /**
     * Current value of the loading bar, advanced by updateLoadingProgressbar up to 95 and by
     * unityViewReady from there to 100.
     */
    public int realFakePartProgress = 0;
    /**
     * Whole seconds spent waiting after the fake progress stopped at 95. It is reported with
     * loading_done and, once above 0, stops updateLoadingProgressbar from starting a second
     * thread.
     */
    public int loadingPassTime = 0;
    public int currentViewState = -1;
    public NativeAdType nativeAdType = NativeAdType.GAME_WIN;
    public FrameLayout unitySupportAdLayout;
    public TextView adErrorViewNormal;
    public WebView webView;
    public WebSettings webSettings;
    public FrameLayout rootWebView;
    public PrivacyViewLayout privacyLayout;
    public FrameLayout permissionLayout;
    public FrameLayout rootLayout;
    public ViewGroup loadingView;
    /**
     * Set in onStop and never cleared here. onResume uses it together with isShowingSplashAD to
     * treat a splash that outlived a stop as finished.
     */
    public boolean mForceCloseSplashAD = false;
    public boolean isShowingSplashAD = false;
    public boolean isPrivacyButtonAgreeClicked = false;

    public TextView adErrorView;

    public ProgressBar adLoadingView;
    public ProgressBar adLoadingViewNormal;

    /**
     * Seconds of play still allowed today when the timer started: limitSeconds minus the stored
     * daily total, reset to the full limit on a day change.
     */
    public static long leftSeconds;
    public int dayNow;
    public NativeAdLoader acbNativeAdLoader;
    /**
     * Native ads that arrived after their panel was hidden. fetchAd takes from the head of this
     * queue before asking NativeAdManager.
     */
    public LinkedList<BaseNativeAd> manualLoadedNativeAds;
    /**
     * These three point at either the round-ad views or the normal views. showGameRoundAd and
     * showGameNativeAd set them, and showAdLoading, showAdContent and showAdError act on whichever
     * set is current.
     */
    public FrameLayout nativeAdContainerView;
    public FrameLayout adContainerView;
    public FrameLayout adContainerViewNormal;
    public ProgressBar nativeAdLoadingView;
    public TextView nativeAdErrorView;
    public ExpressAdView expressAdView;
    public Timer timer;
    /**
     * Keeps startSchedual from starting a second Timer. sendAndTagRealTime clears it when it
     * cancels the timer in onStop.
     */
    public boolean isInTimer;
    public Toast toast;
    /**
     * True while a bottom ad panel is requested. A native ad that loads while it is false goes
     * into manualLoadedNativeAds instead of being shown.
     */
    public boolean unityNativeShouldShow;
    public boolean isDestroyed;
    /**
     * Daily limit in seconds. The default of 10800 is three hours, and startSchedual overwrites it
     * as remote hours times 3600; for example, 1.5 hours gives 5400.
     */
    public int limitSeconds = 10800;
    /**
     * Built with the no-argument Handler on the thread that constructs the activity. The limit
     * timer posts here from its own thread so that the real-name dialog is created on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            boolean boolValue = data.getBoolean("ShowDialog");
            if (boolValue) {
                showRealNameDiaLog();
            }
        }
    };

    /**
     * Returns false until markAgreePrivacy has stored agreement, so a first launch always starts
     * on the privacy page.
     */
    public static boolean isAgreePrivacy(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PRIVACY_SHARE_PREFERENCE, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("agreePrivacy", false);
    }

    /**
     * The panel is added with bottom gravity and hidden. initView must run after addContentView
     * because it looks up the panel's child views through the activity.
     */
    public void initGameRoundAdLayout() {
        unitySupportAdLayout = (FrameLayout) LayoutInflater.from(this).
                inflate(R.layout.acitvity_unity_support_ad_layout, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        addContentView(unitySupportAdLayout, layoutParams);
        unitySupportAdLayout.setVisibility(View.GONE);
        initView();
    }

    private void initUnitySupportLayout() {
        rootLayout = (FrameLayout) LayoutInflater.from(this).
                inflate(R.layout.acitvity_unity_support_layout, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addContentView(rootLayout, layoutParams);

        privacyLayout = rootLayout.findViewById(R.id.privacy_view_root);
        permissionLayout = (FrameLayout) rootLayout.findViewById(R.id.permission_view_root);
        if (MyAutopilotHelper.usingPrivacyStyle1()) {
            permissionLayout = (FrameLayout) rootLayout.findViewById(R.id.permission_view_root_new1);
        } else if (MyAutopilotHelper.usingPrivacyStyle2()) {
            permissionLayout = (FrameLayout) rootLayout.findViewById(R.id.permission_view_root_new2);
        }
        loadingView = (ViewGroup) rootLayout.findViewById(R.id.unity_load_view_root);
    }

    private void initView() {
        adContainerView = (FrameLayout) findViewById(R.id.ad_container_view);
        adLoadingView = (ProgressBar) findViewById(R.id.ad_loading_progress_bar);
        adErrorView = (TextView) findViewById(R.id.ad_error_view);
        adContainerRootView = findViewById(R.id.game_round_ad_view);
        adErrorView.setOnClickListener(v -> UnitySupportPlayerActivity.this.adErrorAndReload(v));
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adContainerView.getLayoutParams();
        // Round ad height is the screen width minus 60dp, divided by 1.4. For example, width 1080
        // with dp2px(60) = 180 gives 900 / 1.4 ≈ 642.
        int adHeight = (int) ((ScreenUtils.getScreenWidth(this) - ScreenUtils.dp2px(60)) / (double) 1.4f);
        // adjust browser window height
        final int screenWidth1 = ScreenUtils.getScreenWidth(this);
        final int screenHeight1 = ScreenUtils.getScreenHeight(this);
        // Exponentiating the average of the two base-2 logs gives the geometric mean of the width
        // and height scale against 750 by 1334, times 855. For 1080 by 2340 that is sqrt(1.44 ×
        // 1.754) × 855 ≈ 1358.
        int browserHeight = (int) (Math.pow(2, lerp(logarithm(screenWidth1 / 750d, 2), logarithm(screenHeight1 / 1334d, 2), 0.5)) * 855d);
        // The ad may use whatever height is left below that area minus 32dp. In the 1080 by 2340
        // example with dp2px(32) = 96 this is 2340 − 1358 − 96 = 886, so the smaller 642 is used.
        final int adHeightMax = screenHeight1 - browserHeight - ScreenUtils.dp2px(32);
        layoutParams.height = adHeight < adHeightMax ? adHeight : adHeightMax;
        adContainerView.setLayoutParams(layoutParams);


        adContainerViewNormal = (FrameLayout) findViewById(R.id.ad_container_view_normal);
        adLoadingViewNormal = (ProgressBar) findViewById(R.id.ad_loading_progress_bar_normal);
        adErrorViewNormal = (TextView) findViewById(R.id.ad_error_view_normal);
        adContainerRootViewNormal = findViewById(R.id.game_round_ad_view_normal);
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) adContainerViewNormal.getLayoutParams();
        // The normal panel is half the screen height minus 32dp; for example, 2340 / 2 − 96 = 1074
        // pixels.
        int adHeightNormal = ScreenUtils.getScreenHeight(this) / 2 - ScreenUtils.dp2px(32);
        layoutParams1.height = adHeightNormal;
        adContainerViewNormal.setLayoutParams(layoutParams1);


        // The close button gets a listener only when remote settings allow closing. Closing hides
        // the panel, which also releases the ad, and logs the current source.
        if (MyAutopilotHelper.isNativeAdCanClose()) {
            findViewById(R.id.ad_close_btn).setOnClickListener(v -> {
                hideGameRoundAdView();
                Analytics.trackEvent("native_close", "source", nativeAdSource);
            });
        }
    }

    /**
     * Change of base: log2(x) is ln(x) / ln(2). Together with lerp at 0.5 and Math.pow(2, …) it
     * yields a geometric mean.
     */
    private double logarithm(double argument, double base) {
        return Math.log(argument) / Math.log(base);
    }

    /**
     * Linear interpolation. x = 0 gives a, x = 1 gives b, and 0.5 gives their midpoint.
     */
    private double lerp(double a, double b, double x) {
        return a + x * (b - a);
    }

    /**
     * One hidden WebView is shared by the questionnaire and validation pages. Each of them makes
     * it visible, and the back key hides it again.
     */
    private void initWebView() {
        rootWebView = (FrameLayout) LayoutInflater.from(this).
                inflate(R.layout.acitvity_unity_support_webview_layout, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addContentView(rootWebView, layoutParams);
        webView = rootWebView.findViewById(R.id.web_view);
        rootWebView.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Overlays are added after super.onCreate in a fixed order (startup overlay, ad panel,
        // WebView). Each addContentView call stacks on top of the earlier ones, so the WebView
        // covers the ad panel and the ad panel covers the startup overlay.
        super.onCreate(bundle);
        NativeRealNameNotifier.register(this);
        manualLoadedNativeAds = new LinkedList<>();
        NormeTecApplication.logStartupStage("USPActivityOnCreate");
        NativeAPI.setGameActivity(this);
        UnityHttpSupport.instance.setUnityPlayer(mUnityPlayer);
        modules.social.wechat.api.share.WeChatApi.getInstance().setShareListener(UnityHttpSupport.instance::sendOutWXShareStatus);
        ((NormeTecApplication) HSApplication.application).setUnityPlayer(mUnityPlayer);
        initUnitySupportLayout();
        initGameRoundAdLayout();
        initWebView();
        Analytics.trackEvent("app_login");
        AdsManager.getInstance().onActivityStart(this);
        AdsManager.getInstance().onActivityStop(this);
        /**
         *  Warm up standard native
         */
        NativeAdManager.getInstance().warmUp(1, AdManager.getInstance().getDefaultPlacement());
        NativeAdManager.getInstance().warmUp(1, AdManager.getInstance().getExpressPlacement());
        RewardedAdManager.getInstance().warmUp(1, AdManager.getInstance().getRewardedPlacement());
        Intent intent = getIntent();
        // A launch from a notification carries source "push", and its push_time is reported with
        // the click event.
        if (intent != null) {
            String source = intent.getStringExtra("source");
            if (source != null && source.equals("push")) {
                String pushTime = intent.getStringExtra("push_time");
                Analytics.trackEvent("push_click", "push_time", pushTime);
            }
        }
        // baseNotifyClick receives the launch intent. Its a(Intent) override, defined below,
        // forwards to onMessage.
        baseNotifyClick.a(this, intent);
        // Starts the privacy, permission and data chain. Nothing else in onCreate waits for it.
        viewStateCheck();
        SessionTracker.getInstance().attach(this);
    }




    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Falls back to about 1334 / 750 as the height-to-width ratio when no display is found. A
        // 1080 by 2340 display gives 2.1667 instead.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager windowManager = (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        float relativeScreenHeight = 1.7786666f;
        if (display != null) {
            Point size = new Point();
            display.getSize(size);
            relativeScreenHeight = size.y * 1f / size.x;
        }
        // Cutout details are only queried on Android 9 and later, and only forwarded when the
        // window actually has a cutout. Root window insets are read here because the decor view is
        // attached at this point.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DisplayCutout cutout = getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
            if (cutout != null) {
                NativeAPI.setDisplayCutoutInfo(cutout, dm.density, relativeScreenHeight);
            }
        }
    }

    /**
     * Preloads one express ad for the default placement and one for the express placement. It is
     * called after each panel shows an ad or fails, so the next panel request has one queued.
     */
    public void preLoadAd() {
        ExpressProvider.getInstance().preload(1, AdManager.getInstance().getDefaultPlacement());
        ExpressProvider.getInstance().preload(1, AdManager.getInstance().getExpressPlacement());
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the privacy or permission page is shown
        if (currentViewState != VIEW_STATE_PRIVACY && currentViewState != VIEW_STATE_PERMISSION) {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The user may have granted permissions on the settings page, so the whole gate is checked
        // again rather than going straight to the data load.
        if (requestCode == REQUEST_CODE_SETTING_PAGE) {
            viewStateCheck();
        }
    }

    /**
     * Selects the half-screen view set and hides the close button before loading. The panel work
     * runs on the UI thread, because the game side may call this from another thread.
     */
    public synchronized void showGameNativeAd(final String source, float nativeECPM) {
        if (DeviceIds.isAdBlocked()) {
            return;
        }

        runOnUiThread(() -> {
            nativeAdContainerView = adContainerViewNormal;
            nativeAdLoadingView = adLoadingViewNormal;
            nativeAdErrorView = adErrorViewNormal;
            adContainerRootView.setVisibility(View.GONE);
            adContainerRootViewNormal.setVisibility(View.VISIBLE);
            findViewById(R.id.ad_close_btn).setVisibility(View.GONE);
            nativeAdType = NativeAdType.GAME_NORMAL;
            toggleUnityNativeAd(true);
            showExpressAd(source);
        });
    }

    /**
     * Same flow as showGameNativeAd but with the sized round-ad views and a visible close button.
     * The shared nativeAd* fields must point at the right set before showExpressAd changes their
     * visibility.
     */
    public synchronized void showGameRoundAd(final String source) {
        if (DeviceIds.isAdBlocked()) {
            return;
        }

        runOnUiThread(() -> {
            nativeAdContainerView = adContainerView;
            nativeAdLoadingView = adLoadingView;
            nativeAdErrorView = adErrorView;
            adContainerRootView.setVisibility(View.VISIBLE);
            adContainerRootViewNormal.setVisibility(View.GONE);
            findViewById(R.id.ad_close_btn).setVisibility(View.VISIBLE);
            nativeAdType = NativeAdType.GAME_WIN;
            toggleUnityNativeAd(true);
            showExpressAd(source);
        });
    }

    /**
     * Hiding also releases the ad and empties both containers. A hidden panel therefore keeps no
     * view or ad alive, and the next show starts from a fresh load.
     */
    private synchronized void toggleUnityNativeAd(boolean show) {
        unitySupportAdLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        unityNativeShouldShow = show;
        if (!show) {
            releaseAd();
        }
    }

    /**
     * A queued ad replaces acbNativeAd even when the current one is still valid. If none is
     * queued, or the chosen ad is null or expired, one ad is fetched, and an empty result leaves
     * acbNativeAd null.
     */
    private void fetchAd() {
        if (manualLoadedNativeAds.size() > 0) {
            acbNativeAd = manualLoadedNativeAds.poll();
            Analytics.trackEvent("native_ad_fetch_manul_pool", "source", nativeAdSource);
        }
        if (acbNativeAd == null || acbNativeAd.isExpired()) {
            List ads = NativeAdManager.getInstance().fetchAds(AdManager.getInstance().getNativePlacement(), 1);
            acbNativeAd = ads.isEmpty() ? null : (BaseNativeAd) ads.get(0);
        }
    }

    /**
     * Counts and reports the show before the view is built. startLoadNativeAd calls it either with
     * a fetched ad or with the first ad of a finished load.
     */
    private void fillAdContent(final BaseNativeAd nativeAd, final String source) {
        AdRewardCounter.getInstance().recordNativeShow();
        final long startLoadTime = System.currentTimeMillis();
        nativeAd.getVendor().reportShow();
        Analytics.trackEvent("native_did_show", "source", source, "ecpm", nativeAd != null ? nativeAd.getCpmInfo() : -100f,
                "biding", nativeAd != null ? nativeAd.getEcpm() : -100f, "adid", nativeAd != null ? nativeAd.getVendorConfig().getAdId() : "null");
        AdManager.getInstance().reportShow();
        acbNativeAd = nativeAd;

        // GAME_NORMAL uses the native game layout with a body text and a download button. Every
        // other type uses the profile layout with action_view as its action.
        int layoutId = nativeAdType == NativeAdType.GAME_NORMAL ? R.layout.ad_layout_game_native :
                R.layout.ad_profile_layout;

        View contentView = LayoutInflater.from(this).inflate(layoutId,
                nativeAdContainerView, false);

        TextView titleTextView = contentView.findViewById(R.id.title_text);
        AcbNativeAdPrimaryView imageView = contentView.findViewById(R.id.image_view);
        AdViewHolder adView = new AdViewHolder(this);
        adView.setContentView(contentView);
        adView.setAdTitleView(titleTextView);
        adView.setAdPrimaryView(imageView);
        adView.setAdChoiceView((ViewGroup) contentView.findViewById(R.id.ad_conner));
        if (nativeAdType == NativeAdType.GAME_NORMAL) {
            adView.setAdActionView(contentView.findViewById(R.id.download_btn));
            TextView bodyTextView = contentView.findViewById(R.id.content_text);
            adView.setAdBodyView(bodyTextView);
        } else {
            adView.setAdActionView(contentView.findViewById(R.id.action_view));
        }
        adView.build();
        // The container is emptied first so that only one ad view is ever inside it.
        nativeAdContainerView.removeAllViews();
        nativeAdContainerView.addView(adView);
        // Bind happens after build and after the holder is in the container, so all the assigned
        // child views exist.
        adView.bind(nativeAd, "");

        nativeAd.setAdListener(new BaseNativeAd.AdListener() {
            @Override
            public void onAdShow() {
                // The duration runs from the start of fillAdContent to the SDK's show callback, in
                // milliseconds as a float.
                final long endLoadTime = System.currentTimeMillis();
                Analytics.trackEvent("native_real_did_show", "source", source, "ecpm",
                        nativeAd != null ? nativeAd.getCpmInfo() : -100f, "biding", nativeAd != null ? nativeAd.getEcpm() : -100f,
                        "native_ad_duration", (float) (endLoadTime - startLoadTime), "adid", nativeAd != null ? nativeAd.getVendorConfig().getAdId() : "null");

            }

            @Override
            public void onAdClick(BaseAd baseAd) {
                acbNativeClickAction(baseAd);
            }

            @Override
            public void onAdDislike(BaseAd baseAd) {

            }
        });
    }

    /**
     * Cancels any pending loader, releases the current ad and empties both containers whichever is
     * active. Each step is skipped once its field is null, so repeated calls do nothing further.
     */
    public void releaseAd() {
        if (acbNativeAdLoader != null) {
            acbNativeAdLoader.cancel();
            acbNativeAdLoader = null;
        }
        if (acbNativeAd != null) {
            acbNativeAd.release();
            acbNativeAd = null;
        }
        if (adContainerView != null) {
            adContainerView.removeAllViews();
        }
        if (adContainerViewNormal != null) {
            adContainerViewNormal.removeAllViews();
        }
    }


    private ExpressAdView initExpressAdView(String source) {
        String defaultPlacement = AdManager.getInstance().getDefaultPlacement();
        // The sources "game_win" and "guess_win" use the express placement and all others use the
        // default one. source must not be null, since equals is called on it.
        String placementId = source.equals("game_win") || source.equals("guess_win")
                ? AdManager.getInstance().getExpressPlacement() : defaultPlacement;
        ExpressAdView expressAdView = new ExpressAdView(this, placementId, "");
        expressAdView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        AdCustomLayout adCustomLayout;
        // The custom layout and its child ids mirror fillAdContent, so both the native and the
        // express paths use the same two layouts.
        if (nativeAdType == NativeAdType.GAME_NORMAL) {
            adCustomLayout = new AdCustomLayout(R.layout.ad_layout_game_native);
        } else {
            adCustomLayout = new AdCustomLayout(R.layout.ad_profile_layout);
        }

        adCustomLayout.setAdChoiceId(R.id.ad_conner);
        adCustomLayout.setTitleId(R.id.title_text);
        adCustomLayout.setImageId(R.id.image_view);
        int actionId;
        if (nativeAdType == NativeAdType.GAME_NORMAL) {
            adCustomLayout.setBodyId(R.id.content_text);
            actionId = R.id.download_btn;
        } else {
            actionId = R.id.action_view;
        }
        adCustomLayout.setActionId(actionId);
        expressAdView.setCustomLayout(adCustomLayout);
        expressAdView.setExpressAdViewListener(new ExpressAdView.ExpressAdViewListener() {
            @Override
            public void onAdShown(ExpressAdView expressAdView) {
                float ecpm = expressAdView.getAdDisplayedCpmInfo();
                float biding = expressAdView.getAdDisplayedEcpm();
                Analytics.trackEvent("native_did_show", "source", nativeAdSource, "ecpm", ecpm, "biding", biding);
                AdManager.getInstance().reportShow();
            }

            @Override
            public void onAdClicked(ExpressAdView expressAdView) {
                float ecpm = expressAdView.getAdDisplayedCpmInfo();
                float biding = expressAdView.getAdDisplayedEcpm();
                Analytics.trackEvent("native_click", "source", nativeAdSource, "ecpm", ecpm, "biding", biding);
                AdManager.getInstance().reportClick();

            }

            @Override
            public void onAdDislike(ExpressAdView expressAdView) {

            }
        });
        expressAdView.setAutoSwitchAd(0);
        // The new view is added to the container that matches nativeAdType. releaseAd in
        // showExpressAd has already emptied it.
        if (nativeAdType == NativeAdType.GAME_NORMAL) {
            adContainerViewNormal.addView(expressAdView, new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            adContainerView.addView(expressAdView, new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        return expressAdView;

    }

    public void startLoadNativeAd(final String source) {
        // Resetting isAlreadyClick lets the first click on each newly loaded ad be counted once.
        nativeAdSource = source;
        showAdLoading();
        fetchAd();
        isAlreadyClick = false;
        NativeAPI.logEventNativeADWillShow(source);
        // With no cached or queued ad, a one-ad load starts now. If the panel was hidden before it
        // arrives, the ad is queued for the next fetchAd instead of being shown.
        if (acbNativeAd == null) {
            Analytics.trackEvent("native_load_rightnow", "source", source);
            Log.e(TAG, "native_load_rightnow source: " + source);

            acbNativeAdLoader = NativeAdManager.getInstance().createLoader(AdManager.getInstance().getNativePlacement());
            acbNativeAdLoader.loadAds(1, new NativeAdLoader.NativeAdListener() {
                @Override
                public void onAdReceived(NativeAdLoader loader, List<BaseNativeAd> ads) {
                    if (ads.isEmpty()) {
                        return;
                    }
                    if (unityNativeShouldShow) {
                        showAdContent();
                        fillAdContent(ads.get(0), source);
                    } else {
                        manualLoadedNativeAds.add(ads.get(0));
                    }
                }

                @Override
                public void onAdFinished(NativeAdLoader loader, AdError2 err) {
                    // Runs on both success and failure. An error shows a toast with the SDK
                    // message and switches the panel to its tappable error view.
                    preLoadAd();
                    if (err != null) {
                        ToastUtils.showShort(err.getMessage());
                        showAdError();
                    }
                }
            });
        } else {
            showAdContent();
            fillAdContent(acbNativeAd, source);
            preLoadAd();
        }
    }

    public boolean isAlreadyClick = false;

    /**
     * Reports only the first click per load. Later clicks on the same ad are ignored until
     * startLoadNativeAd resets the flag.
     */
    private void acbNativeClickAction(BaseAd baseAd) {
        if (!isAlreadyClick) {
            Analytics.trackEvent("native_click", "source", nativeAdSource, "ecpm", baseAd != null ? baseAd.getCpmInfo() :
                            -100f,
                    "biding", baseAd != null ? baseAd.getEcpm() : -100f,
                    "adid", baseAd != null ? baseAd.getVendorConfig().getAdId() : "null");
            AdManager.getInstance().reportClick();
            isAlreadyClick = true;
        }
    }

    private void dismissErrorDialog() {
        if (normalDialog != null) {
            normalDialog.dismiss();
        }
    }

    /**
     * The container goes INVISIBLE, not GONE, so it keeps its size while the spinner shows.
     */
    private void showAdLoading() {
        nativeAdContainerView.setVisibility(View.INVISIBLE);
        nativeAdLoadingView.setVisibility(View.VISIBLE);
        nativeAdErrorView.setVisibility(View.GONE);
    }

    private void showAdContent() {
        nativeAdContainerView.setVisibility(View.VISIBLE);
        nativeAdLoadingView.setVisibility(View.GONE);
        nativeAdErrorView.setVisibility(View.GONE);
    }

    /**
     * The error view is the one whose click handler, in the round set, calls adErrorAndReload to
     * retry with the same source.
     */
    private void showAdError() {
        nativeAdContainerView.setVisibility(View.INVISIBLE);
        nativeAdLoadingView.setVisibility(View.GONE);
        nativeAdErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Only a code 0 response with no error object and level 0 sets status 1. Any other level, a
     * bad code or a network failure sets status 2 and starts the play-time timer.
     */
    private void getAntiAdditionStatus() {
        AccountManager.getInstance().fetchAntiInfo(new Callback<AntiInfoBean>() {
            @Override
            public void onFailure(String msg) {
                realNameStatue = 2;
                startSchedual();
            }

            @Override
            public void onSuccess(AntiInfoBean bean) {
                if (bean.getCode() == 0 && bean.getData().getError() == null) {
                    if (bean.getData().getAnti_addiction().getAnti_addiction_level() == 0) {
                        realNameStatue = 1;
                    } else {
                        realNameStatue = 2;
                        startSchedual();
                    }
                    antiInfoBean = bean;
                } else {
                    realNameStatue = 2;
                    startSchedual();
                }
            }
        });
    }

    /**
     * A login type of −1 is treated as not logged in, so an anonymous login runs first. Both
     * branches then fetch the profile, whose success callback starts getUserStatus.
     */
    private void doPageDataLoad() {
        int loginType = AccountManager.getInstance().getLoginType();
        if (loginType == -1) { //no login
            UnitySupportPlayerActivity self = this;

            doAnonymousLogInToServer(new DataSuccessBack() {
                @Override
                public void omSuccessBack() {
                    doGetUserInfo(() -> self.getUserStatus());
                }
            });
        } else { // already login
            UnitySupportPlayerActivity self = this;
            doGetUserInfo(() -> self.getUserStatus());
        }
        // The state must be set before checkShowUnityView. If Unity is already ready the overlay
        // closes at once; otherwise the loading view and its progress thread start.
        currentViewState = VIEW_STATE_UNITY;
        if (!checkShowUnityView("doPageDataLoad")) {
            doShowUnityLoadingView();
        }
        // Guarded by a platform check and a stored flag. Any exception from the sync is printed
        // and does not stop the load.
        if (PlatformUtil.isHuawei() && !SharedPrefs
                .getDefault()
                .getBoolean("pref_report_huawei_referrer", false)) {
            try {
                HuaweiReferrer.syncReferrer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides the privacy and permission layouts and shows the loading view inside the still-visible
     * overlay, then starts the fake progress.
     */
    private void doShowUnityLoadingView() {
        Analytics.trackEvent("loading_page_show");
        rootLayout.setVisibility(View.VISIBLE);
        permissionLayout.setVisibility(View.GONE);
        privacyLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        updateLoadingProgressbar();
        NormeTecApplication.logStartupStage("loading_show");

    }

    /**
     * Privacy comes before permissions, which come before data. It is re-entered from onCreate,
     * the settings page result and the runtime permission result, so each pass shows the first
     * unmet step.
     */
    private synchronized void viewStateCheck() {
        if (!isAgreePrivacy(this)) {
            onShowPrivacy();
            currentViewState = VIEW_STATE_PRIVACY;
        } else if (!isHasLaunchPermissions()) {
            onShowPermissionView();
            currentViewState = VIEW_STATE_PERMISSION;
        } else {
            pageDataCheck();
        }
    }

    /**
     * Called both when the data chain reaches VIEW_STATE_UNITY and when the splash path ends.
     * Whichever comes second while Unity is ready hides the overlay and sends
     * NativeLoadingRealDismiss to the NativeCallback object.
     */
    private boolean checkShowUnityView(String tag) {
        String log = "checkShowUnityView source: " + tag + ", viewState: " + currentViewState
                + ", unityReady? " + unityReady.get()
                + ", splashState: " + isShowingSplashAD;
        if (currentViewState == VIEW_STATE_UNITY) {
            NativeAPI.showToastDebug("native activity ready");
        }

        if (unityReady.get()) {
            NativeAPI.showToastDebug("unity ready");
        }
        if (unityReady.get()
                && currentViewState == VIEW_STATE_UNITY
        ) {
            runOnUiThread(() -> {
                rootLayout.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                NormeTecApplication.logStartupStage("USPActivity-notifi-unity-loading-gone");
                UnityHttpSupport.instance.getUnityPlayer();
                UnityPlayer.UnitySendMessage("NativeCallback", "NativeLoadingRealDismiss", "");

            });
            return true;
        } else {
            return false;
        }

    }

    /**
     * Code 0 with a non-empty token stores the session and continues the chain. Code 0 without a
     * token maps to LOGIN_2, code 50118 to the restriction dialog that finishes the activity,
     * other codes to LOGIN_3, and a transport failure to LOGIN_1. The trailing dots differ per
     * branch.
     */
    private void doAnonymousLogInToServer(DataSuccessBack dataSuccessBack) {
        Analytics.trackEvent("config_game_login");
        AccountManager.getInstance().loginUser(new Callback<LoginUserBean>() {
            @Override
            public void onSuccess(LoginUserBean gameUserData) {
                int code = gameUserData.getCode();
                if (code == 0) {
                    String token = gameUserData.getData().getToken();
                    if (!TextUtils.isEmpty(token)) {
                        Log.e(TAG, "doAnonymousLogInToServer success");

                        // Moves the login type away from −1, the value doPageDataLoad treats as
                        // not logged in.
                        AccountManager.getInstance().setLoginType(0);
                        AccountManager.getInstance().setUserToken(gameUserData.getData().getToken());

                        LoginUserBean.DataBean.UserInfoBean user_info = gameUserData.getData().getUser_info();
                        AccountManager.getInstance().setUserId(user_info.getUid());
                        AccountManager.getInstance().setChangeStatus(user_info.getCommonChangeToggle());
                        AccountManager.getInstance().setConfigVersion(user_info.getFinalConfigVersion());
                        AccountManager.getInstance().setSubVersion(user_info.getWithdrawVersion());
                        ServerConfigManager.getInstance().syncConfigChange();
                        // The chain continues with the profile fetch before the invite report, id
                        // refresh and push binding are started.
                        dataSuccessBack.omSuccessBack();
                        doReportInviteProfit();
                        DeviceIds.refresh();
                        PushManager.getInstance().bindToken(PushFacade.getDeviceToken());
                    } else {
                        Log.e(TAG, "doAnonymousLogInToServer fail, code: " + code);

                        showErrorDialog(MAIN_PAGE_ERROR_ID_LOGIN_2, gameUserData.getMessage(), getString(R.string.server_error_reload_msg) + "..", "", 0);
                    }
                } else if (code == 50118) {
                    Log.e(TAG, "doAnonymousLogInToServer fail, code: " + code);
                    showErrorDialog(MAIN_PAGE_ERROR_ID_DEVICE_RESTRICTION, gameUserData.getMessage(), getString(R.string.device_already_un_register) + "...", "", code);
                } else {
                    Log.e(TAG, "doAnonymousLogInToServer fail, code: " + code);
                    showErrorDialog(MAIN_PAGE_ERROR_ID_LOGIN_3, gameUserData.getMessage(), getString(R.string.server_error_reload_msg) + "....", "", code);
                }
            }

            @Override
            public void onFailure(String msg) {
                Log.e(TAG, "doAnonymousLogInToServer fail, errorMsg: " + msg);
                showErrorDialog(MAIN_PAGE_ERROR_ID_LOGIN_1, msg, getString(R.string.network_error_reload_msg) + ".", "", 0);
            }
        });
    }

    /**
     * The raw JSON is turned back into a response body so that Gson's Retrofit converter can map
     * it to UserProfileBean. A conversion failure is swallowed and leaves the bean null, while
     * code and message are still read from the raw JSON.
     */
    private void doGetUserInfo(DataSuccessBack dataSuccessBack) {
        AccountManager.getInstance().fetchJsonPayload(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                UserProfileBean userProfileBean = null;
                try {
                    okhttp3.ResponseBody body = okhttp3.ResponseBody.create(null, data.toString());
                    userProfileBean = (UserProfileBean) GsonConverterFactory.create()
                            .responseBodyConverter(UserProfileBean.class, null, null).convert(body);
                } catch (Exception e) {
                }
                // The response must contain "code" and "message"; otherwise get returns null and
                // the call throws.
                Integer code = data.get("code").getAsInt();
                String message = data.get("message").getAsString();


                if (code == 0) {
                    ((NormeTecApplication) HSApplication.application).setUserProfile(userProfileBean);
                    SettingsStore.Editor editor = Autopilot.getInstance().getSettingsStore().edit();
                    // The stored main_level is one past the server checkpoint; for example,
                    // checkpoint 4 stores 5.
                    int levelCheckPoint = userProfileBean.getData().getCheckpoint();
                    editor.putInt("main_level", levelCheckPoint + 1);
                    editor.apply();
                    UserProfileBean.DataBean userInfoDataBean = userProfileBean.getData();

                    AccountManager.getInstance().setChangeStatus(userInfoDataBean.getCommonChangeToggle());
                    AccountManager.getInstance().setConfigVersion(userInfoDataBean.getFinalConfigVersion());
                    AccountManager.getInstance().setSubVersion(userInfoDataBean.getWithdrawVersion());
                    ServerConfigManager.getInstance().syncConfigChange();
                    // The raw JSON string goes to Unity along with the parsed bean, and only then
                    // does the chain continue with getUserStatus and the two reports.
                    UnityHttpSupport.instance.sendOutUserInfoMessage(data.toString(), userProfileBean);

                    dataSuccessBack.omSuccessBack();
                    doReportInviteProfit();
                    doReportUserStatus();
                } else {
                    // Code 50104 clears the session before showing PROFILE_2, so the retry through
                    // pageDataCheck runs with the session reset. Code 50118 gets the restriction
                    // dialog, and any other code gets PROFILE_3.
                    if (code == 50104) {
                        Log.e(TAG, "doGetUserInfo error (50104)");
                        AccountManager.getInstance().resetSession();
                        showErrorDialog(MAIN_PAGE_ERROR_ID_PROFILE_2, message, getString(R.string.server_error_reload_msg) + "..", "", code);
                    } else if (code == 50118) {
                        showErrorDialog(MAIN_PAGE_ERROR_ID_DEVICE_RESTRICTION, message, getString(R.string.device_already_un_register) + "...", "", code);
                    } else {
                        Log.e(TAG, "doGetUserInfo error (" + code + ")");
                        showErrorDialog(MAIN_PAGE_ERROR_ID_PROFILE_3, message, getString(R.string.server_error_reload_msg) + "...", "", code);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                Log.e(TAG, "doGetUserInfo fail, errorMsg: " + msg);
                showErrorDialog(MAIN_PAGE_ERROR_ID_PROFILE_1, msg, getString(R.string.network_error_reload_msg) + ".", "", 0);
            }
        });
    }

    /**
     * Reports user status after a successful profile fetch. Neither result is acted on.
     */
    private void doReportUserStatus() {
        AccountManager.getInstance().fetchUserStatus(new Callback<ReportUserStatusBean>() {
            @Override
            public void onSuccess(ReportUserStatusBean reportUserStatusBean) {
                String log = "doReportUserStatus-: onSuccess" + reportUserStatusBean.getCode();
            }

            @Override
            public void onFailure(String msg) {
                String log = "doReportUserStatus-onFailure: " + msg;
            }
        });
    }

    private void doReportInviteProfit() {
        // The invite share switch is read from NativeAPI at call time and sent with the report.
        // The result is not acted on.
        boolean openInviteRewardShare = NativeAPI.isInviteRewardShareOpen();
        AccountManager.getInstance().reportInviteProfit(openInviteRewardShare, new Callback<ReportInviteProfitBean>() {
            @Override
            public void onSuccess(ReportInviteProfitBean reportUserStatusBean) {
                if (reportUserStatusBean != null) {
                    String log = "doReportInviteProfit success " + reportUserStatusBean.getCode();
                }
            }

            @Override
            public void onFailure(String msg) {
                String log = "doReportInviteProfit fail " + msg;
            }
        });
    }

    /**
     * Callbacks arriving after onDestroy are dropped. On code 0 the coin total and the unfinished
     * task list are stored where present, and the status is forwarded to Unity either way the data
     * turns out.
     */
    private void getUserStatus() {
        AccountManager.getInstance().fetchPigStatus(new Callback<PigStatusBean>() {
            @Override
            public void onSuccess(PigStatusBean profileData) {
                if (isDestroyed) {
                    return;
                }
                if (profileData.getCode() == 0) {
                    PigStatusBean.DataBean data = profileData.getData();
                    if (data != null) {
                        NormeTecApplication.coinTotal = data.getCoin_value();
                    }
                    UnityHttpSupport.instance.sendOutGameStatusMessageSuccess(profileData);

                    if (data != null && data.getUnfinish_task_list() != null) {
                        UnfinishedTaskManager.getInstance().setUnfinishedTasks(data.getUnfinish_task_list());
                    }
                } else {
                    Log.e(TAG, "getUserStatus 3 fail, code: " + profileData.getCode());
                }
            }

            @Override
            public void onFailure(String msg) {
                Log.e(TAG, "getUserStatus 2 fail, errorMsg: " + msg);
                if (isDestroyed) {
                    return;
                }
                UnityHttpSupport.instance.sendOutGameStatusMessageFailure(msg);
            }
        });
    }


    /**
     * Skips the asynchronous device-id fetch when an id is already cached. NetworkErrorActivity
     * also calls this as its retry action.
     */
    private void pageDataCheck() {
        if (!TextUtils.isEmpty(DeviceIds.getDeviceId())) {
            doPageDataLoad();
            return;
        }
        DeviceIds.fetchDeviceId(
                this,
                s -> onGenerateDeviceIdCallback(s)
        );
    }

    /**
     * A null or blank id shows the device-id error, whose only button finishes the activity.
     * Otherwise the data load starts.
     */
    private void onGenerateDeviceIdCallback(String deviceId) {
        if (null == deviceId || "".equals(deviceId.trim())) {
            showErrorDialog(MAIN_PAGE_ERROR_ID_DEVICE_ID_ERROR, "", this.getString(R.string.permission_setting_content_text), "", 0);
        } else {
            doPageDataLoad();
        }
    }

    /**
     * Every error is logged first. Network-type ids leave through NetworkErrorActivity with a
     * retry, and the rest replace any previous AlertDialog.
     */
    public void showErrorDialog(int errorID, String title, String msg, String hint, int codeErrorCode) {
        Analytics.logErrorInfo(errorID, "");
        if (errorID == MAIN_PAGE_ERROR_ID_NET_WORK_SETUP
                || errorID == MAIN_PAGE_ERROR_ID_LOGIN_1
                || errorID == MAIN_PAGE_ERROR_ID_LOGIN_2
                || errorID == MAIN_PAGE_ERROR_ID_LOGIN_3
                || errorID == MAIN_PAGE_ERROR_ID_PROFILE_1
                || errorID == MAIN_PAGE_ERROR_ID_PROFILE_2
                || errorID == MAIN_PAGE_ERROR_ID_PROFILE_3) {

            // The screen id fills the high digits and the server code the low five. For example,
            // PROFILE_2 with 50104 gives 1,250,104, and LOGIN_1 with no code gives 100,000.
            int errorCode1 = errorID * 100000 + codeErrorCode;
            NetworkErrorActivity.show(this, this::pageDataCheck, errorCode1);
            Analytics.trackEvent("loading_failed", "error_code", errorID, "error_msg", title);
            return;
        }

        // The older dialog is dismissed first so that at most one of these dialogs is on screen;
        // normalDialog always holds the newest.
        dismissErrorDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title).setMessage(msg + "\n " + hint);

        if (errorID == MAIN_PAGE_ERROR_ID_UNITY_SETUP) {
            builder.setCancelable(true).setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());
        } else if (errorID == MAIN_PAGE_ERROR_ID_DEVICE_ID_ERROR) {
            builder.setCancelable(false).setPositiveButton(R.string.ok, (dialog, which) -> {
                dialog.dismiss();
                finish();
            });
        } else if (errorID == MAIN_PAGE_ERROR_ID_DEVICE_RESTRICTION) {
            builder.setCancelable(false).setPositiveButton(R.string.ok, (dialog, which) -> {
                dialog.dismiss();
                finish();
            });
        }
        normalDialog = builder.create();
        normalDialog.show();
    }

    /**
     * Each early exit still calls checkShowUnityView, because with no splash the overlay must
     * close right away. The first start of the app never shows a splash.
     */
    private void tryToShowSplashAd() {
        if (NormeTecApplication.isFirstStart) {
            checkShowUnityView("tryToShowSplashAd-1");
            return;
        }
        // When the remote switch is on, a splash shows only if one is ready. Otherwise the
        // autopilot value decides: 0 means none, 2 means only if ready, and any other value tries
        // to show one even if none is ready.
        if (RemoteConfig.getBoolean(false, "Application", "SplashApplyToLVU")) {
            if (!AdManager.getInstance().isSplashReady()) {
                checkShowUnityView("tryToShowSplashAd-2");
                return;
            }
        } else {
            int isSplashOpen = MyAutopilotHelper.isSplashAdOpen();
            if (isSplashOpen == 0) {
                checkShowUnityView("tryToShowSplashAd-3");
                return;
            }
            if (isSplashOpen == 2 &&
                    !AdManager.getInstance().isSplashReady()) {
                checkShowUnityView("tryToShowSplashAd-4");
                return;
            }
        }

        if (DeviceIds.isAdBlocked()) {
            checkShowUnityView("tryToShowSplashAd-5");
            return;
        }

        // The start time is used for the duration sent with both the display and the failure
        // events.
        final long splashStartTime = System.currentTimeMillis();
        FrameLayout splashContainer = findViewById(R.id.splash_ad_root);
        Analytics.trackEvent("splash_will_show", "adContainer_w", splashContainer.getWidth(), "adContainer_h",
                splashContainer.getHeight(), "adContainer_v", splashContainer.getVisibility());
        NormeTecApplication.logStartupStage("USPActivity-try-showsplash");
        SplashAds.showSplash(this, splashContainer, AdManager.getSplashPlacement(),
                AdManager.getSplashPlacement(),
                new SplashListener() {

                    @Override
                    public void onAdDisplayed(SplashAd2 splashAd) {
                        final long splashEndTime = System.currentTimeMillis();
                        Analytics.trackEvent("splash_did_show", "source", "LVU", "ecpm", splashAd != null ? splashAd.getCpmInfo() : -100f,
                                "biding", splashAd != null ? splashAd.getEcpm() : -100f,
                                "splash_ad_duration", splashEndTime - splashStartTime, "adid", splashAd != null ? splashAd.getVendorConfig().getAdId() : "null");
                        // Marks the splash as on screen. onResume reads this to close the overlay
                        // if the activity was stopped while it was showing.
                        isShowingSplashAD = true;
                        NormeTecApplication.logStartupStage("USPActivity-splash-displayed");
                    }

                    @Override
                    public void onAdClick(SplashAd2 splashAd) {
                        Analytics.trackEvent("splash_click", "source", "LVU", "ecpm", splashAd != null ? splashAd.getCpmInfo() : -100f,
                                "biding", splashAd != null ? splashAd.getEcpm() : -100f, "adid", splashAd != null ? splashAd.getVendorConfig().getAdId() : "null");
                    }

                    @Override
                    public void onAdFailed(AdError2 err) {
                        // A null error is reported with code 1234 and an empty message. The
                        // overlay is still dismissed so startup continues.
                        int errCode = err != null ? err.getCode() : 1234;
                        String errMsg = err != null ? err.getMessage() : "";
                        final long endLoadTime = System.currentTimeMillis();
                        Analytics.trackEvent("splash_ad_fail", "error_code", errCode, "error_msg", errMsg,
                                "splash_ad_duration", endLoadTime - splashStartTime);
                        String splashErrorLog = "Splash ad [code]:" + errCode + ", [msg]:" + errMsg;
                        Log.e(TAG, splashErrorLog);
                        checkShowUnityView("splash failed");
                        isShowingSplashAD = false;
                        NormeTecApplication.logStartupStage("USPActivity-splash-adfailed");
                    }

                    @Override
                    public void onAdDismissed(SplashAd2 splashAd) {
                        // The container is hidden before the overlay check so the game is not
                        // covered, and the stray view is removed afterwards.
                        splashContainer.setVisibility(View.GONE);
                        checkShowUnityView("splash dismiss");
                        isShowingSplashAD = false;
                        removeGdtSplashPluginView();
                        NormeTecApplication.logStartupStage("USPActivity-splash-addismiss");
                    }
                });
    }

    /**
     * Finds the view with numeric id 8 anywhere under the decor view and detaches it from its
     * parent. This runs after a splash dismiss and on each resume.
     */
    private void removeGdtSplashPluginView() {
        View rootView = getWindow().getDecorView();
        if (null == rootView) {
            return;
        }
        View view8 = rootView.findViewById(8);
        if (null != view8) {
            ViewGroup viewGroup8 = (ViewGroup) view8.getParent();
            if (null != viewGroup8) {
                String logMsg = "remove gdt view 8";
                Log.e(TAG, logMsg);
                viewGroup8.removeView(view8);
            }

        }
    }


    /**
     * Only one progress thread is started. A bar already past 0, or waiting time already counted,
     * means one ran before, so the method returns.
     */
    private void updateLoadingProgressbar() {

        ProgressBar progressBar = loadingView.findViewById(R.id.progress);
        TextView textView = loadingView.findViewById(R.id.progress_text);
        realFakePartProgress = progressBar.getProgress();
        if (realFakePartProgress > 0 || loadingPassTime > 0) {
            return;
        }
        new Thread(() -> {
            // Adds 1% every 100 ms, so an empty bar reaches 95 after about 9.5 s unless Unity is
            // ready sooner. The UI update is skipped once ready, so the finishing thread in
            // unityViewReady alone drives the bar.
            while (realFakePartProgress < 95 && !unityReady.get()) {
                realFakePartProgress++;
                runOnUiThread(() -> {
                    if (!unityReady.get()) {
                        progressBar.setProgress(realFakePartProgress);
                        textView.setText(realFakePartProgress + "%");
                    }
                });
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // After 95 it only counts seconds and stops at 95% until ready, giving up after 300
            // seconds so the thread ends.
            while (!unityReady.get()) {
                loadingPassTime++;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Reports at seconds 1 (sent as delay 0), every 5 up to 60, then 90, 120, 180 and
                // 300.
                switch (loadingPassTime) {
                    case 1:
                        Analytics.trackEvent("loading_timeout", "delay_time", 0);
                        break;
                    case 5:
                        Analytics.trackEvent("loading_timeout", "delay_time", 5);
                        break;
                    case 10:
                        Analytics.trackEvent("loading_timeout", "delay_time", 10);
                        break;
                    case 15:
                        Analytics.trackEvent("loading_timeout", "delay_time", 15);
                        break;
                    case 20:
                        Analytics.trackEvent("loading_timeout", "delay_time", 20);
                        break;
                    case 25:
                        Analytics.trackEvent("loading_timeout", "delay_time", 25);
                        break;
                    case 30:
                        Analytics.trackEvent("loading_timeout", "delay_time", 30);
                        break;
                    case 35:
                        Analytics.trackEvent("loading_timeout", "delay_time", 35);
                        break;
                    case 40:
                        Analytics.trackEvent("loading_timeout", "delay_time", 40);
                        break;
                    case 45:
                        Analytics.trackEvent("loading_timeout", "delay_time", 45);
                        break;
                    case 50:
                        Analytics.trackEvent("loading_timeout", "delay_time", 50);
                        break;
                    case 55:
                        Analytics.trackEvent("loading_timeout", "delay_time", 55);
                        break;
                    case 60:
                        Analytics.trackEvent("loading_timeout", "delay_time", 60);
                        break;
                    case 90:
                        Analytics.trackEvent("loading_timeout", "delay_time", 90);
                        break;
                    case 120:
                        Analytics.trackEvent("loading_timeout", "delay_time", 120);
                        break;
                    case 180:
                        Analytics.trackEvent("loading_timeout", "delay_time", 180);
                        break;
                    case 300:
                        Analytics.trackEvent("loading_timeout", "delay_time", 300);
                        break;
                }
                if (loadingPassTime > 300) {
                    break;
                }
            }
        }).
                start();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String result = null;
        // 1002 is the request code used by requestLaunchPermissions. On success the event notes
        // whether fine location was granted. On refusal it carries the raw results, for example
        // "[0, -1]" for one granted and one denied.
        if (requestCode == 1002) {
            String eventName;
            String paramName;
            if (isHasLaunchPermissions()) {
                eventName = "permission_success";
                paramName = "type";
                result = PermissionHelper.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ? "location" : "no location";
            } else {
                eventName = "system_alert_disagree";
                paramName = "grant_result";
                result = Arrays.toString(grantResults);
            }
            Analytics.trackEvent(eventName, paramName, result);
            // Re-runs the gate. If permissions are still missing, the permission page stays and
            // the user must tap again.
            viewStateCheck();
        }
        // Runs for every permission result, not only 1002. Unity hears "On" or "Off" for the
        // calendar permission only when a Unity player is present.
        if (MyAutopilotHelper.isCalendarOpen()) {
            if (LaunchPermissions.isCalendarPermissionGranted()) {
                CalendarUtil.syncCalendarEvents(this);
                if (null == UnityHttpSupport.instance.getUnityPlayer()) {
                    return;
                }
                UnityHttpSupport.instance.getUnityPlayer();
                UnityPlayer.UnitySendMessage("NativeCallback", "CalendarPermissionCB", "On");
            } else {
                if (null == UnityHttpSupport.instance.getUnityPlayer()) {
                    return;
                }
                UnityHttpSupport.instance.getUnityPlayer();
                UnityPlayer.UnitySendMessage("NativeCallback", "CalendarPermissionCB", "Off");
            }

        }

    }

    private boolean isHasLaunchPermissions() {
        return LaunchPermissions.hasLaunchPermissions();
    }

    /**
     * Starts the anti-addiction lookup when real-name checking is on. The UI work then flips
     * unityReady, which halts the fake progress thread, and reports how long the user waited past
     * 95%.
     */
    public void unityViewReady() {
        if (FeatureSwitch.isRealNameEnabled()) {
            getAntiAdditionStatus();
        }
        NormeTecApplication.logStartupStage("USPActivity-unityReady");
        runOnUiThread(() -> {
            unityReady.set(true);
            NormeTecApplication.analyticsEnabled = false;
            Analytics.trackEvent("loading_done", "loading_delay_time", loadingPassTime);
            ProgressBar progressBar = loadingView.findViewById(R.id.progress);
            TextView textView = loadingView.findViewById(R.id.progress_text);
            realFakePartProgress = progressBar.getProgress();
            // A full bar needs no finishing thread. Returning here also keeps the divisor below
            // from being zero.
            if (realFakePartProgress == 100) {
                return;
            }
            new Thread(() -> {
                // The remaining percent is spread over about one second. From 40 the step is 1000
                // / 60 = 16 ms, so 60 steps take 960 ms; from 95 it is five steps of 200 ms.
                int unitTime = 1000 / (100 - realFakePartProgress);
                while (realFakePartProgress < 100
                ) {
                    realFakePartProgress++;
                    runOnUiThread(() -> {
                        progressBar.setProgress(realFakePartProgress);
                        textView.setText(realFakePartProgress + "%");
                    });
                    try {
                        Thread.sleep(unitTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(() -> {
                    // Only while the overlay is still shown: close the loading view, then let the
                    // splash logic decide when checkShowUnityView removes the overlay.
                    if (rootLayout.getVisibility() == View.VISIBLE) {
                        onUnityReady();
                        tryToShowSplashAd();
                    }
                });

            }).
                    start();
        });

    }

    /**
     * Leaves rootLayout visible. Removing it is left to checkShowUnityView so the splash and data
     * chain can still hold it.
     */
    private void onUnityReady() {
        togglePermissionLayout(false);
        NormeTecApplication.logStartupStage("USPActivity-unityReady-closeLoading");

        loadingView.setVisibility(View.GONE);
    }


    /**
     * The authorize button is bound on the permissionLayout field chosen in
     * initUnitySupportLayout, while togglePermissionLayout picks the visible layout from
     * privacyPageStyle.
     */
    public void onShowPermissionView() {
        Analytics.trackEvent("permission_alert_show");
        rootLayout.setVisibility(View.VISIBLE);
        togglePermissionLayout(true);
        privacyLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        ((ImageView) permissionLayout.findViewById(R.id.button_permission_authorize)).
                setOnClickListener(v -> {
                    Analytics.trackEvent("permission_alert_click");
                    requestLaunchPermissions();
                });
    }


    /**
     * Shows at most one layout: the one whose style name ("old", "new1" or "new2") equals
     * privacyPageStyle. A false flag hides all three, and missing layouts are skipped.
     */
    private void togglePermissionLayout(boolean flag) {
        FrameLayout[] permissionLayouts = new FrameLayout[]{
                (FrameLayout) rootLayout.findViewById(R.id.permission_view_root),
                (FrameLayout) rootLayout.findViewById(R.id.permission_view_root_new1),
                (FrameLayout) rootLayout.findViewById(R.id.permission_view_root_new2)};
        String[] privacyTypes = new String[]{"old", "new1", "new2"};
        String privacyPageStyle = MyAutopilotHelper.privacyPageStyle();
        for (int i = 0; i < permissionLayouts.length; i++) {
            FrameLayout permissionLayout = permissionLayouts[i];
            if (permissionLayout != null) {
                permissionLayout.setVisibility(flag && privacyPageStyle.
                        equals(privacyTypes[i]) ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Before Android 6 there are no runtime permissions, so it goes straight to the data check.
     */
    private void requestLaunchPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            pageDataCheck();
            return;
        }

        String[] requestPermissions;
        // The calendar set is used only when the autopilot enables calendar and the remote
        // CalendarNotice switch, which defaults to true, is also on.
        if (MyAutopilotHelper.isCalendarOpen() &&
                RemoteConfig.getBoolean(true, "Application",
                        "CalendarNotice", "Enable")) {
            requestPermissions = LaunchPermissions.CALENDAR_PERMISSIONS;
        } else {
            requestPermissions = LaunchPermissions.DEFAULT_PERMISSIONS;
        }
        boolean mShowSetting = false;
        for (final String permission : requestPermissions) {
            boolean shouldShowAskPermission =
                    ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
            if (shouldShowAskPermission) {
                mShowSetting = true;
            }
        }
        // After an earlier request, a rationale flag of false for every permission is taken to
        // mean the system dialog will not appear again, so the settings page opens and its result
        // comes back through onActivityResult.
        if (!mShowSetting && SharedPrefs.getDefault().getBoolean(PREF_REQUEST_PERMISSION, false)) {
            Analytics.trackEvent("system_alert_show", "permission_type", "setting");
            PermissionSettings.openSettingsForResult(this, REQUEST_CODE_SETTING_PAGE);
        } else {
            Analytics.trackEvent("system_alert_show", "permission_type", "alert");
            PermissionHelper.requestPermissions(this, requestPermissions ,
                    1002);
        }
        // Set after either branch, so only the very first call is sure to use the system dialog.
        SharedPrefs.getDefault().putBoolean(PREF_REQUEST_PERMISSION, true);
    }

    public void onShowPrivacy() {
        Analytics.trackEvent("privacy-terms_show");
        rootLayout.setVisibility(View.VISIBLE);
        togglePermissionLayout(false);
        privacyLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        // The two callbacks are handed to the privacy view, which calls them from its disagree and
        // agree buttons.
        privacyLayout.show(this::onButtonDisagreeClick, this::onButtonAgreeClick);
    }

    public void onButtonAgreeClick(View v) {
        // Ignores repeated taps so the agreement is stored and permissions are requested only once
        // per activity instance.
        if (!isPrivacyButtonAgreeClicked) {
            Analytics.trackEvent("privacy-terms_agree");
            isPrivacyButtonAgreeClicked = true;
            markAgreePrivacy();
            // Goes straight to the permission request instead of through viewStateCheck, so the
            // permission page is skipped on this path.
            requestLaunchPermissions();
        }
    }

    /**
     * Disagreeing only shows a long toast, worded by privacy style. The privacy page stays and
     * back is ignored, so agreeing is the only way forward.
     */
    public void onButtonDisagreeClick(View v) {
        Analytics.trackEvent("privacy-terms_disagree");
        boolean isOldPrivacyStyle = MyAutopilotHelper.usingPrivacyOld();
        ToastUtils.showMessage(getString(isOldPrivacyStyle ? R.string.privacy_force_agree_text : R.string.privacy_force_agree_text_new), Toast.LENGTH_LONG);
    }

    public void markAgreePrivacy() {
        SharedPreferences sharedPreferences = getSharedPreferences(PRIVACY_SHARE_PREFERENCE, Context.MODE_PRIVATE);
        // commit writes synchronously, so a viewStateCheck right after sees the agreement.
        sharedPreferences.edit().putBoolean("agreePrivacy", true).commit();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Hands the new intent to baseNotifyClick.
        baseNotifyClick.b(intent);
    }

    /**
     * Its override of a(Intent) forwards the intent to onMessage.
     */
    public a_2 baseNotifyClick = new a_2() {
        @Override
        public void a(Intent intent) {
            onMessage(intent);
        }
    };

    /**
     * Reads the "body" extra as JSON. An intent without it is ignored quietly.
     */
    public void onMessage(Intent intent) {
        if (null == intent) {
            Log.e("PushManager", "intent null, return");
            return;
        }
        String body = intent.getStringExtra("body");
        if (null == body) {
            return;
        }
        String log = "[AMS]Receive notification, body: " + body;
        try {
            // For example, a body {"title":"T","content":"C","type":"1","ext":"{\"k\":\"v\"}"}
            // leads to onSysNoticeOpened("T", "C", {k=v}).
            JSONObject jsonObject = new JSONObject(body);
            Map<String, String> map = JSONUtils.toMap(jsonObject);
            String title = map.get("title");
            String content = map.get("content");
            String extMapStr = null;
            // Type 1 carries an ext JSON object and type 2 has no extras. Any other type is
            // ignored. A missing type throws NumberFormatException, which is caught below.
            Integer type = Integer.valueOf(map.get("type"));
            Map<String, String> extMap = null;
            if (1 == type) {
                extMapStr = map.get("ext");
                extMap = JSONUtils.toMap(new JSONObject(extMapStr == null ? "{}" : extMapStr));
            } else if (2 == type) {
                extMap = new HashMap<>();
            } else {
                return;
            }
            onSysNoticeOpened(title, content, extMap);
        } catch (JSONException | NumberFormatException e) {
            Log.e("PushManager", "Parse json error, " + e);
        }
    }

    /**
     * Reports the opened notice as "vendor_push" with its title and extras; summary is only used
     * in the log string.
     */
    public void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap) {
        String logMsg = "onSysNoticeOpened, title: " + title + ", content: " + summary + ", extMap: " + extraMap;
        PushManager.getInstance().reportVendorPush("vendor_push", title, extraMap);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume asks again for one rewarded ad and one native ad per placement and refreshes
        // ad config.
        RewardedAdManager.getInstance().warmUp(1, AdManager.getInstance().getRewardedPlacement());
        NativeAdManager.getInstance().warmUp(1, AdManager.getInstance().getDefaultPlacement());
        NativeAdManager.getInstance().warmUp(1, AdManager.getInstance().getExpressPlacement());
        AdConfig.getInstance().refresh();

        // A splash still flagged as showing after a stop is treated as over: the overlay check
        // runs and the flag is cleared.
        if (mForceCloseSplashAD && isShowingSplashAD) {
            checkShowUnityView("activity resume");
            isShowingSplashAD = false;
        }

        removeGdtSplashPluginView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts the play-time timer on every start. startSchedual itself returns unless the
        // feature is on, a limit is set, no timer is running and the status is 2.
        startSchedual();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks the stop for the splash check in onResume and flushes counted play time.
        mForceCloseSplashAD = true;
        sendAndTagRealTime();
    }


    @Override
    public void onDestroy() {
        NativeRealNameNotifier.unregister(this);
        super.onDestroy();
        // Set after super.onDestroy so that late getUserStatus callbacks do nothing.
        isDestroyed = true;
        NativeAPI.releaseGameActivity();
        UnityHttpSupport.instance.releaseUnityPlayer();
        dismissErrorDialog();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the WebView if it is showing. Otherwise normal key handling, including
        // onBackPressed, applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (rootWebView != null) {
                if (rootWebView.getVisibility() == View.VISIBLE) {
                    rootWebView.setVisibility(View.GONE);
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hiding runs on the UI thread because the game side may call it from another thread.
     */
    public synchronized void hideGameRoundAdView() {
        runOnUiThread(() -> {
            toggleUnityNativeAd(false);
        });
    }


    public void startQuestionnaireWebView() {
        runOnUiThread(() -> {
            // An empty URL from remote config only shows a short toast. One trailing slash is
            // stripped so that "base/" becomes "base?openid=<userId>".
            String questionId = RemoteConfig.getStringWithDefault("",
                    "Application",
                    "Questionnaire",
                    "QuestionUrl");

            if (null == questionId || questionId.isEmpty()) {
                ToastUtils.showShort("问卷为空");
                return;
            }
            int length = questionId.length();
            if (questionId.charAt(length - 1) == '/') {
                questionId = questionId.substring(0, length - 1);
            }
            String url = String.format("%s?openid=%s", questionId, NormeTecApplication.userId);

            rootWebView.setVisibility(View.VISIBLE);
            webSettings = webView.getSettings();
            webSettings.setUseWideViewPort(true);
            webSettings.setJavaScriptEnabled(true);

            webSettings.setLoadWithOverviewMode(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存，只从网络获取数据
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    String logMsg = "Questionnaire WebView onPageFinished, url: " + url;
                }
            });
            // The bridge is removed because this WebView is shared with the validation page, which
            // may have added it.
            webView.removeJavascriptInterface("jsBridge");
            webView.loadUrl(url);
        });

    }

    public void startValidateCodeView() {
        runOnUiThread(() -> {
            // Sets up the shared WebView and a client that intercepts each navigation to decide
            // per page whether the bridge is present.
            rootWebView.setVisibility(View.VISIBLE);
            webView.setBackgroundColor(Color.TRANSPARENT);
            webSettings = webView.getSettings();
            webSettings.setUseWideViewPort(true);

            webSettings.setLoadWithOverviewMode(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存，只从网络获取数据
            // An empty or host-less URL gives a null host, and then every intercepted navigation
            // removes the bridge.
            final String validateHost = Uri.parse(RemoteConfig.getStringWithDefault("",
                    "Application",
                    "CoinWithdraw",
                    "ValidateUrl")).getHost();
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    String logMsg = "webView onPageFinished, url: " + url;

                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Each link is loaded in this WebView. Pages on the validation host get the
                    // bridge, and pages on any other host lose it.
                    if (validateHost != null && validateHost.equals(Uri.parse(url).getHost())) {
                        view.addJavascriptInterface(new JsBridge(rootWebView), "jsBridge");
                    } else {
                        view.removeJavascriptInterface("jsBridge");
                    }
                    view.loadUrl(url);
                    String logMsg = "webView shouldOverrideUrlLoading, url: " + url;
                    return true;
                }
            });
            webSettings.setJavaScriptEnabled(true);
            // The first page gets the bridge before loading. Its host check only applies from the
            // next navigation on.
            webView.addJavascriptInterface(new JsBridge(rootWebView), "jsBridge");
            String url = RemoteConfig.getStringWithDefault("",
                    "Application",
                    "CoinWithdraw",
                    "ValidateUrl");
            webView.loadUrl(url);
            String logMsg = "webView loadUrl: " + url;
        });

    }

    /**
     * Stops the timer and clears isInTimer so the next onStart can start a new one. Limited users
     * with counted seconds have them added to today's stored total and reported.
     */
    private void sendAndTagRealTime() {
        if (!FeatureSwitch.isRealNameEnabled()) {
            return;
        }
        isInTimer = false;
        if (timer != null) {
            timer.cancel();
        }
        if (realNameStatue == 2 && runSeconds > 0) {

            SharedPreferences share = HSApplication.getContext().getSharedPreferences("shared", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = share.edit();

            long todayRunSeconds = runSeconds;
            int year = Calendar.getInstance().get(Calendar.YEAR);//year
            int month = Calendar.getInstance().get(Calendar.MONTH);
            int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);//day
            // Calendar.MONTH counts from zero, so the key uses 0 to 11 for the month. It only
            // needs to match itself from one run to the next.
            String today = year + "_" + month + "_" + day;
            // Same day: add to the total; for example, 1200 stored plus 300 this run gives 1500. A
            // new day: replace the date and start the total at this run's seconds.
            if (today.equals(share.getString("dateTime", ""))) {
                long allSeconds = share.getLong("today_run_seconds", 0) + todayRunSeconds;
                edit.putLong("today_run_seconds", allSeconds);
            } else {
                edit.putString("dateTime", today);
                edit.putLong("today_run_seconds", todayRunSeconds);
            }
            edit.commit();
            sendPlayTime(runSeconds);
        }

    }

    /**
     * @param currRunSeconds 本次运行时长，秒
     */
    private void sendPlayTime(int currRunSeconds) {
        // Sends this run's seconds only. Neither outcome is acted on.
        AccountManager.getInstance().reportWatchDuration(currRunSeconds, new Callback<AntiInfoBean>() {
            @Override
            public void onSuccess(AntiInfoBean antiInfoBean) {

            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    public String nativeAdSource = "";

    private void adErrorAndReload(View view) {
        // The tappable error view retries with the last source stored by showExpressAd.
        showExpressAd(nativeAdSource);
    }

    private void showExpressAd(String source) {
        // The source is stored before the block check so a later retry reuses it. The old ad is
        // released before the new express view is added.
        nativeAdSource = source;
        if (DeviceIds.isAdBlocked()) {
            return;
        }
        releaseAd();
        showAdLoading();
        NativeAPI.logEventNativeADWillShow(source);
        expressAdView = initExpressAdView(source);
        expressAdView.setLoadListener(new ExpressAdView.LoadListener() {

            @Override
            public void onAdReady(ExpressAdView expressAdView, float nativeECPM) {
                // A ready ad is displayed, the panel switches from spinner to content, and the
                // next ads are preloaded.
                expressAdView.display();
                showAdContent();
                preLoadAd();
            }

            public void onAdDislike(ExpressAdView expressAdView) {

            }

            @Override
            public void onPrepareAdFailed(ExpressAdView expressAdView, AdError2 errorInfo) {
                // On failure the view is destroyed and the error view shown, and a preload still
                // runs so the retry can find an ad.
                if (errorInfo != null) {
                    Analytics.trackEvent("native_prepare_fail", "source", source, "error_code", errorInfo.getCode(), "error_msg", errorInfo.getMessage());
                }
                expressAdView.destroy();
                showAdError();
                preLoadAd();
            }
        });
    }

    private void showRealNameDiaLog() {
        SharedPreferences share = HSApplication.getContext().getSharedPreferences("shared", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        // Counts every forced show across runs; for example, two earlier shows report count 3.
        int forceSchedule = share.getInt("real_force_times", 0) + 1;
        edit.putInt("real_force_times", forceSchedule);
        edit.commit();
        Analytics.trackEvent("verify_pop_show", "source", "time_out", "count", forceSchedule);
        RealNameDialog realNameDialog = new RealNameDialog(this);
        realNameDialog.create();
        realNameDialog.show();
    }

    private void startSchedual() {
        if (!FeatureSwitch.isRealNameEnabled()) {
            return;
        }
        // A remote limit of 0 or less turns the timer off. limitSeconds is updated before the
        // running check, so a later start picks up a changed limit.
        float hours = RemoteConfig.getFloat(0, "Application", "GameTimeLimitHours");
        if (hours <= 0) {
            return;
        }
        limitSeconds = (int) (hours * 60 * 60);
        if (isInTimer) {
            return;
        }
        if (realNameStatue == 2) {
            isInTimer = true;

            SharedPreferences share = HSApplication.getContext().getSharedPreferences("shared", Context.MODE_PRIVATE);
            long todayRunSeconds = share.getLong("today_run_seconds", 0);// read history
            // If today's stored total already meets the limit, leftSeconds is zero or negative and
            // the first tick shows the dialog.
            leftSeconds = limitSeconds - todayRunSeconds;
            runSeconds = 0;
            dayNow = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);//day

            timer = new Timer();
            // Ticks once per second after a one-second delay on the Timer's own thread. On a day
            // change it reports the seconds so far and restores the full allowance.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runSeconds++;
                    int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                    if (dayNow != day) { // new day
                        dayNow = day;
                        sendPlayTime(runSeconds);
                        runSeconds = 0;
                        leftSeconds = limitSeconds;
                    }
                    // Once the allowance is used up, the dialog is posted to the handler and the
                    // timer stops, so it shows once per timer.
                    if (runSeconds >= leftSeconds) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("ShowDialog", true);
                        Message message = new Message();
                        message.setData(bundle);
                        handler.sendMessage(message);
                        timer.cancel();
                    }
                }
            }, 1000, 1000);
        }
    }

    /**
     * GAME_NORMAL selects the native game layout and the half-screen views, and every other value
     * selects the profile layout and round views. showGameRoundAd sets GAME_WIN and
     * showGameNativeAd sets GAME_NORMAL.
     */
    public enum NativeAdType {
        GAME_WIN,
        GAME_NORMAL,
        PURE_NATIVE_DOUBLE,
        PURE_NATIVE_PROFILE;
    }

}
