/*
 * Holds the app's single account session and sends all of its account, reporting and push requests
 * to the server. Most request methods build a JSONObject and turn it into a RequestBody, usually
 * through RequestBodyFactory.createEncryptedJsonBody. They then create a MainApi call on one of
 * five Retrofit clients and enqueue it with the caller's callback, so every result arrives
 * asynchronously and nothing is returned. The token, user id, login type and chat code persist in
 * the "http.file" SharedPrefs. The config version, sub-version, change status and fallback id live
 * only in memory, so they are lost when the process ends. Construction starts a server-time
 * request, and its offset later feeds getServerNanoTime and getXTimestamp.
 */
package app.account;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.tormerio.app.framework.HSApplication;
import com.cyvovia.normetec.NormeTecApplication;
import com.cyvovia.normetec.common.http.api.bean.AntiInfoBean;
import com.cyvovia.normetec.common.http.api.bean.AttributionConfirmBean;
import com.cyvovia.normetec.common.http.api.bean.ESLogResponseBean;
import com.cyvovia.normetec.common.http.api.bean.FeedbackBean;
import com.cyvovia.normetec.common.http.api.bean.HwcBean;
import com.cyvovia.normetec.common.http.api.bean.InviteRewardV2Bean;
import com.cyvovia.normetec.common.http.api.bean.LoginUserBean;
import com.cyvovia.normetec.common.http.api.bean.PigStatusBean;
import com.cyvovia.normetec.common.http.api.bean.PushCommonResponsesBean;
import com.cyvovia.normetec.common.http.api.bean.PushUserLoginBean;
import com.cyvovia.normetec.common.http.api.bean.ReportAdVideoBean;
import com.cyvovia.normetec.common.http.api.bean.ReportInterAdBean;
import com.cyvovia.normetec.common.http.api.bean.ReportInviteProfitBean;
import com.cyvovia.normetec.common.http.api.bean.ReportUserConfigChangeBean;
import com.cyvovia.normetec.common.http.api.bean.ReportUserStatusBean;
import com.cyvovia.normetec.common.http.api.bean.ServerTimeBean;
import com.cyvovia.normetec.common.http.api.bean.TaskProcessBean;
import com.cyvovia.normetec.common.http.api.bean.UserBindBean;
import com.cyvovia.normetec.common.http.api.bean.UserCancelBean;
import com.cyvovia.normetec.common.http.api.bean.UserProfileBean;
import com.cyvovia.normetec.common.http.api.bean.WithdrawHistoryBean;
import com.cyvovia.normetec.common.utils.MyAutopilotHelper;

import app.net.call.Callback;
import app.net.call.CallbackCall;
import e.n.a.p.g.b.client.ApiClientFactory;
import e.n.a.p.g.b.client.RequestBodyFactory;
import app.net.convert.AesCipher;
import app.util.SharedPrefs;
import app.util.date.DeviceIds;

import app.ad.sdk.remote.RemoteConfig;

import java.util.Date;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

public final class AccountManager {
    private String userToken;
    /**
     * Starts empty so that the first getUserId call loads the stored id lazily instead of the
     * constructor doing it.
     */
    private String userId = "";               // use getUserId() to avoid empty userId
    private String fallbackUserId;
    /**
     * -1 means no value has been set yet; getEffectiveConfigVersion checks configVersion for this
     * sentinel, and getVersionKey reports "-1,-1,-1" until all three setters have run.
     */
    private int configVersion = -1;
    private int changeStatus = -1;
    private int subVersion = -1;
    private SharedPrefs prefs;
    private Retrofit mainApi;
    private final Retrofit logApi;
    private final Retrofit attributionApi;
    private final Retrofit pushApi;
    private final Retrofit adApi;
    private Long serverTimestamp = System.currentTimeMillis();
    private Long serverTimestampNano = serverTimestamp * ((long) Math.pow(10, 9));
    private boolean timeSynced = false;
    private Long localTimeAtSync = System.currentTimeMillis();;
    /**
     * Difference in milliseconds between server and local clock; it stays 0 until a sync succeeds,
     * so server time falls back to the local clock.
     */
    private Long timeOffset = 0L;


