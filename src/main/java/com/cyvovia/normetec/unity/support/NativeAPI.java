/*
 * Static bridge between the game layer and Android: it opens app screens, shares to WeChat, reads
 * remote-config and experiment switches, logs analytics, triggers ads, looks up local idiom data
 * and reports screen safe-area insets. The Android activity it uses is kept in the static
 * gameActivity field. setGameActivity stores it and releaseGameActivity clears it. Most callers
 * check for null and return early with false or an empty string. Preview mode, read through
 * isInPreview, turns off ads and several features. setDisplayCutoutInfo feeds the cutout, density
 * and ratio fields that getSafeAreaInsets later turns into dp insets.
 */
package com.cyvovia.normetec.unity.support;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.DisplayCutout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tormerio.app.framework.HSApplication;
import com.cyvovia.normetec.NormeTecApplication;
import com.cyvovia.normetec.common.reward.RewardVideoActivity;
import com.cyvovia.normetec.common.utils.MyAutopilotHelper;
import com.cyvovia.normetec.feedback.FeedbackActivity;
import com.cyvovia.normetec.login.LoginActivity;
import com.cyvovia.normetec.profile.InvitationCodeActivity;
import com.cyvovia.normetec.profile.SettingsActivity;

import normetec.ad.AdConfig;
import normetec.ads.AdManager;
import normetec.ad.AdRewardCounter;
import lib.game.core.promotion.PromotionInstaller;
import deviceinfo.PackageChecker;
import modules.farm.core.location.LocationHelper;
import modules.social.wechat.api.share.WeChatApi;
import app.util.SharedPrefs;
import app.util.PermissionHelper;
import app.util.ToastUtils;
import app.pig.farm.platform.util.LaunchPermissions;
import app.pig.farm.platform.util.CalendarUtil;
import modules.farm.core.common.utils.CustomPropertyHelper;
import app.util.date.DeviceIds;
import modules.farm.core.common.utils.JsonConverter;
import modules.farm.core.common.utils.MarketUtils;
import modules.farm.core.common.utils.PlatformUtils;
import app.pig.farm.platform.util.UnfinishedTaskManager;
import normetec.config.ServerConfigManager;
import normetec.event.Analytics;
import app.account.AccountManager;
import deviceinfo.AppVersion;

import app.ad.sdk.remote.RemoteConfig;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * unity封装的设备特殊功能类:
 */

public class NativeAPI {

    /**
     * Reward type codes for the rewardType argument of showRewardVideo, which passes them
     * unchanged to RewardVideoActivity.start.
     */
    public static final int TYPE_COIN = 1;          // 金币
    public static final int TYPE_HP = 2;            // 体力
    public static final int TYPE_PHONE_PIECE = 3;   // 话费碎片


    /**
     * Activity used for every launch, system service and ad call. Methods that check it do nothing
     * when it is null. showInputCodeInvite, openFeedback and triggerVibrate use it directly, so
     * setGameActivity must have run before they are called.
     */
    public static UnitySupportPlayerActivity gameActivity;
    /**
     * Written only by setCoinAddAndTotal; this class itself never reads these two fields.
     */
    public static int coinAdd;       //本次获得的金币
    public static int coinTotal;     //金币总数

    /**
     * Cached by setDisplayCutoutInfo, which keeps the first non-null cutout. getSafeAreaInsets
     * uses it in place of querying the live window insets.
     */
    public static DisplayCutout displayCutout;
    /**
     * Overwritten on every setDisplayCutoutInfo call. getSafeAreaInsets adds extra top inset only
     * when this is at least 1.9, and the default is below that.
     */
    public static float screenRatio = 1.7786666f; //屏幕宽高比
    /**
     * Divisor that turns cutout pixels into dp in getSafeAreaInsets. The default of 1.0 leaves
     * pixel values unchanged until setDisplayCutoutInfo supplies the real density.
     */
    public static float density = 1.0f;

    //竞价流程需要的两个参数
    public static float avgBiding = -1.f;
    /**
     * Both start at -1 and change only through markAvgBidingAndCoins.
     */
    public static int bidingCoins = -1;

    // 版本更新相关
    public static boolean isInPreview() {
        // Preview mode gates much of this class. Ad calls return without showing, and several
        // feature switches return false or -1 while it is on.
        return DeviceIds.isInPreview();
    }

    public static boolean isDebug() {
        return false;
    }


    public static int getUpgradeType() {
        int upgradeTypeValue = MyAutopilotHelper.getUpgradeTypeValue();
        // Preview always yields 0. Otherwise negative experiment values are clamped, e.g. -1
        // becomes 0 while 2 stays 2.
        if (isInPreview()) {
            return 0;
        } else {
            return upgradeTypeValue < 0 ? 0 : upgradeTypeValue;
        }
    }

    /**
     * 打印错误日志
     *
     * @param code
     * @param msg
     */
    public static void showErrorLogDialog(String code, String msg) {
        String message = "reason:" + code + ", errorStack:" + msg;
    }

