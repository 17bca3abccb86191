/*
 * Exposes remote experiment settings and event reporting through static members. Each feature
 * group gets a ConfigReader from Autopilot.getInstance(), kept in a static field, along with its
 * key constants and getters that read a boolean, string or number with a local default. Numeric
 * settings arrive as doubles, and most getters truncate them to int. logAppEvent and logTopicEvent
 * route named events to the shared Tracker or to a topic reader's fetch, filtered by the static
 * event-name arrays. getTopicStatus turns six known topics into a status code, and the two listen
 * methods register one-shot listeners that pass fetch completion on to the push and server-config
 * managers.
 */
package com.cyvovia.normetec.common.utils;

import app.autopilot.Autopilot;
import app.autopilot.ConfigReader;
import app.autopilot.ConfigStatus;
import app.autopilot.Tracker;
import app.ad.sdk.remote.RemoteConfig;
import normetec.ads.AdManager;
import normetec.config.ServerConfigManager;
import normetec.push.PushManager;
import pushtoken.PushFacade;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, so all state lives in the reader, tracker and array fields. Their
 * initializers run once, in textual order, when the class is first initialized, so touching any
 * member runs every getConfigReader call below. Methods may use fields declared further down, such
 * as notificationTopic, soundOptimismTopic or fortuneFishTopic, because class initialization
 * finishes before any of these methods can be called.
 */
public class MyAutopilotHelper {

    public static final String TAG = "MyAutopilotHelper";

    //游戏配置类
    public static final String WITHDRAW_CONFIG_VERSION = "withdraw_config_version";
    public static final String COMMON_CONFIG_VERSION = "common_config_version";
    public static final String COMMON_CHANGE_TOGGLE = "common_change_toggle";