    public static AccountManager getInstance() {
        return Holder.getInstance();
    }

    /**
     * Initialization-on-demand holder: the JVM builds INSTANCE once, on the first getInstance
     * call, and class loading makes that thread-safe without locks.
     */
    private static class Holder {
        private static final AccountManager INSTANCE = new AccountManager();

        static AccountManager getInstance() {
            return INSTANCE;
        }
    }

    private AccountManager() {
        // Order matters here: syncServerTime at the end calls fetchServerTime, which uses mainApi,
        // so the clients must be assigned before it runs.
        prefs = SharedPrefs.getInstance("http.file");
        mainApi = ApiClientFactory.createAdRetrofit();
        logApi = ApiClientFactory.createPlainRetrofit();
        pushApi = ApiClientFactory.createCacheRetrofit();
        attributionApi = ApiClientFactory.createBasilRetrofit();
        adApi = ApiClientFactory.createCollectorRetrofit();

        // Only the token is loaded eagerly; the user id is read from prefs on demand in getUserId.
        userToken = prefs.getString("pref_user_token", "");
        syncServerTime();
    }

    public String getConfigVersionString() {
        return Integer.toString(getEffectiveConfigVersion());
    }

    public void setLoginType(int loginType) {
        prefs.putInt("pref_user_login_type", loginType);
    }