    /**
     * 弹出Toast提示框
     *
     * @param message
     */
    public static void showToast(String message) {
        // Duration 0 selects the short toast.
        showToast(message, 0);
    }

    /**
     * 弹出Toast提示框
     *
     * @param message
     * @param duration : 0 - short , 1 - long
     */
    public static void showToast(String message, int duration) {
        // Duration is passed through untouched: 0 for short, 1 for long.
        ToastUtils.showMessage(message, duration);
    }

    /**
     * 调试模式弹出Toast提示框
     *
     * @param message
     */
    public static void showToastDebug(String message) {
        showToastDebug(message, 0);
    }

    /**
     * 调试模式弹出Toast提示框
     *
     * @param message
     * @param duration : 0 - short , 1 - long
     */
    public static void showToastDebug(String message, int duration) {
    }

    public static void showVersionToast() {
        // Joins version name, version code and the fixed 1500 with underscores, e.g. name "2.3.0"
        // and code 41 give "2.3.0_41_1500".
        ToastUtils.showLong(String.format("%s_%d_%d", AppVersion.getVersionName(), AppVersion.getVersionCode(), 1500));
    }

    //是否首次登录
    public static boolean isNewUserFirstLogin() {
        return NormeTecApplication.isFirstStart;
    }

    // 微信相关
    //开始让用户去微信登陆的页面
    public static void showWXLoginActivity() {
        // Does nothing while no activity is registered.
        if (gameActivity == null) return;
        Intent intent = new Intent(gameActivity, LoginActivity.class);
        intent.putExtra("INTENT_EXTRA_FROM_UNITY", true);
        gameActivity.startActivity(intent);
    }

    /**
     * 开始设置界面
     *
     * @param headImageUrl            微信头像地址
     * @param userName                微信用户昵称
     * @param isPhoneBinded           手机号是否绑定了
     * @param isThirdPartLoginBinded  微信是否绑定了
     * @param isThirdPartLogin2Binded QQ是否绑定了
     * @param level                   当前等级
     * @param redPacketAmount         账号余额
     */
    public static void startSettingPage(String headImageUrl, String userName, boolean isPhoneBinded, boolean isThirdPartLoginBinded, boolean isThirdPartLogin2Binded, int level, float redPacketAmount) {
        if (gameActivity == null) return;
        Intent intent = new Intent(gameActivity, SettingsActivity.class);
        // Extra keys differ from the parameter names. isThirdPartLoginBinded is sent as
        // "isWeixinBind", isThirdPartLogin2Binded as "isQQBind", isPhoneBinded as "isPhoneBind"
        // and redPacketAmount as "redPack", and SettingsActivity must read these exact keys.
        intent.putExtra("headImageUrl", headImageUrl);
        intent.putExtra("userName", userName);
        intent.putExtra("isPhoneBind", isPhoneBinded);
        intent.putExtra("isWeixinBind", isThirdPartLoginBinded);
        intent.putExtra("isQQBind", isThirdPartLogin2Binded);
        intent.putExtra("level", level);
        intent.putExtra("redPack", redPacketAmount);
        gameActivity.startActivity(intent);
    }

    /**
     * 显示填写邀请码的页面
     */
    public static void showInputCodeInvite() {
        // No null check here, so gameActivity must already be set.
        Intent intent = new Intent(gameActivity, InvitationCodeActivity.class);
        gameActivity.startActivity(intent);
    }

    /**
     * 显示意见反馈的页面
     */
    public static void openFeedback() {
        Intent intent = new Intent(gameActivity, FeedbackActivity.class);
        gameActivity.startActivity(intent);
    }

    /**
     * 打开应用市场
     */
    public static void openMarket() {
        // Market URL comes from MarketUtils; the third argument is passed as null.
        MarketUtils.openMarket(gameActivity, MarketUtils.getMarketUrl(), null);
    }


    public static boolean weChatInstalled() {
        return WeChatApi.getInstance().isInstalled();
    }


    public static boolean startWxShare(String text, boolean bIsWithInviteCode) {
        if (gameActivity == null) return false;

        // 微信是否安装
        if (!WeChatApi.getInstance().isInstalled()) return false;

        // A null or empty text falls back to the invite message from the server config.
        String shareText = (text == null || text.isEmpty()) ? ServerConfigManager.getInstance().getInviteShareMsg() : text;
        if (bIsWithInviteCode) {
            // The text is used as a format pattern with the invite code as its only argument, e.g.
            // "Join me, code %s" and code "AB12" give "Join me, code AB12". A pattern without a
            // placeholder drops the code, and a null pattern becomes "".
            shareText = String.format(shareText == null ? "" : shareText, NormeTecApplication.inviteCode);
        }

        WeChatApi.getInstance().shareText(shareText);
        // True means only that the text was handed to the WeChat API, not that the user finished
        // sharing.
        return true;
    }

    public static boolean wxSharePic(String picName, boolean bIsFriendCircle) {
        if (gameActivity == null) return false;

        // 微信是否安装
        if (!WeChatApi.getInstance().isInstalled()) return false;

        String message = "wxSharePic: " + picName;

        // The friend-circle flag is passed straight to the WeChat API. As with text sharing, true
        // only reports the hand-off.
        WeChatApi.getInstance().sharePic(picName, bIsFriendCircle);
        return true;
    }


