/*
 * Builds and uploads analytics events. logEvent passes the caller's parameters to sendEvent, which
 * stamps them with an id and a name and wraps them as the only entry of an events array. It adds a
 * root object of shared user, device, ad and experiment fields from fillCommonParams, encrypts the
 * JSON text with AesCipher, and hands it to AccountManager.sendEsLog when reporting is enabled.
 * The shared fields are read from static NormeTecApplication state and helper singletons at send
 * time, and each event that gets that far advances a persisted event counter.
 */
package normetec.event;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tormerio.app.framework.HSApplication;
import com.cyvovia.normetec.NormeTecApplication;
import com.cyvovia.normetec.common.event.BPEventCacheDb;
import com.cyvovia.normetec.common.http.api.bean.ESLogResponseBean;
import com.cyvovia.normetec.common.utils.MyAutopilotHelper;
import com.cyvovia.normetec.unity.support.NativeAPI;
import com.tencent.bugly.crashreport.CrashReport;

import app.util.FeatureSwitch;
import app.util.SharedPrefs;

import normetec.ad.AdConfig;
import normetec.ads.AdManager;
import normetec.ad.AdRewardCounter;
import app.account.AccountManager;
import app.net.call.Callback;
import app.net.convert.AesCipher;
import app.util.date.PlatformUtil;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.ISODateTimeFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventLogger {

    /**
     * Created during class initialization, so the first use of EventLogger also runs the
     * constructor's BPEventCacheDb lookup.
     */
    public static EventLogger instance = new EventLogger();

    public EventLogger() {
        BPEventCacheDb.getInstance().eventDao();
    }

    public static String encode(String data) {
        return AesCipher.getInstance().encryptLog(data);
    }

    /**
     * Renders the instant in the device's default time zone as ISO 8601 with milliseconds and UTC
     * offset, in the pattern yyyy-MM-dd'T'HH:mm:ss.SSSZZ.
     */
    public final String formatTimestamp(long timestamp) {
        DateTime timeRecord = new DateTime(timestamp, DateTimeZone.getDefault());
        return ISODateTimeFormat.dateTime().print(timeRecord);
    }

    public void logEvent(String eventName, JSONObject eventParam) {
        // sendEvent writes event_id and name into this object, so a null becomes an empty object;
        // a non-null object is the caller's own and is changed in place.
        if (eventParam == null) {
            eventParam = new JSONObject();
        }
        sendEvent(eventName, eventParam);
    }

    /**
     * Fills the root object with the fields shared by every event. Keys whose source is unset are
     * left out rather than sent empty, so the key set can vary between events. Any JSONException
     * from put propagates to sendEvent, which then drops the event.
     */
    public final void fillCommonParams(JSONObject commonParams) throws JSONException {
        // General parameters
        commonParams.put("versionname", NormeTecApplication.versionName);
        commonParams.put("versioncode2", NormeTecApplication.VersionCode);
        commonParams.put("first_versioncode", NormeTecApplication.firstVersionCode);
        commonParams.put("timestamp", formatTimestamp(System.currentTimeMillis()));
        commonParams.put("os_type", "Android");
        commonParams.put("media_source", NormeTecApplication.appChannel);
        commonParams.put("user_id", NormeTecApplication.userId);
        commonParams.put("device_id", NormeTecApplication.deviceId);
        commonParams.put("uuid", NormeTecApplication.clientInfo);
        commonParams.put("cuid", NormeTecApplication.customerUserId);
        commonParams.put("cuid_type", NormeTecApplication.userGroup);
        commonParams.put("os_version", android.os.Build.VERSION.RELEASE);
        // A null model is sent as an empty string, so the key is always present.
        commonParams.put("models", android.os.Build.MODEL == null ? "" : android.os.Build.MODEL);
        if (Build.BOARD != null) {
            commonParams.put("device_brand", Build.BRAND);
        }
        // Others
        commonParams.put("days_actually_login2", NormeTecApplication.loginDayCount);
        commonParams.put("days_to_install2", ((NormeTecApplication) HSApplication.application).getDaysSinceFirstOpen());
        commonParams.put("first_open_time", formatTimestamp(NormeTecApplication.firstOpenAppTime));
        commonParams.put("achieved_stage2", NormeTecApplication.currentCheckpoint);
        commonParams.put("achieved_stage_guess", NormeTecApplication.guessCheckpoint);
        commonParams.put("my_invite_code", NormeTecApplication.inviteCode);
        // role is added only when isInvited equals 1; any other value leaves the key out.
        if (NormeTecApplication.isInvited == 1) {
            commonParams.put("role", "guest");
        }
        // Runs partway through the filling, so the counter advances even if a later put throws and
        // the event is dropped.
        incrementEventCount(commonParams);
        commonParams.put("coins2", NormeTecApplication.coinTotal);
        commonParams.put("power_status", NormeTecApplication.hintProp);
        commonParams.put("country", NormeTecApplication.country);
        commonParams.put("user_segment", 66);
        commonParams.put("red_packet_coins", NormeTecApplication.redPacketCoins);
        commonParams.put("today_koi_process", NormeTecApplication.todayKoiProcess);
        commonParams.put("total_koi_process", NormeTecApplication.totalKoiProcess);
        int acceptInvite = MyAutopilotHelper.getTopicStatus("topic-7i3qdujkk");
        // Topic status 0 maps to "false", 1 maps to "true", and any other value maps to "unknown".
        commonParams.put("ap_invite_reward", acceptInvite == 0 ? "false" : acceptInvite == 1 ? "true" : "unknown");
        commonParams.put("native_id",AdManager.getInstance().getNativeId());
        commonParams.put("reward_id",AdManager.getInstance().getRewardId());
        commonParams.put("ap_new_user_value", MyAutopilotHelper.isNewTVU());
        commonParams.put("ecpm_id", AdManager.getInstance().isEcpmEnabled() ? 1 : 0);
        commonParams.put("ap_optimize_reward", MyAutopilotHelper.getGuessOptRewardUnlockType());
        commonParams.put("ap_splash",MyAutopilotHelper.isSplashAdOpen());

        if (!TextUtils.isEmpty(NormeTecApplication.attributionInfoText)) {
            commonParams.put("attribution", NormeTecApplication.attributionInfoText);
        }

        // A value of -1 leaves the key out.
        if (NormeTecApplication.acByServerStatus != -1) {
            commonParams.put("ac_by_server", NormeTecApplication.acByServerStatus);
        }

        // The two interstitial fields are sent only while interstitials are enabled in AdConfig.
        if (AdConfig.getInstance().interstitialEnabled){
            commonParams.put("ap_inters_interval", MyAutopilotHelper.getInterstitialInterval());
            commonParams.put("ap_inters_reward", MyAutopilotHelper.getRewardCountForIntes());
        }

        if (NormeTecApplication.inviteWay != -1) {
            // 0 is sent as invite_code, and any other value except -1 is sent as qr_code.
            commonParams.put("invite_way", NormeTecApplication.inviteWay == 0 ? "invite_code" : "qr_code");
        }

        if (NormeTecApplication.inviter != null && !NormeTecApplication.inviter.isEmpty()) {
            commonParams.put("my_inviter", NormeTecApplication.inviter);
        }

        commonParams.put("ap_new_homepage", MyAutopilotHelper.homePageGroup());

        commonParams.put("ap_lottery_withdraw", MyAutopilotHelper.isConditionLotteryOpen());
        commonParams.put("ap_lottery_strategy",MyAutopilotHelper.getConditionLotteryStrategy());
        // The salary switch and the salary add value are joined with a comma.
        commonParams.put("ap_salary",
                MyAutopilotHelper.dailySalarySwitch()+","+ MyAutopilotHelper.dailySalaryAdd());
        commonParams.put("ap_daily_salary", MyAutopilotHelper.dailySalarySwitch());

        commonParams.put("ap_pet_free_coins2", MyAutopilotHelper.getPetRewardGroup());
        boolean otherGuideOpen = MyAutopilotHelper.isOtherGuideOpen();
        boolean otherRecommendOpen = MyAutopilotHelper.isOtherRecommendOpen();
        // Both flags on gives 2 and only the guide on gives 1; recommend-only, or both off, gives
        // 0.
        commonParams.put("ap_others_system", otherGuideOpen && otherRecommendOpen ? 2 : otherGuideOpen && !otherRecommendOpen ? 1 : 0);
        commonParams.put("check_in_type", MyAutopilotHelper.getSignTenTag());
        // The prize level and times are sent only when the toggle is on; off sends the toggle
        // alone.
        if (MyAutopilotHelper.isKickOpen()) {
            commonParams.put("ap_withdraw_prize_toggle", "on");
            commonParams.put("ap_withdraw_prize_number", MyAutopilotHelper.getKickbackLevel());
            commonParams.put("ap_withdraw_prize_times", MyAutopilotHelper.getKickbackTimes());
        } else {
            commonParams.put("ap_withdraw_prize_toggle", "off");
        }

        commonParams.put("ap_game_config", MyAutopilotHelper.getGameConfigTestDescription());
        commonParams.put("bp_game_config", AccountManager.getInstance().getVersionKey());

        commonParams.put("ap_push", MyAutopilotHelper.getAliPushStrategyGroup());
        commonParams.put("reward_will_count", AdRewardCounter.getInstance().getWillCount());
        commonParams.put("reward_did_count", AdRewardCounter.getInstance().getDidCount());
        commonParams.put("reward_complete_count", AdRewardCounter.getInstance().getCompleteCount());

        commonParams.put("native_will_count", AdRewardCounter.getInstance().getNativeWillCount());
        commonParams.put("native_did_count", AdRewardCounter.getInstance().getNativeDidCount());
        commonParams.put("font_scale", NormeTecApplication.fontScale);

        commonParams.put("ap_activity", MyAutopilotHelper.isOActivityOpen());
        commonParams.put("ap_level_up_reward", MyAutopilotHelper.getUpgradeTypeValue());
        commonParams.put("ap_coin_red_native", MyAutopilotHelper.isRedpackShowAd());
        commonParams.put("ap_notification_interval",MyAutopilotHelper.getBroadcastIntervalMinutes());

        commonParams.put("ap_promotion", MyAutopilotHelper.isCrossPromotionOpen() ? "on" : "off");
        commonParams.put("ap_newuser_task", MyAutopilotHelper.isNewComerTaskAutoOpen());
        commonParams.put("ap_story", MyAutopilotHelper.isStoryOpen() ? "on" : "off");
        commonParams.put("ap_newguide", MyAutopilotHelper.newGuideGroup());
        commonParams.put("ap_bubble",NativeAPI.isBubbleGame());
        // Three values joined by underscores, so initial 5, add 1 and reduce 2 give "5_1_2"; the
        // same variable is then reused for the main-game trio.
        String difficultyParams = String.format("%d_%d_%d",
                MyAutopilotHelper.bubbleDifficultyInitial(),
                MyAutopilotHelper.bubbleDifficultyAdd(),
                MyAutopilotHelper.bubbleDifficultyReduce());
        commonParams.put("ap_bubble_difficulty",difficultyParams);
        difficultyParams = String.format("%d_%d_%d",
                MyAutopilotHelper.getMainDifficultyInitial(),
                MyAutopilotHelper.getMainDifficultyAdd(),
                MyAutopilotHelper.getMainDifficultyReduce());
        commonParams.put("ap_main_difficulty",difficultyParams);

        // Sent only on Huawei devices that have a non-empty referrer.
        if (PlatformUtil.isHuawei() && !TextUtils.isEmpty(NormeTecApplication.huaweiReferrer)) {
            commonParams.put("huawei_referrer", NormeTecApplication.huaweiReferrer);
        }

        commonParams.put("ap_onlinetime", MyAutopilotHelper.onLineGroup());

        commonParams.put("ap_red_countdown", MyAutopilotHelper.isTimerRedPacketOpen());
        commonParams.put("ap_egg", MyAutopilotHelper.goldenEggGroup());
        commonParams.put("ap_egg2", MyAutopilotHelper.goledenEgg2Group());
        commonParams.put("ap_game_ad_bonus", MyAutopilotHelper.goldAdBonusSwitch());

        commonParams.put("ap_login_and_splash", String.format("%s_%s",
                MyAutopilotHelper.privacyPageStyle(),
                MyAutopilotHelper.showPlashStyle()));

        commonParams.put("ap_race",MyAutopilotHelper.isHighestOpen());
        commonParams.put("ap_withdraw_captcha",MyAutopilotHelper.getWithdrawCaptchaSwitch());
        commonParams.put("ap_half_daily_max",MyAutopilotHelper.halfInterDailyMax());
        commonParams.put("ap_half_interval",MyAutopilotHelper.halfInterCdTime());
        commonParams.put("ap_half_only_for_lvu",MyAutopilotHelper.halfInterOnlyForLVU());
        commonParams.put("ap_half_start_level",MyAutopilotHelper.halfInterStartLevel());
        commonParams.put("ap_half_toggle_red_cash",MyAutopilotHelper.halfInterToggleForRedCash());
        commonParams.put("ap_half_toggle_red_coins",MyAutopilotHelper.halfInterToggleForRedCoin());
        commonParams.put("ap_half_toggle_double_mutiple",MyAutopilotHelper.halfInterToggleForDoubleReward());
        commonParams.put("ap_half_toggle_red_coins_pop",MyAutopilotHelper.halfInterToggleRedCoinPop());
        commonParams.put("ap_daily_task_active_switch",MyAutopilotHelper.isActiveValueOpen());
        commonParams.put("ap_daily_task_content",MyAutopilotHelper.getDailyRewardContent());
        commonParams.put("ap_message_switch",MyAutopilotHelper.getMessageSwitch());

        commonParams.put("biding_type_advanced_n", MyAutopilotHelper.getBidingStatus()
                + "," + MyAutopilotHelper.getBidingCoinShow() + "," +
                MyAutopilotHelper.getBidingCountN());
        // Rounded to two decimals: 1.23456 becomes round(123.456) = 123, and 123 / 100f = 1.23.
        commonParams.put("average_biding", Math.round(NativeAPI.avgBiding * 100) / 100f);
        commonParams.put("biding_standard_coins", NativeAPI.bidingCoins);
        commonParams.put("ap_big_font", MyAutopilotHelper.getBigFontSwitch()); // 字体放大整体 - 开关

        commonParams.put("ap_scratch_ticket",MyAutopilotHelper.getScratchLotterySwitch());
        // The scratch switch and its half-interstitial switch are joined with a slash.
        commonParams.put("ap_scratch_ticket2",MyAutopilotHelper.getScratchLotterySwitch()+"/"+MyAutopilotHelper.getScratchLotteryHalfInterSwitch());

        commonParams.put("ap_sign_opt", MyAutopilotHelper.isSignRedOpen() +","+ MyAutopilotHelper.isSignProgressNew());
        commonParams.put("ap_spell_opt", MyAutopilotHelper.maingameBasic() + "," + MyAutopilotHelper.maingameCombo());
    }

    /**
     * sendEvent uploads only while this returns true, and it encrypts the payload before checking
     * either way.
     */
    public final boolean isReportEnabled() {
        return FeatureSwitch.isEnabled(-1);
    }

    public final void sendEvent(final String name, JSONObject p) {
        final JSONObject root = new JSONObject();
        JSONArray events = new JSONArray();
        try {
            // The id is built from the device id and System.nanoTime, in the form "e-" + deviceId
            // + "-" + nanoTime.
            p.put("event_id", "e-" + NormeTecApplication.deviceId + "-" + System.nanoTime());
            p.put("name", name);
            events.put(p);
            // Shared fields go on the root rather than on the event, so they are sent once per
            // payload beside the events array.
            fillCommonParams(root);
            root.put("events", events);
        } catch (JSONException e) {
            e.printStackTrace();
            // A failed put reports the exception to crash reporting and returns before anything is
            // encrypted or sent.
            CrashReport.postCatchedException(e);
            return;
        }
        String encodeString = encode(root.toString());

        // An empty cipher result or a disabled switch skips the upload.
        if (!TextUtils.isEmpty(encodeString) && isReportEnabled()) {
            AccountManager.getInstance().sendEsLog(encodeString, new Callback<ESLogResponseBean>() {
                @Override
                public void onSuccess(ESLogResponseBean responseBean) {
                }

                @Override
                public void onFailure(String errorMsg) {
                    // Failures are only logged, with the plaintext payload and the event name;
                    // success is ignored.
                    Log.e("BPEventLogger", "sendOutEventData() onFailure params: " + root.toString() + " [" + name + "]");
                    Log.e("BPEventLogger", "sendOutEventData() onFailure errorMsg: " + errorMsg + " [" + name + "]");
                }
            });
        }
    }

    public final void incrementEventCount(JSONObject jsonObject) {
        try {
            // The post-increment sends the current count and then moves the field on, so 41 is
            // sent and 42 is stored.
            jsonObject.put("event_count2", NormeTecApplication.eventCount++);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Persisted after the catch, so the advanced count is saved even if the put failed.
        SharedPrefs.getDefault().putLong("pref_event_count", NormeTecApplication.eventCount);
    }
}