    /**
     * The increment is fixed at 1 per call; taskId is passed separately to updateTaskProcess
     * rather than inside the encrypted body.
     */
    public void requestAddTimes(int taskId, Callback<TaskProcessBean> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("add_times", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(params.toString());
        CallbackCall<TaskProcessBean> call = mainApi.create(MainApi.class).updateTaskProcess(taskId, body);
        call.enqueue(callback);
    }

    public void confirmAttribution(final Callback<AttributionConfirmBean> callback) {
        CallbackCall<AttributionConfirmBean> call = mainApi.create(MainApi.class).confirmInviteReason();

        call.enqueue(callback);
    }

    /**
     * Writes prefs before the field, so a later getUserId call after a restart sees the same
     * value.
     */
    public void setUserId(String userId) {
        prefs.putString("pref_user_id", userId);
        this.userId = userId;
    }

    public void reportAdVideo(String vendorId, float abgReward, int age, final Callback<ReportAdVideoBean> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("vendor_id", vendorId);
            params.put("ecpm", abgReward);

            JSONObject todayExtra = new JSONObject();
            todayExtra.put("event_type", age);
            todayExtra.put("has_daily_salary", MyAutopilotHelper.dailySalarySwitch());
            params.put("extra", todayExtra);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CallbackCall<ReportAdVideoBean> call = mainApi.create(MainApi.class).reportAdVideo(RequestBodyFactory.createEncryptedJsonBody(params.toString()));
        call.enqueue(callback);
    }

    public void reportCustomEvent(String eventName, int eventValue, Callback<Void> callback) {
        JSONObject params = new JSONObject();
        try {
            Date date = new Date();
            TimeZone timeZone = TimeZone.getDefault();
            // getOffset returns milliseconds including daylight saving at this instant; dividing
            // by 1000 gives seconds, e.g. a +08:00 zone gives 28800000 / 1000 = 28800.
            int timeZoneOffsetS = timeZone.getOffset(date.getTime()) / 1000;

            long currentTimeMillis = System.currentTimeMillis();
            params.put("event_time", currentTimeMillis);
            params.put("time_zone", timeZoneOffsetS);
            params.put("event_name", "custom_event");
            params.put("event_type", 6);

            params.put("customer_user_id", NormeTecApplication.customerUserId);
            params.put("uuid", NormeTecApplication.clientInfo);
            params.put("imei", DeviceIds.getImei());
            params.put("android_id", DeviceIds.getAndroidId());
            params.put("oaid", DeviceIds.getOaid());

            params.put("app_bundle", HSApplication.getContext().getPackageName());
            params.put("platform", "Android");
            params.put("app_version_name", NormeTecApplication.versionName);
            params.put("app_version_code", NormeTecApplication.VersionCode);
            params.put("app_sub_version", "1");
            params.put("country", NormeTecApplication.country);
            params.put("source", "075");

            params.put("roas_name", eventName);
            params.put("roas_id", eventValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This event uses a plain JSON body and the adApi client, unlike the encrypted bodies sent
        // to mainApi.
        RequestBody body = RequestBodyFactory.createPlainJsonBody(params.toString());
        CallbackCall<Void> call = adApi.create(MainApi.class).postCustomInfo(body);
        call.enqueue(callback);
    }

    public void submitInviteCode(String invitationCode, final Callback<InviteRewardV2Bean> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("from_invite_code", invitationCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(params.toString());
        CallbackCall<InviteRewardV2Bean> call = mainApi.create(MainApi.class).reportInviteeV2(body);

        call.enqueue(callback);
    }

    public void verifyIdentity(String name, String idNumber, final Callback<AntiInfoBean> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("verify_type", 1);
            params.put("identity_name", name);
            params.put("identity_number", idNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(params.toString());
        CallbackCall<AntiInfoBean> call = mainApi.create(MainApi.class).verifyAntiAddiction(body);
        call.enqueue(callback);
    }

    public void reportHuaweiAttribution(String campaignId, String clickTime, String installTime, final Callback<HwcBean> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("source", "client");
            params.put("bundle_id", HSApplication.getContext().getPackageName());
            params.put("app_version", NormeTecApplication.versionName);
            params.put("sdk_version", "2020.09.14.001");
            params.put("media_source", "huawei");
            params.put("channel", "store");
            params.put("agency", "");
            params.put("campaign_id", campaignId);
            params.put("campaign_name", "");
            params.put("adset_id", "");
            params.put("adset_name", "");
            params.put("ad_id", "");
            params.put("imei", DeviceIds.getImei());
            params.put("android_id", DeviceIds.getAndroidId());
            params.put("oaid", DeviceIds.getOaid());
            params.put("useragent", "");
            params.put("device_brand", Build.BOARD);
            String value = Build.MODEL == null ? "" : Build.MODEL;
            params.put("device_model", value);
            params.put("platform", "Android");
            params.put("os_version", Build.VERSION.RELEASE);
            params.put("ip", "");
            params.put("timestamp", System.currentTimeMillis());
            // Long.parseLong throws NumberFormatException on a null or non-numeric time string;
            // the catch below then returns without sending anything and without calling the
            // callback.
            params.put("click_timestamp", Long.parseLong(clickTime));
            params.put("install_timestamp", Long.parseLong(installTime));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        RequestBody body = RequestBodyFactory.createPlainJsonBody(params.toString());
        CallbackCall<HwcBean> call = attributionApi.create(MainApi.class).postHwc(body);
        call.enqueue(callback);
    }

    public void sendFeedback(JSONObject params, Callback<FeedbackBean> callback) {
        CallbackCall<FeedbackBean> call = mainApi.create(MainApi.class).submitFeedback(RequestBodyFactory.createEncryptedJsonBody(params.toString()));
        call.enqueue(callback);
    }

    public void reportInterAd(boolean isVideo, int abgReward, final Callback<ReportInterAdBean> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("has_reward", isVideo);
            // The reward is sent as a string, not a number, e.g. 30 becomes "30".
            params.put("abg_reward", String.valueOf(abgReward));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(params.toString());
        CallbackCall<ReportInterAdBean> call = mainApi.create(MainApi.class).reportFullscreenVideo(body);
        call.enqueue(callback);
    }

    public void reportInviteProfit(boolean invitedProfitSwitch, Callback<ReportInviteProfitBean> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("invite_profit_switch", invitedProfitSwitch);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(params.toString());

        CallbackCall<ReportInviteProfitBean> call = mainApi.create(MainApi.class).reportInviteProfit(body);

        call.enqueue(callback);
    }

    public int getChangeStatus() {
        return changeStatus;
    }

    public void setChangeStatus(int changeStatus) {
        this.changeStatus = changeStatus;
    }

    public void reportUserConfigChange(int currentValue, Callback<ReportUserConfigChangeBean> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("config_version", currentValue);
            // The status is always sent as 1, not the value held in changeStatus.
            int change = 1;
            params.put("config_change_status", change);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(params.toString());
        CallbackCall<ReportUserConfigChangeBean> call = mainApi.create(MainApi.class).changeConfigVersion(body);
        call.enqueue(callback);
    }

    public void fetchConfig(Callback<JsonObject> callback) {
        CallbackCall<JsonObject> call = mainApi.create(MainApi.class).getConfig();
        call.enqueue(callback);
    }

    /**
     * Synchronized together with getUserToken so that a token written on one thread is seen whole
     * on another; the other fields have no such guard.
     */
    public synchronized  void setUserToken(String userToken) {
        prefs.putString("pref_user_token", userToken);
        this.userToken = userToken;
    }

    public void registerPush(String registerId, final Callback<PushCommonResponsesBean> callback) {
        // An empty id returns early without enqueueing, so the callback is never called; the same
        // holds when createJsonBody yields null.
        if (TextUtils.isEmpty(registerId)) {
            return;
        }

        RequestBody body = RequestBodyFactory.createJsonBody(registerId);
        if (body == null) {
            return;
        }

        CallbackCall<PushCommonResponsesBean> call = pushApi.create(MainApi.class).reportPushEngagement(getPushId(), body);
        call.enqueue(callback);
    }

    // keeps only the last four digits of the config version, e.g.: 12345678 --> 5678
    public int getShortConfigVersion() {
        // Java's remainder keeps the sign, so the unset value -1 stays -1 rather than becoming a
        // four-digit number.
        return configVersion % 10000;
    }

    public void setConfigVersion(int configVersion) {
        this.configVersion = configVersion;
    }

    public void reportWatchDuration(int time, final Callback<AntiInfoBean> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("duration", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(params.toString());
        CallbackCall<AntiInfoBean> call = mainApi.create(MainApi.class).checkAntiAddictionPlayTime(body);
        call.enqueue(callback);
    }

    public void fetchAntiInfo(final Callback<AntiInfoBean> callback) {
        CallbackCall<AntiInfoBean> call = mainApi.create(MainApi.class).getAntiAddictionStatus();
        call.enqueue(callback);
    }

    public void setWeChatCode(String wechatCode) {
        prefs.putString("pref_user_we_chat_code", wechatCode);
    }

    public void updatePush(String registerId, final Callback<PushCommonResponsesBean> callback) {
        if (TextUtils.isEmpty(registerId)) {
            return;
        }

        RequestBody body = RequestBodyFactory.createJsonBody(registerId);
        if (body == null) {
            return;
        }

        CallbackCall<PushCommonResponsesBean> call = pushApi.create(MainApi.class).updatePushSetting(getPushId(), body);
        call.enqueue(callback);
    }

    public int getConfigVersion() {
        return configVersion;
    }

    public void setSubVersion(int subVersion) {
        this.subVersion = subVersion;
    }

    public void fetchPigStatus(Callback<PigStatusBean> callback) {
        CallbackCall<PigStatusBean> call = mainApi.create(MainApi.class).getUserStatus();
        call.enqueue(callback);
    }

    public void setFallbackUserId(String fallbackUserId) {
        this.fallbackUserId = fallbackUserId;
    }

    public void sendEsLog(String jsonString, Callback<ESLogResponseBean> callback) {
        // This body is built directly with OkHttp instead of RequestBodyFactory, so the log JSON
        // is sent exactly as given, through logApi.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonString);
        CallbackCall<ESLogResponseBean> call = logApi.create(MainApi.class).postDatalogEvents(body);
        call.enqueue(callback);
    }

    public String getVersionKey() {
        // Joins the three in-memory values with commas, e.g. config 12345678, sub-version 3,
        // status 2 gives "12345678,3,2".
        return getConfigVersion() + "," + getSubVersion() + "," + getChangeStatus();
    }

    public void fetchWithdrawHistory(Callback<WithdrawHistoryBean> callback) {
        CallbackCall<WithdrawHistoryBean> call = mainApi.create(MainApi.class).getCashHistory();
        call.enqueue(callback);
    }

    // bind_type 1 -> WeChat
    public void bindWeChat(String wechatCode, Callback<UserBindBean> callback) {
        JSONObject params = new JSONObject();
        try {
            // Bind type 1 is paired with a wechat_code entry inside the nested bind_info object.
            params.put("bind_type", 1);
            JSONObject bindInfo = new JSONObject();
            bindInfo.put("wechat_code", wechatCode);
            params.put("bind_info", bindInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(params.toString());
        CallbackCall<UserBindBean> call = mainApi.create(MainApi.class).bindUser(body);
        call.enqueue(callback);
    }

    private String getPushId() {
        // The push id is read from remote config on every push call; all four push request methods
        // pass it alongside their body.
        return RemoteConfig.getString("Application", "X-APP-PUSH-ID");
    }

    public void loginUser(Callback<LoginUserBean> callback) {
        JSONObject params = new JSONObject();
        try {
            // Login type 0 is sent here regardless of the value stored by setLoginType.
            params.put("login_type", 0);

            params.put("version_name", NormeTecApplication.versionName);
            params.put("version_code", NormeTecApplication.VersionCode);

            JSONObject loginInfo = new JSONObject();

            loginInfo.put("device_id", DeviceIds.getDeviceId());
            loginInfo.put("withdraw_version", MyAutopilotHelper.getWithdrawVersion());

            loginInfo.put("customer_user_id", NormeTecApplication.customerUserId);
            loginInfo.put("customer_user_id_type", NormeTecApplication.userGroup);

            loginInfo.put("config_change_status", MyAutopilotHelper.getCommonChangeToggle());


            params.put("login_info", loginInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(params.toString());
        CallbackCall<LoginUserBean> call = mainApi.create(MainApi.class).loginUserV2(body);
        call.enqueue(callback);
    }

    public void confirmPush(String pushIds, final Callback<PushCommonResponsesBean> callback) {
        // As in registerPush, an empty id list or a null body returns without calling the
        // callback.
        if (TextUtils.isEmpty(pushIds)) {
            return;
        }

        RequestBody body = RequestBodyFactory.createJsonBody(pushIds);
        if (body == null) {
            return;
        }

        CallbackCall<PushCommonResponsesBean> call = pushApi.create(MainApi.class).openPush(getPushId(), body);
        call.enqueue(callback);
    }


    /**
     * The fallback id is used only when getUserId() yields null or an empty string. An empty stored
     * id gives the fallback id.
     */
    public String getUserIdOrFallback() {
        String userId = getUserId();
        // If setFallbackUserId was never called, the result is null whenever no id is stored.
        return !TextUtils.isEmpty(userId) ? userId : fallbackUserId;
    }

    public void fetchPushUserLogin(Callback<PushUserLoginBean> callback) {
        CallbackCall<PushUserLoginBean> call = pushApi.create(MainApi.class).loginUser(getPushId());
        call.enqueue(callback);
    }

    public int getEffectiveConfigVersion() {
        // The local config version wins only when either change flag equals 2 and a version has
        // been set; e.g. changeStatus 2 with configVersion -1 still falls back to
        // getFinalConfigVersion, as does changeStatus 1 with toggle 0.
        return (getChangeStatus() == 2 || MyAutopilotHelper.getCommonChangeToggle() == 2) ? (getConfigVersion() != -1 ? getConfigVersion() : MyAutopilotHelper.getFinalConfigVersion())
                : MyAutopilotHelper.getFinalConfigVersion();
    }

    public void fetchUserStatus(Callback<ReportUserStatusBean> callback) {
        CallbackCall<ReportUserStatusBean> call = mainApi.create(MainApi.class).reportUserStatus();
        call.enqueue(callback);
    }

    public Long getServerNanoTime() {
        // Adds the synced offset to the local clock in milliseconds and scales to nanoseconds,
        // e.g. (1000 ms + 500 ms offset) × 10^6 = 1500000000 ns.
        return (System.currentTimeMillis() + timeOffset) * ((long) (Math.pow(10, 6)));
    }

    public void fetchServerTime(Callback<ServerTimeBean> callback) {
        CallbackCall<ServerTimeBean> call = mainApi.create(MainApi.class).getServerTime();
        call.enqueue(callback);
    }

    public String getUserId() {
        // A stored empty id is reread from prefs on each call, since the field stays empty.
        if (userId == null || userId.length() == 0) {
            userId = prefs.getString("pref_user_id", "");
        }

        return userId;
    }

    public void cancelUser(Callback<UserCancelBean> callback) {
        CallbackCall<UserCancelBean> call = mainApi.create(MainApi.class).cancelUser();
        call.enqueue(callback);
    }

    public int getLoginType() {
        String userToken = getUserToken();
        // An empty or null token also clears the stored login type and chat code as a side effect,
        // so later calls return -1 directly.
        if (userToken == null || "".equals(userToken)) {
            setLoginType(-1);
            setWeChatCode("");
            return -1;
        } else {
            return prefs.getInt("pref_user_login_type", -1);
        }
    }

    public void fetchUserProfile(Callback<UserProfileBean> callback) {
        CallbackCall<UserProfileBean> call = mainApi.create(MainApi.class).getUserProfile();
        call.enqueue(callback);
    }

    public synchronized String getUserToken() {
        return userToken;
    }

    public void fetchJsonPayload(Callback<JsonObject> callback) {
        CallbackCall<JsonObject> call = mainApi.create(MainApi.class).getUserProfileJson();
        call.enqueue(callback);
    }

    public String getWeChatCode() {
        return prefs.getString("pref_user_we_chat_code", "");
    }

    public int getSubVersion() {
        return subVersion;
    }

    public String getXTimestamp() {
        JSONObject dictionary = new JSONObject();

        try {
            // The nanosecond time is sent as a string; client_time is 1 only after a successful
            // sync, telling the server whether an offset was applied.
            dictionary.put("timestamp", Long.toString(getServerNanoTime()));
            dictionary.put("client_time", timeSynced ? 1 : 0);
        } catch (JSONException e) {

        }

        String str = AesCipher.getInstance().encrypt(dictionary.toString());
        // A null encryption result becomes an empty string, so callers never receive null.
        str = str != null ? str : "";
        return str;
    }

    public void resetSession() {
        // Goes through getInstance, which is this same singleton; clearing the token makes later
        // getLoginType calls return -1.
        AccountManager.getInstance().setLoginType(-1);
        AccountManager.getInstance().setUserToken("");
        AccountManager.getInstance().setWeChatCode("");
    }

    public void syncServerTime() {
        fetchServerTime(new Callback<ServerTimeBean>() {
            @Override
            public void onSuccess(ServerTimeBean response) {
                // Only code 0 updates state; any other code or a failure leaves timeSynced false
                // and the offset at 0.
                if (response.getCode() == 0) {
                    timeSynced = true;
                    serverTimestamp = response.getData().getTimestamp();
                    serverTimestampNano = response.getData().getTimestamp_nano();
                    localTimeAtSync = System.currentTimeMillis();
                    // Scaling by 1000 treats the server timestamp as seconds, e.g. a server time
                    // of 1000 s with a local time of 999500 ms gives an offset of +500 ms.
                    timeOffset = serverTimestamp * 1000L - System.currentTimeMillis();
                }
            }

            @Override
            public void onFailure(String code) {
            }
        });
    }
}