    /**
     * 是否已绑定微信
     */
    public static boolean isWxBinding() {
        // Binding is judged only by a non-empty WeChat id on the application object, which is cast
        // to NormeTecApplication.
        return !TextUtils.isEmpty(((NormeTecApplication) HSApplication.application).getWxId());
    }


    public static int withdrawDataPlan() {
        return MyAutopilotHelper.getWithdrawVersion();
    }

    public static String withdrawUIPlan() {
        return MyAutopilotHelper.getWithDrawPageType();
    }

    public static String getPrivacyUrl() {
        return ServerConfigManager.getInstance().getPrivacyUrl();
    }

    public static String getUserTermsUrl() {
        return ServerConfigManager.getInstance().getUserTermsUrl();
    }

    public static void cacheWithdrawSource(String source) {
        // Stored in a static application field, so the latest call overwrites any earlier source.
        NormeTecApplication.withdrawSource = source;
    }

    /**
     * 获取指定配置的文案
     */
    public static String getConfigText(String key) {
        String value = "";
        // If the Application/Texts section is absent, an error is logged and "" is returned.
        boolean exist = RemoteConfig.exists("Application", "Texts");
        if (exist == false) {
            Log.e("configText", "未配置Texts(Application/Texts)");
        } else {
            // Missing keys give the "" default. A literal backslash followed by n in the
            // configured text is turned into a real line break, so the config value a\nb comes
            // back as two lines.
            value = RemoteConfig.getStringWithDefault("", "Application", "Texts", key).replaceAll("\\\\n", "\n");
        }
        return value;
    }

    public static boolean redWithdrawWeChatShow() {
        // RemoteConfig getters take the default first and then the key path; here an unconfigured
        // switch reads as false.
        return RemoteConfig.getBoolean(false, "Application", "RedWithdraw", "WeChatShow");
    }

    public static String redWithdrawWeChatID() {
        // Fallback WeChat account name used when the key is not configured.
        return RemoteConfig.getStringWithDefault("成语小助手", "Application", "RedWithdraw", "WeChatID");
    }

    public static int getHintFreeLevel() {
        // Defaults to level 10 when unconfigured.
        return RemoteConfig.getInt(10, "Application", "HintFreeUntil");
    }


    //更新游戏中的金币增加数值，以及总数
    public static void setCoinAddAndTotal(int coinAdd, int coinTotal) {
        // Qualified with the class name because the parameters shadow the static fields.
        NativeAPI.coinAdd = coinAdd;
        NativeAPI.coinTotal = coinTotal;
    }

    public static void logEvent(String eventName, String params) {
        JSONObject jsonObject;
        try {
            // A params string that is not valid JSON is logged, and the event is still sent, with
            // null properties.
            jsonObject = new JSONObject(params);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }
        Analytics.logEvent(eventName, jsonObject);
    }

    public static void logEventCoinAdd(String source, int addNumber) {
        logEventCoinAdd(source, addNumber, null);
    }

