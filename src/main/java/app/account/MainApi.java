/*
 * Declares the account, push, reporting and anti-addiction endpoints as a Retrofit interface, with
 * most replies converted into typed beans rather than raw JSON. Requests take per-call data from
 * okhttp RequestBody arguments, the task_id path segment, and an X-APP-ID header argument on the
 * push and login calls. bindUser, loginUserV2 and postDatalogEvents also set fixed headers.
 * Several paths are shared with GameApi, which reads the same replies as JsonObject.
 */
package app.account;

import com.google.gson.JsonObject;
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

import app.net.call.CallbackCall;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

import okhttp3.RequestBody;

public interface MainApi {

    /**
     * user/profile is declared twice here, typed and as JsonObject in getUserProfileJson, and once
     * more in GameApi; all issue the same GET.
     */
    @GET("user/profile")
    CallbackCall<UserProfileBean> getUserProfile();

    @POST("tasks/{task_id}/process")
    CallbackCall<TaskProcessBean> updateTaskProcess(@Path("task_id") int taskId, @Body RequestBody body);

    @POST("user/login")
    CallbackCall<PushUserLoginBean> loginUser(@Header("X-APP-ID") String appId);

    @POST("push/engagement/android")
    CallbackCall<PushCommonResponsesBean> reportPushEngagement(@Header("X-APP-ID") String appId, @Body RequestBody body);

    @HTTP(path = "user/bind", method = "POST", hasBody = true)
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    CallbackCall<UserBindBean> bindUser(@Body RequestBody body);

    @POST("user/cancel")
    CallbackCall<UserCancelBean> cancelUser();

    @POST("push/open")
    CallbackCall<PushCommonResponsesBean> openPush(@Header("X-APP-ID") String appId, @Body RequestBody body);

    @POST("report/fullscreen_video")
    CallbackCall<ReportInterAdBean> reportFullscreenVideo(@Body RequestBody body);

    @POST("invite/v2/reason/confirm")
    CallbackCall<AttributionConfirmBean> confirmInviteReason();

    @POST("push/setting")
    CallbackCall<PushCommonResponsesBean> updatePushSetting(@Header("X-APP-ID") String appId, @Body RequestBody body);

    /**
     * The trailing slash in "hwc/" is kept, so the resolved URL ends in a slash.
     */
    @POST("hwc/")
    CallbackCall<HwcBean> postHwc(@Body RequestBody body);

    @GET("config")
    CallbackCall<JsonObject> getConfig();

    /**
     * All three anti-addiction calls convert into AntiInfoBean, so one bean type carries
     * play-time, verify and status replies.
     */
    @POST("anti_addiction/play_time")
    CallbackCall<AntiInfoBean> checkAntiAddictionPlayTime(@Body RequestBody body);

    @GET("wallet/cash/history")
    CallbackCall<WithdrawHistoryBean> getCashHistory();

    @POST("feedback")
    CallbackCall<FeedbackBean> submitFeedback(@Body RequestBody body);

    @POST("report/user_status")
    CallbackCall<ReportUserStatusBean> reportUserStatus();

    @POST("report/ad_video")
    CallbackCall<ReportAdVideoBean> reportAdVideo(@Body RequestBody body);

    @GET("user/profile")
    CallbackCall<JsonObject> getUserProfileJson();

    @POST("anti_addiction/verify")
    CallbackCall<AntiInfoBean> verifyAntiAddiction(@Body RequestBody body);

    @GET("anti_addiction/status")
    CallbackCall<AntiInfoBean> getAntiAddictionStatus();

    @POST("invite/v2/report/invitee")
    CallbackCall<InviteRewardV2Bean> reportInviteeV2(@Body RequestBody body);

    @GET("user_status")
    CallbackCall<PigStatusBean> getUserStatus();

    @HTTP(path = "user/v2/login", method = "POST", hasBody = true)
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    CallbackCall<LoginUserBean> loginUserV2(@Body RequestBody body);

    /**
     * Typed twin of GameApi.getServerTimeV2.
     */
    @GET("time")
    CallbackCall<ServerTimeBean> getServerTime();

    @POST("report/invite_profit")
    CallbackCall<ReportInviteProfitBean> reportInviteProfit(@Body RequestBody body);

    @POST("user/change_config_version")
    CallbackCall<ReportUserConfigChangeBean> changeConfigVersion(@Body RequestBody body);

    /**
     * With Void as the result type Retrofit discards the response body, so a successful call
     * yields null and only the status counts.
     */
    @POST("collector/api/v1/event/custom_info")
    CallbackCall<Void> postCustomInfo(@Body RequestBody requestBody);

    /**
     * 埋点上报
     */
    @Headers({
            "Content-Type: application/json"
    })
    @POST("datalog/events")
    CallbackCall<ESLogResponseBean> postDatalogEvents(@Body RequestBody requestBody);
}