    //配置类topic
    public static final String GAME_CONFIG_TEST_TOPIC = "";
    /**
     * Shared by getConfigVersion, getWithdrawVersion and getCommonChangeToggle, and watched by
     * listenConfigTopics for the end of a fetch.
     */
    public static ConfigReader gameConfigTestTopic =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.GAME_CONFIG_TEST_TOPIC);

    //****插屏广告弹出间隔时间配置
    public static final String INTERSTITIAL_TEST_TOPIC = "";
    /**
     * Backs the two interstitial getters below; both read doubles and truncate them to int.
     */
    public static ConfigReader interstitialAdTopic =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.INTERSTITIAL_TEST_TOPIC);
    public static int getInterstitialInterval(){
        // The cast truncates toward zero, so a remote 5000.9 becomes 5000; 5000.0 is the default
        // handed to getDouble.
        return (int) MyAutopilotHelper.interstitialAdTopic.getDouble("interval",5000.0);
    }
    public static int getRewardCountForIntes(){
        // Same truncation as the interval; a remote 2.6 gives 2, and the default is 2.
        return (int)MyAutopilotHelper.interstitialAdTopic.getDouble("reward_nohp_count",2.0);
    }


    //宠物类
    public static final String PET_REWARD_TOPIC = "";
    public static final String PET_REWARD_TOPIC_V2 = "";
    /**
     * isPetRewardOpen reads its switch from this reader, and logTopicEvent routes pet events to
     * it. getTopicStatus also maps PET_REWARD_TOPIC here.
     */
    public static ConfigReader petRewardTopic =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.PET_REWARD_TOPIC);
    /**
     * getPetRewardGroup reads from this second reader rather than from petRewardTopic, so the pet
     * switch and the pet group can come from different topic experiments.
     */
    public static ConfigReader petRewardTopicV2 =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.PET_REWARD_TOPIC_V2);
    public static final String PET_REWARD_SWITCH_VARIATIONS_NAME = "pet_toggle";
    public static final String PET_REWARD_GROUP = "pet_free_coins";
    /**
     * logTopicEvent sends these names to petRewardTopic. Arrays.asList wraps this array instead of
     * copying it, so a change to its elements is seen on the next lookup.
     */
    public static String[] topicEventList_petReward = {"pet_reward_click"};

    public static int getPetRewardGroup(){
        // The group number is truncated to int and defaults to 0 when the reader has none.
        return (int)MyAutopilotHelper.petRewardTopicV2.getDouble(PET_REWARD_GROUP,0.0);
    }

    // 图画猜词
    public static final String PIC_WORD_TOPIC = "";
    /**
     * Read by isJudgeOpen, getJudgeDifficulty and the two judge auto-fit getters; getTopicStatus
     * maps PIC_WORD_TOPIC here. No event list sends to it.
     */
    public static ConfigReader picWordTopic =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.PIC_WORD_TOPIC);
    public static final String PIC_WORD_SWITCH_VARIATIONS_NAME = "judge_toggle";
    public static final String PIC_WORD_DIFFICULTY_VARIATIONS_NAME = "difficulty";
    public static final String PIC_WORD_AUTO_FIT = "";
    public static final String PIC_WORD_AUTO_DIFFICULTY_CARIATIONS_NAME = "auto_fit_difficulty";

    //古诗猜诗
    public static final String POETRY_WORD_TOPIC = "";
    /**
     * Used by the poetry getters, by logTopicEvent for the poetry event names, and by
     * getTopicStatus for POETRY_WORD_TOPIC.
     */
    public static ConfigReader poetryWordTopic =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.POETRY_WORD_TOPIC);
    public static final String POETRY_WORD_SWITCH_VARIATIONS_NAME = "poetry_toggle";
    /**
     * The six poetry names logTopicEvent forwards to poetryWordTopic; a name here is checked only
     * after the pet list fails to match.
     */
    public static String[] topicEventList_poetry = {"game_start_poem", "fail_reward_click_poem",
                                                    "fail_reward_show_poem", "win_rewardpage_show_poem",
                                                    "win_rewardpage_click_poem", "win_rewardcard_show_poem"};
    public static final String POETRY_WORD_DIFFICULTY_VARIATIONS_NAME = "difficulty";
    public static final String POETRY_WORD_AUTO_FIT = "";
    public static final String POETRY_WORD_AUTO_DIFFICULTY_VARIATIONS_NAME = "auto_fit_difficulty";

    //广告弹出页
    public static final String AD_TOAST_TOPIC = "";
    /**
     * The three integer values read through this reader each default to 0.
     */
    public static ConfigReader adToastTopic =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.AD_TOAST_TOPIC);
    public static final String AD_TOAST_INTERSTITIAL_TIPS = "interstitial_tips";
    public static final String AD_TOAST_REWARD_TIPS = "reward_tips";
    public static final String AD_TOAST_INTERSTITIAL_COINS = "interstitial_coins";

    public static int adToastInterstitialCoins(){
        // A remote 15.0 yields 15; a fractional 15.8 is cut to 15, not rounded.
        return (int)MyAutopilotHelper.adToastTopic.getDouble(AD_TOAST_INTERSTITIAL_COINS,0.0);
    }
    public static int adToastInterstitialTips(){
        return (int)MyAutopilotHelper.adToastTopic.getDouble(AD_TOAST_INTERSTITIAL_TIPS,0.0);
    }
    public static int adToastRewardTips(){
        return (int)MyAutopilotHelper.adToastTopic.getDouble(AD_TOAST_REWARD_TIPS,0.0);
    }

    //日历
    public static final String CALENDAR_TOPIC = "";
    /**
     * isCalendarOpen reads this reader, and logTopicEvent routes the calendar events to it;
     * getTopicStatus has no branch for it.
     */
    public static ConfigReader calendarTopic =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.CALENDAR_TOPIC);
    public static final String CALENDAR__SWITCH_NAME = "calendar_toggle";
    /**
     * Checked third in logTopicEvent, after the pet and poetry lists.
     */
    public static String[] topicEventList_calendar = {"calendar_show", "calendar_click", "calendar_close"};

    //bgm
    public static final String BGM_TOPIC = "";
    /**
     * The bgm getters read keys "poetry", "main" and "judge" through this reader using literal
     * strings, not constants, each defaulting to 0.
     */
    public static ConfigReader bgmTopic =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.BGM_TOPIC);

    //原生广告叉号
    public static final String NATIVE_AD_CLOSE_TOPIC = "";
    /**
     * Holds the native-ad close switch for isNativeAdCanClose and getTopicStatus, and receives the
     * native ad events from logTopicEvent.
     */
    public static ConfigReader nativeAdCloseTopic =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.NATIVE_AD_CLOSE_TOPIC);
    public static final String NATIVE_AD_CLOSE_SWITCH_NAME = "native_close";
    public static String[] topicEventList_nativeAdClose = {"native_click", "native_close"};

    public static final String NATIVE_AD_CLOSE_BTN_TOPIC = "";
    /**
     * A separate reader from nativeAdCloseTopic, read only by isNativeAdCloseBtnFeatureOpen with
     * its own key.
     */
    public static ConfigReader nativeAdCloseBtnTopic =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.NATIVE_AD_CLOSE_BTN_TOPIC);
    public static final String NATIVE_AD_CLOSE_BTN_VALUE = "switch";

    //首页
    public static final String HOME_PAGE_TOPIC = "";
    /**
     * homePageGroup reads HOME_GROUP here and returns -1 when no group is set.
     */
    public static ConfigReader homePageTopic =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.HOME_PAGE_TOPIC);
    public static final String HOME_GROUP = "home_group";
    public static final String ONLINE_TOPIC = "";
    /**
     * onLineGroup reads ONLINE_GROUP_VALUE through this reader, also defaulting to -1.
     */
    public static ConfigReader onlineTopic =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.ONLINE_TOPIC);
    public static final String ONLINE_GROUP_VALUE = "online_group";

    //开屏拉开页
    public static final String SPLASH_AD_TEST_TOPIC = "";
    /**
     * isSplashAdOpen reads an int variant through this reader, not a boolean.
     */
    public static ConfigReader  splashAdTestTopic =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.SPLASH_AD_TEST_TOPIC);
    public static final String SPLASH_AD_VARITION_NAME = "splash_toggle";

    //登录优化
    public static final String LOGIN_OPT_TOPIC = "";
    /**
     * One reader serves two keys: LOGIN_OPT_SPLASH for the splash style and LOGIN_OPT_UI for the
     * privacy page style.
     */
    public static ConfigReader loginUITopic =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.LOGIN_OPT_TOPIC);
    public static final String LOGIN_OPT_SPLASH = "splash_optimize";// old, new
    public static final String LOGIN_OPT_UI = "login_ui"; // old, new1, new2

    //金蛋2
    public static final String GOLDEN_EGG_2 = "";
    /**
     * goledenEgg2Group reads EGG2_GROUP through this reader as a boolean, not as a number.
     */
    public static ConfigReader goldenEgg2Topic =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.GOLDEN_EGG_2);
    public static final String EGG2_GROUP = "egg2_group";

    // 验证码
    public static final String WITHDRAW_CAPTCHA_TOPIC = "";
    /**
     * Read only by getWithdrawCaptchaSwitch.
     */
    public static ConfigReader withdrawCaptchaTopic =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.WITHDRAW_CAPTCHA_TOPIC);
    public static final String WITHDRAW_CAPTCHA_TOGGLE = "withdraw_captcha_toggle";

    //最高列表
    public static final String HIGHEST_EXAM_TOPIC = "";
    public static ConfigReader highestTopic =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.HIGHEST_EXAM_TOPIC);
    public static final String HIGHEST_OPEN = "switch";

    //红包宝箱
    public static final String RED_PACK_ACT_TOPIC = "";
    /**
     * Serves isRedpackActOpen, the red pack branch of getTopicStatus and the red pack events in
     * logTopicEvent.
     */
    public static ConfigReader redpackActTopic =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.RED_PACK_ACT_TOPIC);
    public static final String RED_PACK_TOGGLE_VARIATION_NAME = "red_packet_toggle";
    public static String[] topicEventList_redpack = {"red_show", "red_open_click"};

    //邀请分享
    public static final String INVITE_SHARE_TOPIC = "";
    /**
     * Serves isInviteShareRewardOpen and the invite branch of getTopicStatus; no event list routes
     * to it.
     */
    public static ConfigReader inviteShareTopic =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.INVITE_SHARE_TOPIC);
    public static final String INVITE_SHARE_VARIATION_NAME = "invite_switch";

    //新手引导
    public static final String NEW_GUIDE_TOPIC = "";
    /**
     * One reader, two keys: a numeric guide group and a boolean back-press toggle.
     */
    public static ConfigReader newGuideTopic =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.NEW_GUIDE_TOPIC);
    public static final String NEW_GUIDE_GROUP_TOGGLE = "guide";
    public static final String PRESS_BACK_POP_WINDOW_TOGGLE = "back";

    //其他游戏引导
    public static final String OTHERS_GUIDE_POP_TOPIC = "";
    /**
     * Both keys here are booleans that default to false.
     */
    public static ConfigReader othersGuidePopTopic =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.OTHERS_GUIDE_POP_TOPIC);
    public static final String OTHERS_GUIDE_TOGGLE = "others_guide_toggle";
    public static final String OTHERS_POPUP_TOGGLE = "others_popup_toggle";

    //事件上报
    public static Tracker eventLogger = Autopilot.getInstance().getTracker();


    ///-------------------------------------------事件统计------------------------------------------

    public static String[] appEventList = {
            "game_start",
            "game_win",
            "reward_will_show",
            "reward_did_show",
            "native_will_show",
            "native_did_show",
            "bt_home_dailytask",
            "withdraw_success",
            "game_start_guess",
            "game_win_guess",
            "bt_home_guess",
            "game_hint",
            "game_hint1_guess",
            "game_hint2_guess",
            "bt_home_judge",
            "bt_home_poem",
            "game_win_poem",
            "inters_did_show",
            "coins_add",

    };


    public static final String BUBBLE_TOPIC = "";
    /**
     * The six BUBBLE_ keys below are all read through this one reader.
     */
    public static ConfigReader bubbleTopic =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.BUBBLE_TOPIC);
    public static final String BUBBLE_ON_TOG = "bubble";
    public static final String BUBBLE_CLARIFY = "clarify";
    public static final String BUBBLE_DIFFICULTY_THRESHOLD = "threshold";
    public static final String BUBBLE_DIFFICULTY_INITIAL = "initial";
    public static final String BUBBLE_DIFFICULTY_ADD = "difficulty_add";
    public static final String BUBBLE_DIFFICULTY_REDUCE = "difficulty_reduce";

    public static boolean isBubbleGame(){
        // The flag defaults to false, so the bubble game stays off unless the reader supplies
        // true.
        return MyAutopilotHelper.bubbleTopic.getBoolean(BUBBLE_ON_TOG,false) ;
    }
    public static int bubbleDifficultyThreshold(){
        return (int)MyAutopilotHelper.bubbleTopic.getDouble(BUBBLE_DIFFICULTY_THRESHOLD,0.0);
    }
    public static int bubbleDifficultyInitial(){
        // The int default 2 is widened to 2.0 for getDouble, then the result is truncated back to
        // int.
        return (int)MyAutopilotHelper.bubbleTopic.getDouble(BUBBLE_DIFFICULTY_INITIAL,2);
    }
    public static int bubbleDifficultyAdd(){
        // 9999 is the default, the same as for the reduce value below, while the threshold
        // defaults to 0.
        return (int)MyAutopilotHelper.bubbleTopic.getDouble(BUBBLE_DIFFICULTY_ADD,9999);
    }
    public static int bubbleDifficultyReduce(){
        return (int)MyAutopilotHelper.bubbleTopic.getDouble(BUBBLE_DIFFICULTY_REDUCE,9999);
    }
    public static boolean bubbleNewStyle(){
        // Reads the BUBBLE_CLARIFY key, defaulting to false.
        return MyAutopilotHelper.bubbleTopic.getBoolean(BUBBLE_CLARIFY,false) ;
    }

    /**
     * Accepts only names listed in appEventList (19 entries) and drops any other name silently.
     * Every accepted event goes to the shared eventLogger Tracker, created once at class
     * initialization. The three ad-show events and coins_add record a number taken from
     * eventValue; every other accepted name is logged as a bare event.
     */
    public static void logAppEvent(String eventName, JSONObject eventValue)
    {
        // contains compares with equals over the wrapped array; a null eventName matches no entry,
        // so nothing is logged.
        if (Arrays.asList(MyAutopilotHelper.appEventList).contains(eventName)) {
            String blogInfo = "(AP_App) ".concat(eventName);
            // Each of the three ad-show names records the JSON "biding" number twice: once under
            // its own name and once under the shared "ad_did_show" name. That shared name
            // therefore collects the values of all three ad types.
            if (eventName.equals("reward_did_show") || eventName.equals("native_did_show") || eventName.equals("inters_did_show")) {
                // Without a value object these events log nothing at all, not even the bare event
                // name.
                if(eventValue == null){
                    return;
                }
                try {
                    // getDouble is evaluated before logValue runs, so a missing or non-numeric
                    // "biding" throws here and neither value is recorded. org.json's getDouble
                    // also parses numeric strings, so {"biding":"12.5"} logs 12.5.
                    MyAutopilotHelper.eventLogger.logValue(eventName, eventValue.getDouble("biding"));
                    eventLogger.logValue("ad_did_show", eventValue.getDouble("biding"));
                }
                catch (JSONException e)
                {
                    // The exception is printed and swallowed, so callers never learn that the
                    // value was not recorded.
                    e.printStackTrace();
                }
            }else if(eventName.equals("coins_add")){
                try{
                    // Logs the "add_num2" field under coins_add; for example, {"add_num2":50}
                    // records 50.0.
                    MyAutopilotHelper.eventLogger.logValue(eventName, eventValue.getDouble("add_num2"));
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }else {
                // Any other listed name is recorded without a value, and eventValue is ignored for
                // it.
                MyAutopilotHelper.eventLogger.logEvent(eventName);
            }
        }
    }

    //插屏半屏广告点击
    public static void logHalfInterClickEvent(){
        // This name is not in appEventList and bypasses logAppEvent's filter, going straight to
        // the Tracker.
        eventLogger.logEvent("ad_inter_half_click");
    }
    //插屏半屏广告展示
    public static void logHalfInterShowEvent(){
        // Like the click event, this is logged directly with no filter and no value.
        eventLogger.logEvent("ad_inter_half_did_show");
    }
    public static void logTopicEvent(String eventName, JSONObject eventValue)
    {
        // Stays null unless some topic event list contains eventName; the null check below then
        // makes unknown names a no-op.
        ConfigReader reader = null;

        // The lists are tried in a fixed order (pet, poetry, calendar, native ad close, red pack)
        // and the first match picks the reader. For example, "calendar_click" misses the first two
        // lists, matches the third, and leads to calendarTopic.fetch("calendar_click").
        if (Arrays.asList(MyAutopilotHelper.topicEventList_petReward).contains(eventName)) {
            String blogInfo = "(AP_Topic) ".concat(eventName);
            reader = petRewardTopic;
        } else if (Arrays.asList(MyAutopilotHelper.topicEventList_poetry).contains(eventName)) {
            String blogInfo = "(AP_Topic) ".concat(eventName);
            reader = poetryWordTopic;
        } else if (Arrays.asList(MyAutopilotHelper.topicEventList_calendar).contains(eventName)) {
            String blogInfo = "(AP_Topic) ".concat(eventName);
            reader = calendarTopic;
        } else if (Arrays.asList(MyAutopilotHelper.topicEventList_nativeAdClose).contains(eventName)) {
            String blogInfo = "(AP_Topic) ".concat(eventName);
            reader = nativeAdCloseTopic;
        } else if (Arrays.asList(MyAutopilotHelper.topicEventList_redpack).contains(eventName)) {
            String blogInfo = "(AP_Topic) ".concat(eventName);
            reader = redpackActTopic;
        }

        // A null eventName also ends here, because contains(null) finds nothing in these lists.
        if(reader == null){
            return;
        }
        // The event name is passed to the chosen reader's fetch; the Tracker is not used on this
        // path.
        reader.fetch(eventName);
    }

    // 返回 1 开启，0 关闭，-1 未取得远端配置，-2 未知 topic
    public static int getTopicStatus(String topicName)
    {
        // Each known topic constant is compared to topicName with equals, in order, and the first
        // equal one picks both the reader and its switch key. Only six topics are handled, and a
        // null topicName fails every check and yields -2.
        ConfigReader reader;
        String variationName;
        if (PET_REWARD_TOPIC.equals(topicName)) {
            reader = petRewardTopic;
            variationName = PET_REWARD_SWITCH_VARIATIONS_NAME;
        } else if (PIC_WORD_TOPIC.equals(topicName)) {
            reader = picWordTopic;
            variationName = PIC_WORD_SWITCH_VARIATIONS_NAME;
        } else if (POETRY_WORD_TOPIC.equals(topicName)) {
            reader = poetryWordTopic;
            variationName = POETRY_WORD_SWITCH_VARIATIONS_NAME;
        } else if (NATIVE_AD_CLOSE_TOPIC.equals(topicName)) {
            reader = nativeAdCloseTopic;
            variationName = NATIVE_AD_CLOSE_SWITCH_NAME;
        } else if (RED_PACK_ACT_TOPIC.equals(topicName)) {
            reader = redpackActTopic;
            variationName = RED_PACK_TOGGLE_VARIATION_NAME;
        } else if (INVITE_SHARE_TOPIC.equals(topicName)) {
            reader = inviteShareTopic;
            variationName = INVITE_SHARE_VARIATION_NAME;
        } else {
            return -2;
        }

        // The switch is consulted only when the reader reports remote config and an assigned
        // variation. Otherwise the result is -1, whatever value the switch would give.
        ConfigStatus status = reader.getStatus();
        if (status.isRemoteConfig() && status.hasGotVariation()) {
            // Inside that gate the default is true, so a variation that lacks the key counts as
            // on. A variation with pet_toggle set to false returns 0, while one without pet_toggle
            // returns 1.
            if (reader.getBoolean(variationName, true)) {
                return 1;
            }
            return 0;
        }
        return -1;
    }


    ///----------------------------------------------配置------------------------------------------------------

    public static int getConfigVersion()
    {
        // Truncated to int with default 0; getFinalConfigVersion adds a region base to this value.
        return (int)gameConfigTestTopic.getDouble(COMMON_CONFIG_VERSION,0.0);
    }
    public static int getWithdrawVersion()
    {
        // Withdraw config version, truncated to int, default 0.
        return (int)gameConfigTestTopic.getDouble(WITHDRAW_CONFIG_VERSION,0.0);
    }
    public static int getCommonChangeToggle()
    {
        // Defaults to 1, not 0 like the two version getters above.
        return (int)gameConfigTestTopic.getDouble(COMMON_CHANGE_TOGGLE,1.0);
    }

    public static int getFinalConfigVersion(){
        // Adds a region base, so versions from the two regions cannot collide while the remote
        // value stays below 10000. A remote version of 7 gives 20007 overseas and 10007 otherwise.
        if(AdManager.getInstance().isOverseas()){
            return 20000 + MyAutopilotHelper.getConfigVersion();
        }else {
            return 10000 + MyAutopilotHelper.getConfigVersion();
        }
    }

    public static String getGameConfigTestDescription(){
        // Joins the three values with commas; domestic version 7, withdraw version 3 and toggle 1
        // give "10007,3,1". listenConfigTopics builds the same triple.
        return MyAutopilotHelper.getFinalConfigVersion() + "," + MyAutopilotHelper.getWithdrawVersion()+ "," +MyAutopilotHelper.getCommonChangeToggle();
    }

    ///----------------------------------------------画说猜语------------------------------------------------------
    public static boolean isJudgeOpen()
    {
        // Both the global RemoteConfig flag and the topic switch are read before they are
        // combined, and both must be true. The topic switch defaults to true, so the global flag
        // alone decides when the reader has no value.
        boolean globalSwitcher = RemoteConfig.getBoolean(true, new String[]{});

        boolean result = picWordTopic.getBoolean(PIC_WORD_SWITCH_VARIATIONS_NAME, true);
        return result && globalSwitcher;

    }

    public static boolean isPicidiomOpen(){
        // Makes the same RemoteConfig call as isJudgeOpen, without the topic switch, so it can be
        // true while isJudgeOpen is false.
        return RemoteConfig.getBoolean(true, new String[]{});
    }
    public static String getJudgeDifficulty()
    {
        // Returns the difficulty string as stored, defaulting to an empty string.
        return picWordTopic.getString(PIC_WORD_DIFFICULTY_VARIATIONS_NAME, "");
    }

    public static boolean getJudgeAutoFit(){
        // The auto-fit flag defaults to true.
        return MyAutopilotHelper.picWordTopic.getBoolean(PIC_WORD_AUTO_FIT,true);
    }

    public static String getJudgeAutoDifficults(){
        // Returns the string unparsed, defaulting to an empty string.
        return MyAutopilotHelper.picWordTopic.getString(PIC_WORD_AUTO_DIFFICULTY_CARIATIONS_NAME,"");
    }

    ///----------------------------------------------诗词达人------------------------------------------------------
    public static boolean isPoetryOpen(){
        // Defaults to true, the same default getTopicStatus uses for this switch once a variation
        // is present.
        return poetryWordTopic.getBoolean(POETRY_WORD_SWITCH_VARIATIONS_NAME, true);
    }
    public static int getPoetryBgmValue() {
        // Each bgm getter truncates its double to int and defaults to 0.
        return (int)bgmTopic.getDouble("poetry", 0.0);
    }
    public static int getMainBgmValue() {
        return (int)bgmTopic.getDouble("main", 0.0);
    }
    public static int getJudgeBgmValue() {
        return (int)bgmTopic.getDouble("judge", 0.0);
    }

    public static String getPoetryDiffculty()
    {
        // Returned as stored, with an empty-string default.
        return poetryWordTopic.getString(POETRY_WORD_DIFFICULTY_VARIATIONS_NAME, "");
    }

    public static boolean getPoetryAutoFit(){
        // Defaults to true, like the judge auto-fit flag.
        return MyAutopilotHelper.poetryWordTopic.getBoolean(POETRY_WORD_AUTO_FIT,true);
    }

    public static String getPoetryAutoDifficults(){
        // Returns the auto-difficulty string unparsed, defaulting to an empty string.
        return MyAutopilotHelper.poetryWordTopic.getString(POETRY_WORD_AUTO_DIFFICULTY_VARIATIONS_NAME,"");
    }


    ///--------------------------------------------留存-日历------------------------------------------------------
    public static boolean isCalendarOpen()
    {
        // Defaults to true, so the calendar shows when the reader has no value.
        return MyAutopilotHelper.calendarTopic.getBoolean(CALENDAR__SWITCH_NAME, true);

    }

    ///----------------------------------------------原生广告叉号------------------------------------------------------
    public static boolean isNativeAdCanClose()
    {
        // Defaults to false, so the close button stays off unless the reader supplies true.
        return MyAutopilotHelper.nativeAdCloseTopic.getBoolean(NATIVE_AD_CLOSE_SWITCH_NAME,false);
    }

    public static boolean isNativeAdCloseBtnFeatureOpen()
    {
        // Reads through nativeAdCloseBtnTopic, not nativeAdCloseTopic.
        return MyAutopilotHelper.nativeAdCloseBtnTopic.getBoolean(NATIVE_AD_CLOSE_BTN_VALUE,false);
    }

    public static String getWithDrawPageType()
    {
        // Returns a fixed empty string and reads no topic.
        return "";
    }

    ///----------------------------------------------首页------------------------------------------------------
    public static int homePageGroup()
    {
        // -1 is the default, standing for no assigned home group.
        return (int)MyAutopilotHelper.homePageTopic.getDouble(HOME_GROUP,-1.0);
    }
    public static boolean redGroupOpen(){
        // Returns a fixed false and reads no topic.
        return false;
    }


    ///----------------------------------------------开屏广告------------------------------------------------------
    public static int isSplashAdOpen()
    {
        // Returns an int variant truncated from a double, defaulting to 2.
        return (int)splashAdTestTopic.getDouble(SPLASH_AD_VARITION_NAME, 2.0);
    }
    ///----------------------------------------------通知栏------------------------------------------------------
    public static int getBroadcastIntervalMinutes()
    {
        // Reads notificationTopic, declared near the end of the class. A missing value yields -1
        // and a remote 30.9 yields 30.
        int interval = (int)MyAutopilotHelper.notificationTopic.getDouble(NOTIFICATION_INTERVAL, -1.0);
        String blogInfo = "interval:" + interval;
        return interval;
    }

    ///----------------------------------------------开屏页优化------------------------------------------------------
    public static String showPlashStyle()
    {
        // Returns the raw style, defaulting to "old"; the comment on LOGIN_OPT_SPLASH lists old
        // and new.
        String style = MyAutopilotHelper.loginUITopic.getString(LOGIN_OPT_SPLASH, "old");
        String blogInfo = "splashStyle: " + style;
        return style;
    }
    public static boolean showSplashMoreQuickly(){
        String style = MyAutopilotHelper.loginUITopic.getString(LOGIN_OPT_SPLASH, "old");
        // Reads the key again instead of calling showPlashStyle, and is true only for exactly
        // "new". The default "old" or any other value gives false.
        return style.equals("new");
    }
    ///----------------------------------------------隐私协议------------------------------------------------------
    public static String privacyPageStyle(){
        // Defaults to "old"; the three checks below compare against the values listed beside
        // LOGIN_OPT_UI.
        return MyAutopilotHelper.loginUITopic.getString(LOGIN_OPT_UI, "old");
    }
    public static boolean usingPrivacyOld(){
        // Each of these three checks fetches the style again and compares it with one literal. A
        // value outside old, new1 and new2 makes all three false.
        return privacyPageStyle().equals("old");
    }
    public static boolean usingPrivacyStyle1(){
        return privacyPageStyle().equals("new1");
    }
    public static boolean usingPrivacyStyle2(){
        return privacyPageStyle().equals("new2");
    }


    ///----------------------------------------------金蛋2------------------------------------------------------
    public static boolean goledenEgg2Group(){
        // Read as a boolean, defaulting to false.
        return MyAutopilotHelper.goldenEgg2Topic.getBoolean(EGG2_GROUP, false);
    }

    ///----------------------------------------------验证码------------------------------------------------------
    public static boolean getWithdrawCaptchaSwitch(){

        // Defaults to false, so the captcha stays off unless the reader supplies true.
        boolean withdrawCaptchaToggle = MyAutopilotHelper.withdrawCaptchaTopic.getBoolean(MyAutopilotHelper.WITHDRAW_CAPTCHA_TOGGLE, false);
        
        String blogInfo = "(withdrawCaptchaToggle) " + withdrawCaptchaToggle;

        return withdrawCaptchaToggle;
    }

    ///----------------------------------------------最高列表------------------------------------------------------
    public static boolean isHighestOpen()
    {
        // Defaults to false.
        return MyAutopilotHelper.highestTopic.getBoolean(HIGHEST_OPEN, false);
    }


    ///----------------------------------------------红包宝箱------------------------------------------------------
    public static boolean isRedpackActOpen()
    {
        // Defaults to true, matching the default getTopicStatus uses for the same key.
        return MyAutopilotHelper.redpackActTopic.getBoolean(RED_PACK_TOGGLE_VARIATION_NAME, true);
    }



    ///----------------------------------------------推送------------------------------------------------------
    public static final String ALI_PUSH_TOPIC = "";
    public static final String ALI_PUSH_STRATEGY = "push_group";
    /**
     * Watched by listenAliPushTopic and read by getAliPushStrategyGroup.
     */
    public static ConfigReader aliPushTopic =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.ALI_PUSH_TOPIC);
    public static void listenAliPushTopic(){
        // Token binding waits until this topic has finished a fetch; onReadyToPreloadResource does
        // nothing.
        aliPushTopic.addListener(new ConfigReader.Listener() {
            @Override
            public void onReadyToPreloadResource() {
            }

            @Override
            public void onConfigFetchFinished() {
                // The listener detaches itself by passing null before binding, so binding happens
                // once for each registration. Calling listenAliPushTopic again registers a fresh
                // listener.
                aliPushTopic.addListener(null);
                PushManager.getInstance().bindToken(PushFacade.getDeviceToken());
            }
        });
    }

    public static int getAliPushStrategyGroup(){
        // -1 is the default and means no push group; isAliPushOpen treats that value as closed.
        return (int) aliPushTopic.getDouble(ALI_PUSH_STRATEGY, -1.0);
    }
    public static boolean isAliPushOpen(){
        // Requires the RemoteConfig flag and a push group other than -1; && skips the topic read
        // when the flag is false. A flag of true with group 2 gives true, and a flag of true with
        // no group gives false.
        return RemoteConfig.getBoolean(false, new String[]{}) && getAliPushStrategyGroup() != -1;
    }

    ///----------------------------------------------邀请分享------------------------------------------------------
    public static boolean isInviteShareRewardOpen()
    {
        // Defaults to false.
        return inviteShareTopic.getBoolean(INVITE_SHARE_VARIATION_NAME, false);
    }

    ///----------------------------------------------新手引导------------------------------------------------------
    public static int newGuideGroup()
    {
        // The guide group is truncated to int, with -1 when unset.
        int result = (int)MyAutopilotHelper.newGuideTopic.getDouble(NEW_GUIDE_GROUP_TOGGLE, -1.0);
        String blogInfo = "AutoPilot newGuideGroup:" + result;
        return result;
    }
    public static boolean isPressBackPopWindow()
    {
        // Read from the same newGuideTopic reader as the guide group, defaulting to false.
        boolean result = MyAutopilotHelper.newGuideTopic.getBoolean(PRESS_BACK_POP_WINDOW_TOGGLE, false);
        String blogInfo = "AutoPilot isPressBackPopWindow:" + result;
        return result;
    }

    ///----------------------------------------------其他游戏引导-推荐------------------------------------------------------
    public static boolean isOtherGuideOpen()
    {
        // Defaults to false, like the recommend toggle below, which shares the same reader.
        return MyAutopilotHelper.othersGuidePopTopic.getBoolean(OTHERS_GUIDE_TOGGLE, false);
    }
    public static boolean isOtherRecommendOpen()
    {
        return MyAutopilotHelper.othersGuidePopTopic.getBoolean(OTHERS_POPUP_TOGGLE, false);
    }

    ///----------------------------------------------宠物------------------------------------------------------
    public static boolean isPetRewardOpen()
    {
        // Both the server-side switch and the topic switch are read before they are combined, and
        // both must be true.
        boolean isConfigServerOpen = ServerConfigManager.getInstance().isPetRewardEnabled();
        // Reads petRewardTopic with a default of true, so the server switch alone decides when the
        // topic has no value.
        boolean isPetRewardOpen = MyAutopilotHelper.petRewardTopic.getBoolean(PET_REWARD_SWITCH_VARIATIONS_NAME, true);


        return isPetRewardOpen && isConfigServerOpen;
    }
    ///----------------------------------------------大字号------------------------------------------------------
    public static final String BIG_FONT_TOPIC = "";
    public static ConfigReader bigFontTopic =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.BIG_FONT_TOPIC);
    public static final String BIG_FONT_SWITCH = "";
    public static boolean getBigFontSwitch(){
        // Defaults to false.
        return MyAutopilotHelper.bigFontTopic.getBoolean(BIG_FONT_SWITCH, false);
    }

    ///----------------------------------------------红包音效------------------------------------------------------
    public static final String RED_SOUND_TOGGLE = "red_sound";
    public static boolean isRedSoundOpen(){
        // The three sound toggles each read their own key through soundOptimismTopic, declared in
        // the sound section below, and each defaults to false.
        return MyAutopilotHelper.soundOptimismTopic.getBoolean(RED_SOUND_TOGGLE, false);
    }

    ///----------------------------------------------提现音效------------------------------------------------------
    public static final String WITHDRAW_SOUND_TOGGLE = "withdraw_sound";
    public static boolean isWithdrawVibrateOpen(){
        // Reads WITHDRAW_SOUND_TOGGLE through soundOptimismTopic.
        return MyAutopilotHelper.soundOptimismTopic.getBoolean(WITHDRAW_SOUND_TOGGLE, false);
    }

    ///----------------------------------------------金蛋音效------------------------------------------------------
    public static final String EGG_SOUND_TOGGLE = "egg_sound";
    public static boolean isEggSoundOpen(){
        // Reads EGG_SOUND_TOGGLE through the same soundOptimismTopic reader.
        return MyAutopilotHelper.soundOptimismTopic.getBoolean(EGG_SOUND_TOGGLE, false);
    }

    ///----------------------------------------------新人福利------------------------------------------------------
    public static final String NEWCOMMER_TOPIC = "";
    public static ConfigReader newComerTopic =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.NEWCOMMER_TOPIC);
    public static final String NEWCOMMER_TOG = "new_user_welfare_toggle";
    public static boolean isNewComerTaskAutoOpen(){
        // Defaults to false.
        return newComerTopic.getBoolean(NEWCOMMER_TOG, false);
    }


    ///----------------------------------------------新用户价值----------------------------------------------------
    public static final String NEW_TVU_TOPIC = "";
    public static ConfigReader newTVUTopic =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.NEW_TVU_TOPIC);
    public static final String NEW_TVU_SWTICH = "new_user_value_switch";
    public static final String NEW_TVU_ECPM_AVERAGE = "ecpm_average";
    public static final String NEW_TVU_RECENT = "ecpm_recent";

    public static boolean isNewTVU(){
        // The new-user value switch defaults to false.
        return newTVUTopic.getBoolean(NEW_TVU_SWTICH, false);
    }


    public static double newTVURewardAverageEcpm(){
        // Unlike most getters here, returns the double unrounded, so a remote 18.75 stays 18.75;
        // the default is 20.0.
        return MyAutopilotHelper.newTVUTopic.getDouble(NEW_TVU_ECPM_AVERAGE, 20.0);
    }
    public static int newTVURewardCheckInterval(){
        // Truncated to int with a default of 30.
        return (int)MyAutopilotHelper.newTVUTopic.getDouble(NEW_TVU_RECENT, 30.0);
    }

    ///----------------------------------------------多倍奖励弹窗------------------------------------------------------
    public static final String MULTI_REWARD_TOPIC = "";
    public static ConfigReader multiRewardTopic =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.MULTI_REWARD_TOPIC);
    public static final String MULTI_REWARD_WINDOW_TYPE = "pop_window_type";
    public static int getMultiRewardWindowType()
    {
        // Truncated to int with a default of 0; a remote 2.7 gives window type 2.
        double windowTyptd = MyAutopilotHelper.multiRewardTopic.getDouble(MULTI_REWARD_WINDOW_TYPE, 0.0);
        String blogInfo = "getMultiRewardWindowType :" + windowTyptd;
        return (int)windowTyptd;
    }


    public static void listenConfigTopics()
    {
        // Once gameConfigTestTopic finishes a fetch, the listener asks ServerConfigManager to sync
        // its config change; onReadyToPreloadResource does nothing.
        gameConfigTestTopic.addListener(new ConfigReader.Listener() {
            @Override
            public void onReadyToPreloadResource() {
            }

            @Override
            public void onConfigFetchFinished() {
                String blogInfo = "Autopilot配置变更：gameConfigTestTopic:" + MyAutopilotHelper.getFinalConfigVersion()+ "," + MyAutopilotHelper.getWithdrawVersion()+ "," +MyAutopilotHelper.getCommonChangeToggle();
                // Detaches before syncing, so the sync runs once for each call to
                // listenConfigTopics.
                gameConfigTestTopic.addListener(null);
                ServerConfigManager.getInstance().syncConfigChange();
            }
        });
    }

    ///----------------------------------------------活跃值------------------------------------------------------
    public static final String ACTIVE_VALUE_TOPIC = "";
    public static ConfigReader activeValueTopic =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.ACTIVE_VALUE_TOPIC);
    public static final String activeRewardToggle = "active_reward_toggle";
    public static final String dailyRewardContent = "daliy_reward_content";
    public static boolean isActiveValueOpen()
    {
        // Defaults to false.
        return activeValueTopic.getBoolean(activeRewardToggle, false);
    }
    public static int getDailyRewardContent() {
        // Truncated to int, defaulting to 1.
        return (int)MyAutopilotHelper.activeValueTopic.getDouble(dailyRewardContent,1.0);
    }

    ///----------------------------------------------交叉推广------------------------------------------------------
    public static final String CROSS_PROMOTION_TOPIC = "";
    public static ConfigReader crossPromotionTopic =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.CROSS_PROMOTION_TOPIC);
    public static final String PROMOTION_PIC_ID = "promotion_pic_type";
    public static final String PROMOTION_TOGGLE = "promotion_toggle";
    public static boolean isCrossPromotionOpen(){
        // Defaults to false.
        boolean result = MyAutopilotHelper.crossPromotionTopic.getBoolean(PROMOTION_TOGGLE, false);
        String blogInfo = "AutoPilot is open:" + result;
        return result;
    }

    public static int getCrossPromotionPicId(){
        // Truncated to int, defaulting to 1; a remote 3.0 selects picture 3.
        double picId = MyAutopilotHelper.crossPromotionTopic.getDouble(PROMOTION_PIC_ID, 1.0);
        String blogInfo = "AutoPilot PicId:" + picId;
        return (int)picId;
    }

    ///----------------------------------------------锦鲤------------------------------------------------------
    public static boolean isFortuneFishOpen()
    {
        // Uses fortuneFishTopic and FORTUNE_FISH_SWITCH, both declared just below, and defaults to
        // false.
        return fortuneFishTopic.getBoolean(FORTUNE_FISH_SWITCH, false);
    }

    public static final String FORTUNE_FISH_TOPIC = "";
    public static ConfigReader fortuneFishTopic =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.FORTUNE_FISH_TOPIC);
    public static final String FORTUNE_FISH_SWITCH = "koi_switch";

    ///----------------------------------------------定时红包------------------------------------------------------
    public static final String TIMER_REDPACK_TOPIC = "";
    public static ConfigReader timerRedTopic =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.TIMER_REDPACK_TOPIC);
    public static final String TIMER_REDPACK_TOGGLE = "time_red_toggle";
    public static boolean isTimerRedPacketOpen(){
        return timerRedTopic.getBoolean(TIMER_REDPACK_TOGGLE, false);
    }

    ///----------------------------------------------签到10天------------------------------------------------------
    public static final String SIGN_TEN_TOPIC = "";
    public static ConfigReader signTenTopic =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.SIGN_TEN_TOPIC);
    public static final String SIGN_TEN_TYPE = "check_in_new";

    public static String getSignTenTag()
    {
        // Turns the boolean into a tag: true gives "new" and false or unset gives "old".
        // isSignTenOpen reads the same key, so the tag is "new" exactly when isSignTenOpen returns
        // true.
        boolean result = signTenTopic.getBoolean(SIGN_TEN_TYPE, false);
        if (result)
        {
            return "new";
        }
        return "old";
    }
    
    public static boolean isSignTenOpen(){
        return signTenTopic.getBoolean(SIGN_TEN_TYPE, false);
    }

    ///----------------------------------------------提现奖励------------------------------------------------------
    public static final String KICKBACK_TOPIC = "";
    public static ConfigReader kickTopic =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.KICKBACK_TOPIC);
    public static final String KICKBACK_OPEN = "withdraw_prize_toggle";
    public static final String KICKBACK_TIMES = "withdraw_prize_times";
    public static final String KICKBACK_LEVEL = "withdraw_prize_number";

    public static boolean isKickOpen()
    {
        // Defaults to false.
        return kickTopic.getBoolean(KICKBACK_OPEN, false);
    }

    public static int getKickbackTimes()
    {
        // Truncated to int, defaulting to 0.
        return (int)kickTopic.getDouble(KICKBACK_TIMES, 0.0);
    }

    public static String getKickbackLevel()
    {
        // Returned as a raw string, defaulting to an empty string.
        return kickTopic.getString(KICKBACK_LEVEL, "");
    }

    ///----------------------------------------------猜词优化------------------------------------------------------
    public static final String GUESS_OPT_TOPIC = "";
    public static ConfigReader guessOptTopic =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.GUESS_OPT_TOPIC);
    public static final String GUESS_OPT_WORDS = "guess_optimize_words";
    public static final String GUESS_OPT_OTHERS = "guess_optimize_others";
    public static final String GUESS_OPT_REWARD_UNLOCK = "reward_guess_checkpoint";

    public static boolean getGuessOptWords()
    {
        // Defaults to false.
        return guessOptTopic.getBoolean(GUESS_OPT_WORDS, false);
    }

    public static boolean getGuessOptSmallItemsOriginWay()
    {
        // The result is inverted: with no remote value it returns true, and a remote true makes it
        // return false.
        return !guessOptTopic.getBoolean(GUESS_OPT_OTHERS, false);
    }

    ///----------------------------------------------猜词激励广告优化------------------------------------------------------
    public static final String GUESS_AD_OPT_TOPIC = "topic-7r49d817r";
    public static ConfigReader guessAdOptTopic =  Autopilot.getInstance().getConfigReader(GUESS_AD_OPT_TOPIC);
    public static final String GUESS_AD_OPT_REWARD_START = "reward_first_start";
    public static final String GUESS_AD_OPT_INTERSTITIAL_START = "interstitial_start";
    /**
     * Holds the same key string as GUESS_OPT_REWARD_UNLOCK; getGuessOptRewardUnlockType reads it
     * through guessAdOptTopic, not guessOptTopic.
     */
    public static final String GUESS_AD_OPT_REWARD_UNLOCK = "reward_guess_checkpoint";

    public static int guessAdOptRewardStartLevel()
    {

        // Truncated to int, defaulting to 1.
        int interval = (int)MyAutopilotHelper.guessAdOptTopic.getDouble(GUESS_AD_OPT_REWARD_START, 1.0);

        String blogInfo = "guessAdOptRewardStartLevel: " + interval;
        return interval;

    }

    public static int guessAdOptInterStartLevel()
    {

        // Defaults to -1, unlike the reward start level, which defaults to 1.
        int interval = (int)MyAutopilotHelper.guessAdOptTopic.getDouble(GUESS_AD_OPT_INTERSTITIAL_START, -1.0);

        String blogInfo = "guessAdOptInterStartLevel: " + interval;
        return interval;

    }

    public static int getGuessOptRewardUnlockType()
    {
        // Truncated to int, defaulting to -1.
        return (int)guessAdOptTopic.getDouble(GUESS_AD_OPT_REWARD_UNLOCK, -1.0);
    }


    ///----------------------------------------------金币广告奖励------------------------------------------------------
    public static final String GOLD_AD_BONUS_TOPIC = "";
    public static ConfigReader goldAdBonusTopic =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.GOLD_AD_BONUS_TOPIC);
    public static final String GOLD_AD_BONUS_SWITCH = "game_ad_bonus_switch";

    public static boolean goldAdBonusSwitch()
    {
        // Defaults to false.
        return goldAdBonusTopic.getBoolean(GOLD_AD_BONUS_SWITCH, false);
    }

    ///----------------------------------------------留存抽奖------------------------------------------------------
    public static final String CONDITION_LOTTERY_TOPIC = "";
    public static ConfigReader conditionLotteryTopic =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.CONDITION_LOTTERY_TOPIC);
    public static final String CONDITION_LOTTERY_TOGGLE = "condition_lottery_toggle"; // 激活开关
    public static final String CONDITION_LOTTERY_STRATEGY = "lottery_strategy";
    public static boolean isConditionLotteryOpen()
    {
        // Defaults to false.
        return conditionLotteryTopic.getBoolean(CONDITION_LOTTERY_TOGGLE, false);
    }

    public static String getConditionLotteryStrategy()
    {
        // Defaults to "strategy1".
        return conditionLotteryTopic.getString(CONDITION_LOTTERY_STRATEGY, "strategy1");
    }

    ///----------------------------------------------天天领钱------------------------------------------------------
    public static final String DAILY_SALARY_TOPIC = "";
    public static ConfigReader dailySalaryTopic =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.DAILY_SALARY_TOPIC);
    public static final String DAILY_SALARY_SWITCH = "daily_salary_switch"; // 激活开关
    public static final String DAILY_SALARY_ADD = "daily_salary_add";
    public static boolean dailySalarySwitch()
    {
        // Defaults to false.
        return dailySalaryTopic.getBoolean(DAILY_SALARY_SWITCH, false);
    }

    public static int dailySalaryAdd()
    {
        // The int default 0 is widened for getDouble, and the result is truncated back to int.
        return (int) dailySalaryTopic.getDouble(DAILY_SALARY_ADD, 0);
    }

    ///----------------------------------------------金蛋活动------------------------------------------------------
    public static final String GOLDEN_EGG_TOPIC = "";
    public static ConfigReader eggTopic =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.GOLDEN_EGG_TOPIC);
    public static final String GOLDEN_EGG_GROUP = "golden_egg_group";

    public static int goldenEggGroup()
    {
        // Defaults to group 1.
        return (int)eggTopic.getDouble(GOLDEN_EGG_GROUP,1.0);
    }

    ///----------------------------------------------音效优化------------------------------------------------------
    public static final String SOUND_OPTIMISM_TOPIC = "";
    public static ConfigReader soundOptimismTopic =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.SOUND_OPTIMISM_TOPIC);
    public static final String SOUND_OPTIMISM_TOGGLE = "sound_optimism";
    public static boolean isSoundOptimismOpen(){
        // Defaults to false; the three sound toggles above read other keys through this same
        // reader.
        return soundOptimismTopic.getBoolean(SOUND_OPTIMISM_TOGGLE, false);
    }

    ///----------------------------------------------红包广告------------------------------------------------------
    public static final String ADREDPACKETTEST_TOPIC = "";
    public static ConfigReader adRewardAdTestTopic =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.ADREDPACKETTEST_TOPIC);
    public static final String IsRedAd = "toggle";
    public static boolean isRedpackShowAd(){
        // Reads the generic key "toggle" held in IsRedAd, defaulting to false.
        return adRewardAdTestTopic.getBoolean(IsRedAd, false);
    }

    ///----------------------------------------------消息收集------------------------------------------------------
    public static final String MESSAGE_TOPIC = "";
    public static ConfigReader messageTopic =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.MESSAGE_TOPIC);
    public static final String MESSAGE_SWITCH = "message_switch";
    public static boolean getMessageSwitch(){
        // Defaults to true, one of the few switches here that is on by default.
        return messageTopic.getBoolean(MESSAGE_SWITCH, true);
    }

    ///----------------------------------------------在线------------------------------------------------------
    public static int onLineGroup()
    {
        // Reads onlineTopic, declared in the home section, and returns -1 when no group is set.
        return (int)MyAutopilotHelper.onlineTopic.getDouble(ONLINE_GROUP_VALUE,-1.0);
    }


    ///----------------------------------------------半屏插屏------------------------------------------------------

    public static final String HALF_INTER_TOPIC = "";
    /**
     * The eight HALF_INTER_ keys below are all read through this one reader.
     */
    public static ConfigReader halfInterTopic =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.HALF_INTER_TOPIC);
    public static final String HALF_INTER_TOGGLE_RED_COIN = "toggle_red_coins"; // 激活开关
    public static final String HALF_INTER_TOGGLE_RED_CASH = "toggle_red_cash"; // 激活开关
    public static final String HALF_INTER_START_LEVEL = "start_level";
    public static final String HALF_INTER_INTERVAL = "interval";
    public static final String HALF_INTER_DAILY_MAX = "daily_max";
    public static final String HALF_INTER_ONLY_FOR_LVU = "only_for_lvu";
    public static final String HALF_INTER_TOGGLE_REDCOIN_GET_POP = "toggle_red_coins_pop";
    public static final String HALF_INTER_TOGGLE_DOUBLE_MULTI = "toggle_double_multiple";
    public static boolean halfInterToggleForRedCoin()
    {
        // Defaults to false.
        boolean result = halfInterTopic.getBoolean(HALF_INTER_TOGGLE_RED_COIN, false);

        String blogInfo = "halfInterToggleForRedCoin: " + result;
        return result;
    }
    public static boolean halfInterToggleForRedCash()
    {
        // Defaults to false, independent of the red coin toggle.
        boolean result = halfInterTopic.getBoolean(HALF_INTER_TOGGLE_RED_CASH, false);
        String blogInfo = "halfInterToggleForRedCash: " + result;
        return result;
    }
    public static int halfInterStartLevel()
    {

        // Truncated to int, defaulting to 30.
        int startLevel = (int)halfInterTopic.getDouble(HALF_INTER_START_LEVEL, 30.0);
        String blogInfo = "halfInterStartLevel: " + startLevel;
        return startLevel;
    }


    public static int halfInterCdTime()
    {

        // Reads HALF_INTER_INTERVAL, truncated to int with a default of 60.
        int start = (int)halfInterTopic.getDouble(HALF_INTER_INTERVAL, 60.0);
        String blogInfo = "halfInterCdTime: " + start;
        return start;
    }
    public static int halfInterDailyMax()
    {
        // Truncated to int, defaulting to 20.
        int result = (int)halfInterTopic.getDouble(HALF_INTER_DAILY_MAX, 20.0);
        String blogInfo = "halfInterDailyMax: " + result;
        return result;
    }
    public static boolean halfInterOnlyForLVU()
    {
        boolean result = halfInterTopic.getBoolean(HALF_INTER_ONLY_FOR_LVU,false); // 默认false
        String blogInfo = "halfInterOnlyForLVU: " + result;
        return result; // 默认false
    }

    ///----------------------------------------------半屏红包金币弹窗------------------------------------------------------
    public static boolean halfInterToggleRedCoinPop()
    {
        // Defaults to false.
        boolean result = halfInterTopic.getBoolean(HALF_INTER_TOGGLE_REDCOIN_GET_POP, false);
        String blogInfo = "halfInterToggleRedCoinPop: " + result;
        return result;
    }

    ///----------------------------------------------半屏双倍奖励弹窗------------------------------------------------------
    public static boolean halfInterToggleForDoubleReward()
    {
        // Defaults to false.
        boolean result = halfInterTopic.getBoolean(HALF_INTER_TOGGLE_DOUBLE_MULTI, false);
        String blogInfo = "halfInterToggleForDoubleReward: " + result;
        return result;
    }


    ///----------------------------------------------游戏主界面难度配置------------------------------------------------------
    public static final String MAIN_GAME_DIFFICULTY_TOPIC = "";
    /**
     * Uses the same key strings as the bubble section but a different reader, so the values are
     * held separately.
     */
    public static ConfigReader mainGameDifficulty =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.MAIN_GAME_DIFFICULTY_TOPIC);
    public static final String DIFFICULTY_THRESHOLD = "threshold";
    public static final String DIFFICULTY_INITIAL = "initial";
    public static final String DIFFICULTY_ADD_TOGGLE = "difficulty_add";
    public static final String DIFFICULTY_REDUCE_TOGGLE = "difficulty_reduce";

    public static int getMainDifficultyThreshold()
    {

        // Defaults to 0, the same as the bubble threshold.
        return (int)MyAutopilotHelper.mainGameDifficulty.getDouble(DIFFICULTY_THRESHOLD, 0.0);


    }
    public static int getMainDifficultyInitial() // 初始难度
    {
        // Defaults to 3, while the bubble initial difficulty defaults to 2.
        return (int)MyAutopilotHelper.mainGameDifficulty.getDouble(DIFFICULTY_INITIAL, 3.0);
    }
    public static int getMainDifficultyAdd()
    {
        // Defaults to 9999, the same as the reduce value below.
        return (int)MyAutopilotHelper.mainGameDifficulty.getDouble(DIFFICULTY_ADD_TOGGLE, 9999.0);
    }
    public static int getMainDifficultyReduce()
    {
        return (int)MyAutopilotHelper.mainGameDifficulty.getDouble(DIFFICULTY_REDUCE_TOGGLE, 9999.0);
    }

    ///----------------------------------------------升级奖励------------------------------------------------------
    public static final String UPGRADE_TOPIC = "";
    public static ConfigReader upgradeTopic = Autopilot.getInstance().getConfigReader(UPGRADE_TOPIC);
    public static final String UPGRADE_VALUE = "level_up_reward_type";
    public static int getUpgradeTypeValue()
    {
        // Truncated to int, with -1 when unset.
        return (int)upgradeTopic.getDouble(UPGRADE_VALUE, -1.0);
    }

    ///----------------------------------------------活动------------------------------------------------------
    public static final String OACTIVITY_TOPIC = "";
    public static ConfigReader oactivityTopic = Autopilot.getInstance().getConfigReader(OACTIVITY_TOPIC);
    public static final String OACTIVITY_TOGGLE = "activity_toggle";
    public static boolean isOActivityOpen(){
        // Defaults to false.
        return oactivityTopic.getBoolean(OACTIVITY_TOGGLE, false);
    }

    
    public static final String STORY_TOPIC = "";
    public static ConfigReader storyTopic =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.STORY_TOPIC);
    public static final String STORY_TOGGLE = "toggle_story";
    public static boolean isStoryOpen()
    {
        // Defaults to false.
        return storyTopic.getBoolean(STORY_TOGGLE,false);
    }
    
    
    ///----------------------------------------------签到优化------------------------------------------------------
    public static final String SIGN_OPTMIZE_TOPIC = "";
    public static ConfigReader signOPTTopic =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.SIGN_OPTMIZE_TOPIC);
    public static final String SIGN_PROGRESS_OPT = "sign_opt";
    public static final String SIGN_RED_OPEN = "red_tomorrow";

    
    public static boolean isSignProgressNew()
    {
        // Defaults to false.
        return signOPTTopic.getBoolean(SIGN_PROGRESS_OPT,false);
    }
    public static boolean isSignRedOpen()
    {
        // Read from the same signOPTTopic reader as the progress flag, defaulting to false.
        return signOPTTopic.getBoolean(SIGN_RED_OPEN,false);
    }
    
    public static final String NOTIFICATION_TOPIC = "";
    /**
     * getBroadcastIntervalMinutes, in the notification section above, reads NOTIFICATION_INTERVAL
     * through this reader.
     */
    public static ConfigReader notificationTopic =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.NOTIFICATION_TOPIC);
    public static final String NOTIFICATION_INTERVAL = "notification_interval";
    
    
    // 竞价
    public static final String BIDING_TOPIC = "";
    public static ConfigReader bidingTopic =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.BIDING_TOPIC);

    public static final String BIDING_TYPE = "biding_related_type";
    public static final String BIDING_COUNT_N = "related_n_num";
    public static final String BIDING_COIN_SHOW = "coins_advanced_show";
    
    public static String getBidingStatus()
    {
        // Returns the raw string, defaulting to "old".
        String result = bidingTopic.getString(BIDING_TYPE,"old");
        String blogInfo = "auto status: " + result;
        return result ;
    }
    
    public static int getBidingCountN()
    {
        // Truncated to int, defaulting to 0.
        int result = (int)(bidingTopic.getDouble(BIDING_COUNT_N,0.0)) ;
        String blogInfo = "auto count_n: " + result;
        return result;
    }
    public static String getBidingCoinShow()
    {
        // Returned as a string, not a boolean, defaulting to "yes".
        String result = bidingTopic.getString(BIDING_COIN_SHOW,"yes");
        String blogInfo = "coin show: " + result;
        return result;
    }

    ///----------------------------------------------问卷------------------------------------------------------
    public static final String QUESTIONNAIRE_TOPIC = "";
    public static ConfigReader questionnaireTopic =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.QUESTIONNAIRE_TOPIC);
    public static final String QUESTIONNAIRE_TOGGLE = "questionnaire_toggle";
    public static final String QUESTIONNAIRE_OPENLEVEL = "open_level";

    public static boolean questionnaireSwitch()
    {
        // Defaults to false.
        return questionnaireTopic.getBoolean(QUESTIONNAIRE_TOGGLE, false);
    }
    public static int questionnareOpenLevel()
    {
        // Truncated to int, defaulting to level 15.
        return (int)questionnaireTopic.getDouble(QUESTIONNAIRE_OPENLEVEL, 15.0);
    }

    ///----------------------------------------------刮刮乐------------------------------------------------------
    public static final String SCRATCHLOTTERY_TOPIC = "";
    public static ConfigReader scratchLotteryTopic =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.SCRATCHLOTTERY_TOPIC);
    public static final String SCRATCHLOTTERY_IS_TICKET_OPEN = "is_ticket_open";
    public static final String SCRATCHLOTTERY_IS_HALF_INTERS = "is_half_inters";

    public static boolean getScratchLotterySwitch()
    {
        // Defaults to false.
        return scratchLotteryTopic.getBoolean(SCRATCHLOTTERY_IS_TICKET_OPEN, false);
    }
    public static boolean getScratchLotteryHalfInterSwitch()
    {
        // Defaults to false.
        return scratchLotteryTopic.getBoolean(SCRATCHLOTTERY_IS_HALF_INTERS, false);
    }

    ///----------------------------------------------主游戏优化------------------------------------------------------
    public static final String MAINGAME_OPT_TOPIC = "";
    public static ConfigReader maingameOptTopic =  Autopilot.getInstance().getConfigReader(MyAutopilotHelper.MAINGAME_OPT_TOPIC);
    public static final String MAINGAME_OPT_BASIC = "basic_opt";
    public static final String MAINGAME_OPT_COMBO = "combo";

    public static boolean maingameBasic()
    {
        // Defaults to false.
        return maingameOptTopic.getBoolean(MAINGAME_OPT_BASIC, false);
    }
    public static boolean maingameCombo()
    {
        // Defaults to false.
        return maingameOptTopic.getBoolean(MAINGAME_OPT_COMBO, false);
    }

    ///----------------------------------------------提现规则文案------------------------------------------------------
    public static final String WITHDRAW_PAGE_KEY = "withdraw_page_key";
}