    public static void logEventCoinAdd(String source, int addNumber, String type) {
        // Builds e.g. {"source":"sign","add_num2":50} for ("sign", 50, null). The "type" key is
        // added only when type is non-empty.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("source", source);
            jsonObject.put("add_num2", addNumber);
            if (!TextUtils.isEmpty(type)) {
                jsonObject.put("type", type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Analytics.logEvent("coins_add", jsonObject);
    }

    public static void logEventNativeADWillShow(String source) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("source", source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Analytics.logEvent("native_will_show", jsonObject);
        // Besides the analytics event, the ad reward counter records the pending native show.
        AdRewardCounter.getInstance().recordNativeWillShow();
    }

    public static void hideLoading() {
        if (gameActivity == null) return;
        // Loading is hidden by telling the activity that the Unity view is ready.
        gameActivity.unityViewReady();
    }


    /**
     * 问卷调查
     */
    public static boolean isQuestionniareOpen() {
        return RemoteConfig.getBoolean(false, "Application", "Questionnaire", "Switch");
    }


    public static void showQuestionnaire() {
        if (gameActivity != null) {
            // Silently skipped when no activity is registered.
            gameActivity.startQuestionnaireWebView();
        }
    }


    public static void installPromotionApp(String appName, String packageName, String url) {
        // Returns without downloading when the app name or URL is empty.
        if (TextUtils.isEmpty(appName) || TextUtils.isEmpty(url)) {
            return;
        }
        PromotionInstaller.downloadAndInstall(gameActivity, packageName, url);
        // The package name is saved under "pref_downloading_pkg" after the download is started;
        // each call overwrites the previous value.
        SharedPrefs.getDefault().putString("pref_downloading_pkg", packageName);
    }


    public static boolean isLowUser() {
        return AdManager.getInstance().isLowUser();
    }

    public static String getServerConfig() {
        JsonElement jsonElement = ServerConfigManager.getInstance().getConfigJson();
        if (jsonElement != null) {
            // Serialised server config, or null while it has not loaded.
            return jsonElement.toString();
        } else {
            return null;
        }
    }

    // 服务端配置和本地数据都已就绪
    public static boolean isNativeDataReady() {
        JsonObject configJson = ServerConfigManager.getInstance().getConfigJson();
        boolean dataLoaded = NormeTecApplication.chengyuDbReady;
        // Ready only when the server config is loaded and the application's database-ready flag is
        // set. The log line is written only on the true path.
        if (configJson != null && dataLoaded) {
            Log.e("NativeAPI", "isNativeDataReady: true");
            return true;
        }
        return false;
    }

    /**
     * 上报任务
     */
    public static void reportTask(int taskId) {
        UnfinishedTaskManager.getInstance().reportTask(taskId);
    }


    public static int unFinishTasks() {
        // The value returned is the application's session index.
        return NormeTecApplication.sessionIndex;
    }

    //提前刷新服务器时间
    public static void refreshServerTime() {
        // Asks the account manager to sync server time ahead of when it is needed.
        AccountManager.getInstance().syncServerTime();
    }


    public static void showGameNativeAd(String placementName, float scaleRatio) {
        // Skipped in preview mode or when no activity is registered.
        if (gameActivity != null && !isInPreview()) {
            gameActivity.showGameNativeAd(placementName, scaleRatio);
        }
    }

    /**
     * 游戏内圆角广告
     *
     * @param placementName
     */
    public static void showGameRoundAd(String placementName) {
        // Same gating as the native ad: an activity is needed and preview must be off.
        if (gameActivity != null && !isInPreview()) {
            gameActivity.showGameRoundAd(placementName);
        }
    }

    /**
     * 游戏内圆角广告
     */
    public static void hideGameRoundAdView() {
        if (gameActivity == null) return;
        gameActivity.hideGameRoundAdView();
    }


    /**
     * 日历入口
     */

    public static void applyCalendarPermissions() {
        // Without calendar permission, a request is issued with request code 1003 to identify its
        // result. With permission already granted, events are synced at once using the application
        // context.
        if (!LaunchPermissions.isCalendarPermissionGranted()) {
            PermissionHelper.requestPermissions(gameActivity, LaunchPermissions.CALENDAR_PERMISSIONS, 1003);
        } else {
            CalendarUtil.syncCalendarEvents(HSApplication.getContext());
        }
    }

    public static boolean hasCalendarPermissions() {
        return LaunchPermissions.isCalendarPermissionGranted();
    }


    /**
     * 查询appInfo是否安装
     *
     * @param packageName
     * @return
     */
    public static boolean isAppInstalled(String packageName) {
        try {
            // Installed if either the package check or the application's cached installed-app list
            // says so. Any exception gives false.
            return PackageChecker.isPackageInstalled(packageName) ||
                    NormeTecApplication.installedAppList.contains(packageName);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }


    public static long getGameStartTime() {
        return NormeTecApplication.appStartTime;
    }

    public static void logLaunchProfile(String message) {
        // Stage names get a "Unity-" prefix, e.g. "sceneLoaded" is logged as "Unity-sceneLoaded".
        NormeTecApplication.logStartupStage("Unity-" + message);
    }


    /**
     * 游戏内插屏
     */
    public static void showInterstitial(String placementName) {
        if (isInPreview()) return;
        // Shown only while NormeTecApplication.hintProp is positive, with true as the third
        // argument. showInterstitialRaw skips that gate and passes false.
        if (NormeTecApplication.hintProp > 0) {
            AdConfig.getInstance().showInterstitial(gameActivity, placementName, true);
        }
    }

    public static void showInterstitialRaw(String placementName) {
        if (isInPreview()) return;
        // Still returns in preview mode, but has no hintProp condition.
        AdConfig.getInstance().showInterstitial(gameActivity, placementName, false);
    }

    public static void showImageInterstitialAd(String placementName) {
        AdConfig.getInstance().showImageInterstitial(gameActivity, placementName);
    }


    public static boolean canShowAdForLVU() {
        return AdConfig.getInstance().canShow();
    }

    /**
     * 唤起激励视频
     *
     * @param placementName
     * @param rewardType    TYPE_COIN ...
     */
    public static void showRewardVideo(String placementName, int rewardType) {
        // Needs an activity and preview off; the reward type is forwarded as given.
        if (gameActivity == null || isInPreview()) return;
        RewardVideoActivity.start(gameActivity, placementName, rewardType);
    }


    /**
     * 开始定位
     */
    public static void startLocation() {
        LocationHelper.getInstance().start();
    }


    public static void releaseGameActivity() {
        // From here on, methods that check gameActivity return early until setGameActivity runs
        // again.
        gameActivity = null;
    }

    public static boolean isAdToastOpen() {
        return RemoteConfig.getBoolean(false, "Application", "IsAdToastOpen");
    }


    public static void setGameActivity(UnitySupportPlayerActivity activity) {
        gameActivity = activity;
    }


    public static boolean bIsShopStarOpen() {
        return RemoteConfig.getBoolean(false, "Application", "RateSwitch");
    }


    public static int getShopStarShowLevel() {
        // Rating prompt level defaults to 3 when unconfigured.
        return RemoteConfig.getInt(3, "Application", "RateLevel");
    }

    public static int getSignRedNoticeForcePopLevel() {
        // Defaults to 0 when unconfigured.
        return RemoteConfig.getInt(0, "Application", "SignPopLevel");
    }

    /**
     * 选题核心难度调控
     */
    public static boolean isJudgeOpen() {
        return MyAutopilotHelper.isJudgeOpen();
    }

    public static int getMainBgmValue() {
        return MyAutopilotHelper.getMainBgmValue();
    }

    public static int getJudgeBgmValue() {
        return MyAutopilotHelper.getJudgeBgmValue();
    }

    public static int getPoetryBgmValue() {
        return MyAutopilotHelper.getPoetryBgmValue();
    }

    public static boolean getJudgeAutoFit() {
        return MyAutopilotHelper.getJudgeAutoFit();
    }

    public static boolean getPoetryAutoFit() {
        return MyAutopilotHelper.getPoetryAutoFit();
    }

    public static String getJudgeAutoDifficults() {
        return MyAutopilotHelper.getJudgeAutoDifficults();
    }

    public static String getPoetryAutoDifficults() {
        return MyAutopilotHelper.getPoetryAutoDifficults();
    }

    public static String getPoetryDifficultyConfig() {
        return MyAutopilotHelper.getPoetryDiffculty();
    }

    public static String getJudgeDifficultyConfig() {
        return MyAutopilotHelper.getJudgeDifficulty();
    }

    public static boolean isNewComerTaskAutoOpen() {
        // Preview mode forces this off regardless of the experiment.
        if (isInPreview()) return false;
        return MyAutopilotHelper.isNewComerTaskAutoOpen();
    }

    public static boolean isPressBackPopWindow() {
        return MyAutopilotHelper.isPressBackPopWindow();
    }


    /**
     * 其他引导
     */
    public static boolean isOtherGuideOpen() {
        return MyAutopilotHelper.isOtherGuideOpen();
    }

    public static int onLineGroupValue() {
        return MyAutopilotHelper.onLineGroup();
    }

    public static int newGuideGroup() {
        // Preview mode reports group -1 instead of the experiment group.
        if (isInPreview()) return -1;
        return MyAutopilotHelper.newGuideGroup();
    }


    public static boolean isConditionLotteryOpen() {
        // Preview mode forces this off.
        if (isInPreview()) return false;

        return MyAutopilotHelper.isConditionLotteryOpen();
    }

    public static boolean isSignTenOpen() {
        // Preview mode forces this off.
        if (isInPreview()) return false;

        return MyAutopilotHelper.isSignTenOpen();
    }

    public static boolean petRewardSwitch() {
        return MyAutopilotHelper.isPetRewardOpen();
    }


    public static boolean isKoiOpen() {
        return RemoteConfig.getBoolean(false, "Application", "KoiSwitch");
    }

    public static boolean isPicidiomFeatureOpen() {
        return MyAutopilotHelper.isPicidiomOpen();
    }


    /**
     * 排行榜配置
     *
     * @return
     */
    public static boolean rankSwitch() {
        // Unlike most switches here, this one defaults to true when unconfigured.
        return RemoteConfig.getBoolean(true, "Application", "RankSwitch");
    }

    /**
     * 刮刮乐开关
     *
     * @return
     */
    public static boolean scratchLotterySwitch() {
        boolean switchOpen = RemoteConfig.getBoolean(false, "Application", "scratchLotterySwitch");
        boolean inPreview = isInPreview();
        // On only when the remote switch is set and preview mode is off.
        return switchOpen && !inPreview;
    }


    public static boolean isBubbleGame() {
        boolean flag = MyAutopilotHelper.isBubbleGame();
        boolean switchOpen = RemoteConfig.getBoolean(false, "Application", "BubbleConfigs", "Switch");
        // Needs both the experiment flag and the BubbleConfigs remote switch, e.g. flag true with
        // switch unset gives false.
        return flag && switchOpen;
    }

    public static int bubbleCountOneBatch() {
        // Bubble settings below fall back to these defaults: 10 per batch, auto-hint up to level
        // 30, hint button at 0, shuffle button at 20.
        return RemoteConfig.getInt(10, "Application", "BubbleConfigs", "BubbleCountOneBatch");
    }

    public static int bubbleDifficultyInitial() {
        return MyAutopilotHelper.bubbleDifficultyInitial();
    }

    public static int bubbleDifficultyAdd() {
        return MyAutopilotHelper.bubbleDifficultyAdd();
    }

    public static int bubbleDifficultyReduce() {
        return MyAutopilotHelper.bubbleDifficultyReduce();
    }

    public static int bubbleDifficultyThreshold() {
        return MyAutopilotHelper.bubbleDifficultyThreshold();
    }

    public static int bubbleAutoHintMaxLevel() {
        return RemoteConfig.getInt(30, "Application", "BubbleConfigs", "AutoHintMaxLevel");
    }

    public static void logErrorInfoToES(int code, String msg) {
        Analytics.logErrorInfo(code, msg);
    }

    public static int bubbleHintBtnLevel() {
        return RemoteConfig.getInt(0, "Application", "BubbleConfigs", "HintShowLevel");
    }

    public static int bubbleShuffleBtnLevel() {
        return RemoteConfig.getInt(20, "Application", "BubbleConfigs", "ShuffleShowLevel");
    }


    public static int getBroadcastIntervalMinutes() {
        return MyAutopilotHelper.getBroadcastIntervalMinutes();
    }

    public static boolean goldAdBonusAuto() {
        return MyAutopilotHelper.goldAdBonusSwitch();
    }

    public static void startValidateCodeView() {
        if (gameActivity == null) return;
        gameActivity.startValidateCodeView();
    }

    //计算金币跟人民币的比率
    public static float getMoneyCoinRate() {
        // The server threshold value is returned directly as the coin-to-money rate.
        return ServerConfigManager.getInstance().getThreshold();
    }

    public static boolean isNewpneumoniaOpen() {
        return RemoteConfig.getBoolean(false, "Application", "NewpneumoniaSwitch");
    }

    public static boolean isRealNameOk() {
        // Only a status of exactly 1 counts as verified; any other value, including the int
        // default 0, does not.
        return UnitySupportPlayerActivity.realNameStatue == 1;
    }

    public static boolean isActivityWindowPop() {
        return RemoteConfig.getBoolean(false, "Application", "OperatingActivityPopWindow");
    }

    /**
     * 是否强开随机红包弹窗
     */
    public static boolean isActivityAutoOpen() {
        // Needs the experiment flag on and preview mode off.
        return MyAutopilotHelper.isOActivityOpen() && !isInPreview();
    }

    public static boolean isGoldenEggOpen() {
        // Any group other than -1 counts as open, e.g. group 0 is open.
        return MyAutopilotHelper.goldenEggGroup() != -1;
    }

    public static boolean isAres() {
        return PlatformUtils.isAresPlatform();
    }

    public static boolean isApollo() {
        // Either of the two Apollo platform checks is enough.
        return PlatformUtils.isApolloPlatform() || PlatformUtils.isApolloPlatformAlt();
    }

    public static boolean isPoseidon() {
        return PlatformUtils.isPoseidonPlatform();
    }

    public static boolean isCupid() {
        return PlatformUtils.isCupidPlatform();
    }

    public static boolean trySetCustomProperty(String propertyName, int value, int extra) {
        return CustomPropertyHelper.trySet(propertyName, value, extra);
    }

    public static String getCrossPromotionCfg() {
        // Returns "" when the CrossPromotion section does not exist at all.
        if (!RemoteConfig.exists("Application", "CrossPromotion")) return "";
        try {
            JSONObject jObj = new JSONObject();
            // Top-level defaults: IsOpen false, OpenLevel 100, ShowDays 10, IntervalDays 1,
            // ReOpenDays 1.
            jObj.put("IsOpen", RemoteConfig.getBoolean(false, "Application", "CrossPromotion", "IsOpen"));
            jObj.put("OpenLevel", RemoteConfig.getInt(100, "Application", "CrossPromotion", "OpenLevel"));
            jObj.put("ShowDays", RemoteConfig.getInt(10, "Application", "CrossPromotion", "ShowDays"));
            jObj.put("IntervalDays", RemoteConfig.getInt(1, "Application", "CrossPromotion", "IntervalDays"));
            jObj.put("ReOpenDays", RemoteConfig.getInt(1, "Application", "CrossPromotion", "ReOpenDays"));
            JSONArray jArr = new JSONArray();
            // The array is attached before it is filled; put stores the reference, so entries
            // added later still appear in the output.
            jObj.put("Apps", jArr);
            // Every entry of the remote "Apps" list must be a Map. A missing or wrongly typed list
            // gives no apps.
            List<Map> apps = RemoteConfig.getList("Application", "CrossPromotion", "Apps");
            for (Map mapItem : apps != null ? apps : Collections.<Map>emptyList()) {
                JSONObject subObj = new JSONObject();
                // Same pattern: the entry object is added first and filled afterwards.
                jArr.put(subObj);
                // Values go through String.valueOf, so a missing key becomes the text "null".
                // IsOpen is true only when its text is "true" in any case, e.g. "True" gives true
                // and a missing value gives false.
                subObj.put("IsOpen", Boolean.valueOf(String.valueOf(mapItem.get("IsOpen"))));
                subObj.put("AppName", String.valueOf(mapItem.get("AppName")));
                subObj.put("PackageName", String.valueOf(mapItem.get("PackageName")));
                subObj.put("ApkUrl", String.valueOf(mapItem.get("ApkUrl")));
                JSONArray jSubArr = new JSONArray();
                subObj.put("PicUrl", jSubArr);
                // A missing PicUrl list gives no pictures.
                List<String> picUrls = (List<String>) mapItem.get("PicUrl");
                for (String subUrl : picUrls != null ? picUrls : Collections.<String>emptyList()) {
                    jSubArr.put(subUrl);
                }
            }
            // Produces e.g.
            // {"IsOpen":true,"OpenLevel":100,...,"Apps":[{"IsOpen":false,"AppName":"x",...,"PicUrl":[]}]}.
            return jObj.toString();
        } catch (JSONException e) {
            // A JSON error is logged and the method falls through to return "".
            Log.e("CROSS_PROMOTION", "交叉推广配置解析错误(Application/CrossPromotion)");
            e.printStackTrace();
        }
        return "";
    }

    public static String getExplanation(String idioms) {
        // Without an activity or with empty idiom text, "" is returned without a lookup.
        if (gameActivity == null || TextUtils.isEmpty(idioms))
            return "";
        try {
            // The lookup goes through the application's data repository and the result is
            // serialised by JsonConverter. Any exception is logged and "" is returned.
            return JsonConverter.toJson(((NormeTecApplication) gameActivity.getApplication()).getDataRepository().getExplanation(idioms));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getQuestionById(int questionId) {
        // Negative ids return "" without a lookup.
        if (gameActivity == null || questionId < 0)
            return "";
        try {
            return JsonConverter.toJson(((NormeTecApplication) gameActivity.getApplication()).getDataRepository().getQuestionById(questionId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getBubbleDataById(int bubbleId) {
        // Same rules as getQuestionById: no activity or a negative id gives "", and any failure
        // gives "".
        if (gameActivity == null || bubbleId < 0)
            return "";
        try {
            return JsonConverter.toJson(((NormeTecApplication) gameActivity.getApplication()).getDataRepository().getBubbleById(bubbleId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Safe Area Insets，注意返回值已经是DP了
     * {"bottom":80,"top":40,"right":0,"left":0}
     *
     * @return
     */
    public static String getSafeAreaInsets() {
        JSONObject jsonObject = new JSONObject();
        if (gameActivity == null) {
            // Without an activity this is the empty object "{}".
            return jsonObject.toString();
        }
        try {
            // Zeros are written first, so all four keys are present even below Android P or when
            // there is no cutout.
            jsonObject.put("bottom", 0);
            jsonObject.put("top", 0);
            jsonObject.put("left", 0);
            jsonObject.put("right", 0);
            // DisplayCutout insets are only read on Android P and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                DisplayCutout cutout = null;
                // A cutout cached by setDisplayCutoutInfo takes priority over asking the decor
                // view.
                if (displayCutout != null) {
                    cutout = displayCutout;
                } else {
                    cutout = gameActivity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
                }
                if (cutout != null) {
                    int topSize = cutout.getSafeInsetTop();
                    // Pixels become dp rounded up, e.g. 80 px at density 2.75 gives 29.09, which
                    // becomes 30.
                    int top = (int) Math.ceil(topSize / density);
                    // On screens with a ratio of at least 1.9, 30 dp is added to the top, e.g. 30
                    // becomes 60.
                    if (screenRatio >= 1.9f) {
                        // 长屏额外增加顶部安全距离
                        int scale = 30;
                        top = top + scale;
                    }
                    // Bottom, left and right get the same round-up conversion but no extra margin.
                    int bottom = (int) Math.ceil(cutout.getSafeInsetBottom() / density);
                    int left = (int) Math.ceil(cutout.getSafeInsetLeft() / density);
                    int right = (int) Math.ceil(cutout.getSafeInsetRight() / density);
                    jsonObject.put("bottom", bottom);
                    jsonObject.put("top", top);
                    jsonObject.put("left", left);
                    jsonObject.put("right", right);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    /**
     * 更新异形屏的 cutout 信息
     *
     * @param cutout
     * @param density
     * @param ratio
     */
    public static void setDisplayCutoutInfo(DisplayCutout cutout, float density, float ratio) {
        // Only the first non-null cutout is cached; later cutouts are ignored. Ratio and density
        // are overwritten on every call.
        if (displayCutout == null) {
            displayCutout = cutout;
        }
        screenRatio = ratio;
        // Qualified with the class name because the parameter shadows the static field.
        NativeAPI.density = density;
    }


    public static boolean shouldAddExtraTopSafeDistance() {
        // True only below Android P, where getSafeAreaInsets reports all zeros.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return false;
        } else {
            return true;
        }
    }

    public static void copyTextToClipboard(String text) throws Exception {
        // Without an activity, nothing is copied and no toast is shown.
        if (gameActivity == null) {
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) gameActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is stored as plain text with the label "data".
        ClipData clipData = ClipData.newPlainText("data", text);
        clipboardManager.setPrimaryClip(clipData);
        showToast("文字已复制至剪贴板");
    }

    public static int getInsterstitialInterval() {
        return MyAutopilotHelper.getInterstitialInterval();
    }

    public static int getCrossPromotionPicId() {
        return MyAutopilotHelper.getCrossPromotionPicId();
    }

    /**
     * 获取猜成语游戏开启等级
     *
     * @return
     */
    public static int getGuessOpenLevel() {
        return RemoteConfig.getInt(15, "Application", "Guess", "GuessOpenLevel");
    }

    /**
     * 获取猜成语 每局提示机会 答案
     *
     * @return
     */
    public static int guessHintAnswerLimit() {
        return RemoteConfig.getInt(3, "Application", "Guess", "HintLimitAnswer");
    }

    /**
     * 获取猜成语 每局提示机会 移除错误答案
     *
     * @return
     */
    public static int guessHintRemoveLimit() {
        return RemoteConfig.getInt(3, "Application", "Guess", "HintLimitRemove");
    }

    /**
     * 获取猜成语 达到新题强提示等级
     *
     * @return
     */
    public static int guessNewQuestionTipShowMinLevel() {
        return RemoteConfig.getInt(5, "Application", "Guess", "MinLevelTipShow");
    }

    public static boolean guessGameOptRemoveWordsNewStyle() {
        return MyAutopilotHelper.getGuessOptWords();
    }

    public static boolean guessGameOptOriginWay() {
        return MyAutopilotHelper.getGuessOptSmallItemsOriginWay();
    }

    public static boolean isWithdrawVibrateOpen() {
        return MyAutopilotHelper.isWithdrawVibrateOpen();
    }

    public static void triggerVibrate(int vitmeMs) {
        // Uses gameActivity with no null check, so it must be set; the duration is in
        // milliseconds.
        Vibrator vibrator = (Vibrator) gameActivity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(vitmeMs);
    }

    public static boolean isRedpackActOpoen() {
        // Preview mode forces this off.
        if (DeviceIds.isInPreview()) return false;

        return MyAutopilotHelper.isRedpackActOpen();
    }

    public static boolean isRewardNative() {
        return MyAutopilotHelper.isRedpackShowAd();
    }

    public static boolean isStoryOpen() {
        return MyAutopilotHelper.isStoryOpen();
    }

    public static boolean isOtherRecommendOpen() {
        return MyAutopilotHelper.isOtherRecommendOpen();
    }

    /**
     * 是否开启限时定时红包
     */
    public static boolean isTimerRedPacketOpen() {
        return MyAutopilotHelper.isTimerRedPacketOpen();
    }

    /**
     * 是否开启正确/错误音效+震动优化
     */
    public static boolean isSoundVibrateOptimismOpen() {
        return MyAutopilotHelper.isSoundOptimismOpen();
    }

    public static boolean isEggSoundOpen() {
        return MyAutopilotHelper.isEggSoundOpen();
    }

    /**
     * @param avgBiding
     * @param bidingCoins
     */
    public static void markAvgBidingAndCoins(float avgBiding, int bidingCoins) {
        // Qualified with the class name because the parameters shadow the static fields.
        NativeAPI.avgBiding = avgBiding;
        NativeAPI.bidingCoins = bidingCoins;
    }

    public static boolean isPetMultiReward() {
        return RemoteConfig.getBoolean(false, "Application", "IsPetMultiReward");
    }

    public static int goldenEggGroup() {
        return MyAutopilotHelper.goldenEggGroup();
    }

    public static boolean isCalendarOpen() {
        return MyAutopilotHelper.isCalendarOpen();
    }

    public static boolean isKickbackOpen() {
        return MyAutopilotHelper.isKickOpen();
    }

    public static String getKickbackLevel() {
        return MyAutopilotHelper.getKickbackLevel();
    }

    public static int getKickbackTimes() {
        return MyAutopilotHelper.getKickbackTimes();
    }

    public static boolean isCrossPromotionOpen() {
        return MyAutopilotHelper.isCrossPromotionOpen();
    }

    public static boolean wxSharePopupSwitch() {
        // Defaults to true when unconfigured.
        return RemoteConfig.getBoolean(true, "Application", "WeChatSharePopup");
    }

    public static boolean isRedSoundOpen() {
        return MyAutopilotHelper.isRedSoundOpen();
    }

    /**
     * 诗词状态开关
     */
    public static boolean isPoetryOpen() {
        return MyAutopilotHelper.isPoetryOpen();
    }

    public static boolean isOpenLargeFont() {
        // Only a font scale above 1.0 counts as large; exactly 1.0 does not.
        return NormeTecApplication.fontScale > 1.0f;
    }

    public static boolean isInviteRewardShareOpen() {
        if (DeviceIds.isInPreview()) return false;

        // Preview mode returns false first. With InviteSwitch off the result is false. With it on,
        // an organic channel returns true if InviteSwitchForOrganic is also on; otherwise the
        // experiment flag decides. E.g. channel "organic_x" with both switches on gives true.
        boolean pkgInviteShareRewardOpen = RemoteConfig.getBoolean(false, "Application", "InviteSwitch");
        boolean flag = RemoteConfig.getBoolean(false, "Application", "InviteSwitchForOrganic");
        boolean isCommonRewardOpen = false;
        if (pkgInviteShareRewardOpen) {
            if (flag) {
                if (NormeTecApplication.appChannel.contains("organic")) {
                    return true;
                }
            }
            isCommonRewardOpen = MyAutopilotHelper.isInviteShareRewardOpen();
        }
        return isCommonRewardOpen;
    }


}
