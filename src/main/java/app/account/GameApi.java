/*
 * Declares the game-side HTTP endpoints as a Retrofit service interface. Retrofit generates an
 * implementation whose methods each build one request against the base URL of the Retrofit
 * instance and return a CallbackCall of Gson's JsonObject, so callers pick fields out of the raw
 * response themselves. Per-call data reaches a request only through a caller-built okhttp
 * RequestBody sent as it is, path segments filled from @Path, and query parameters from @Query.
 * Many paths appear twice with different verbs, the GET reading state and the POST, PUT or DELETE
 * acting on it. Several paths are also declared in MainApi with typed beans in place of
 * JsonObject.
 */
package app.account;

import com.google.gson.JsonObject;

import app.net.call.CallbackCall;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import okhttp3.RequestBody;

/**
 * Paths such as "koi/winners" have no leading slash, so Retrofit appends them to the path of the
 * base URL; a leading slash would instead replace that path.
 */
public interface GameApi {

    /**
     * First of four koi routes: winners, process and status are read with GET, while receiveKoi at
     * koi/receive is the only koi POST.
     */
    @GET("koi/winners")
    CallbackCall<JsonObject> getKoiWinners();

    @POST("promoting")
    CallbackCall<JsonObject> submitPromoting(@Body RequestBody body);

    @POST("newuser_welfare")
    CallbackCall<JsonObject> getNewuserWelfare();

    @POST("game/dancing_coin")
    CallbackCall<JsonObject> submitDancingCoin(@Body RequestBody body);

    @GET("wallet/history")
    CallbackCall<JsonObject> getWalletHistory();

    /**
     * Shares its path with getQuestionnaire; only the HTTP verb tells the server whether to read
     * or submit.
     */
    @POST("questionnaire")
    CallbackCall<JsonObject> submitQuestionnaire(@Body RequestBody body);

    @GET("ranking/daily")
    CallbackCall<JsonObject> getDailyRanking();

    /**
     * One of two prop-upgrade routes: this versioned one and game/up_prop used by upgradeProp.
     * Both take a caller-built body but are separate server routes.
     */
    @POST("game/v2/up_prop")
    CallbackCall<JsonObject> submitUpProp(@Body RequestBody body);

    /**
     * Read side of daily_active_reward; claimDailyActiveReward POSTs to the same path with a body.
     */
    @GET("daily_active_reward")
    CallbackCall<JsonObject> getDailyActiveReward();

    @POST("golden_egg/incentive_reward")
    CallbackCall<JsonObject> claimGoldenEggIncentive(@Body RequestBody body);

    @POST("highest_exam/play")
    CallbackCall<JsonObject> playHighestExam();

    @POST("daily_active_reward")
    CallbackCall<JsonObject> claimDailyActiveReward(@Body RequestBody body);

    @POST("game/v2/pet/sleep")
    CallbackCall<JsonObject> sleepPet();

    /**
     * POST side of v2/check_in; getCheckIn reads the same path, and signRedPacketCheckIn posts to
     * a sub-path without a body.
     */
    @POST("v2/check_in")
    CallbackCall<JsonObject> submitCheckIn(@Body RequestBody body);

    @GET("game_status")
    CallbackCall<JsonObject> getGameStatus();

    @POST("game/guess_ad_reward")
    CallbackCall<JsonObject> claimGuessAdReward(@Body RequestBody body);

    @GET("koi/process")
    CallbackCall<JsonObject> getKoiProcess();

    /**
     * Pairs with expandUserRandom at expand_user/random; both require a body.
     */
    @POST("expand_user")
    CallbackCall<JsonObject> expandUser(@Body RequestBody body);

    @GET("newuser_welfare/process")
    CallbackCall<JsonObject> getNewuserWelfareProcess();

    @POST("storyline/finish")
    CallbackCall<JsonObject> finishStoryline(@Body RequestBody body);

    @POST("red_envelope/cash2coin")
    CallbackCall<JsonObject> convertRedEnvelopeCashToCoin();

    /**
     * The red_envelope routes come in check/receive pairs: check and receive, check_initial and
     * receive_initial, timer_check and timer_receive, check_by_progress and receive_by_progress.
     * Within a pair the body requirement can differ, as with check_initial taking none while
     * receive_initial takes one.
     */
    @POST("red_envelope/receive")
    CallbackCall<JsonObject> receiveRedEnvelope(@Body RequestBody body);

    @GET("wallet/cash/history")
    CallbackCall<JsonObject> getCashWalletHistory();

    @POST("message/open")
    CallbackCall<JsonObject> openMessage(@Body RequestBody body);

    @POST("red_envelope/timer_receive")
    CallbackCall<JsonObject> receiveRedEnvelopeByTimer();

    @POST("active_value/receive")
    CallbackCall<JsonObject> receiveActiveValue(@Body RequestBody body);

    /**
     * Not the same call as claimNewUserReward, whose name differs only by a capital U and which
     * posts to user/v2/new_user_reward.
     */
    @POST("newuser_welfare/reward")
    CallbackCall<JsonObject> claimNewuserReward();

    @POST("question")
    CallbackCall<JsonObject> submitQuestion(@Body RequestBody body);

    @GET("cards/cards_info")
    CallbackCall<JsonObject> getCardsInfo();

    @POST("message/reward")
    CallbackCall<JsonObject> claimMessageReward(@Body RequestBody body);

    @GET("questionnaire")
    CallbackCall<JsonObject> getQuestionnaire();

    @POST("phone_lottery/exchange")
    CallbackCall<JsonObject> exchangePhoneLottery(@Body RequestBody body);

    @GET("condition_lottery")
    CallbackCall<JsonObject> getConditionLottery();

    @POST("game/v2/pet/offline_earnings")
    CallbackCall<JsonObject> claimPetOfflineEarnings(@Body RequestBody body);

    @POST("scratch_lottery/ticket")
    CallbackCall<JsonObject> requestScratchLotteryTicket();

    @POST("game/claim_pet_reward")
    CallbackCall<JsonObject> claimPetReward(@Body RequestBody body);

    @POST("v2/check_in/red_packet_sign")
    CallbackCall<JsonObject> signRedPacketCheckIn();

    @POST("cards/exchange")
    CallbackCall<JsonObject> exchangeCards(@Body RequestBody body);

    @POST("koi/receive")
    CallbackCall<JsonObject> receiveKoi();

    @POST("condition_lottery")
    CallbackCall<JsonObject> submitConditionLottery(@Body RequestBody body);

    @POST("user/v2/new_user_reward")
    CallbackCall<JsonObject> claimNewUserReward();

    @POST("quiz/end")
    CallbackCall<JsonObject> endQuiz(@Body RequestBody body);

    @GET("question/status")
    CallbackCall<JsonObject> getQuestionStatus();

    @POST("game/guess_end")
    CallbackCall<JsonObject> endGuess(@Body RequestBody body);

    @GET("wallet/config")
    CallbackCall<JsonObject> getWalletConfig();

    @POST("red_envelope/v2/receive")
    CallbackCall<JsonObject> receiveRedEnvelopeV2(@Body RequestBody body);

    @POST("red_envelope/check_by_progress")
    CallbackCall<JsonObject> checkRedEnvelopeByProgress();

    /**
     * Same route as MainApi.reportInviteeV2, which parses the reply into InviteRewardV2Bean
     * instead of raw JSON.
     */
    @POST("invite/v2/report/invitee")
    CallbackCall<JsonObject> reportInviteeV2Json(@Body RequestBody body);

    @GET("scratch_lottery")
    CallbackCall<JsonObject> getScratchLottery();

    @POST("scratch_lottery/reward")
    CallbackCall<JsonObject> claimScratchLotteryReward(@Body RequestBody body);

    @GET("active_value/info")
    CallbackCall<JsonObject> getActiveValueInfo();

    @POST("phone_lottery/reward")
    CallbackCall<JsonObject> claimPhoneLotteryReward(@Body RequestBody body);

    /**
     * Third declaration of GET user/profile, alongside MainApi.getUserProfile and
     * getUserProfileJson; the request is identical, only the conversion differs.
     */
    @GET("user/profile")
    CallbackCall<JsonObject> getUserProfileInfo();

    /**
     * The int is written into the query string, so cashId 5 gives
     * "v4/wallet/requirements_status?cash_id=5".
     */
    @GET("v4/wallet/requirements_status")
    CallbackCall<JsonObject> getWalletRequirementsStatus(@Query("cash_id") int cashId);

    /**
     * Query parameters follow declaration order, so (20, 1, true) gives
     * "invite/v2/invitor_friends_list?num_per_page=20&page_num=1&is_active=true".
     */
    @GET("invite/v2/invitor_friends_list")
    CallbackCall<JsonObject> getInvitorFriendsList(@Query("num_per_page") int numPerPage, @Query("page_num") int pageNum, @Query("is_active") boolean isActive);

    /**
     * The id replaces {task_id} in the path, so taskId 7 posts to "tasks/7/process";
     * MainApi.updateTaskProcess uses the same route with a typed response.
     */
    @POST("tasks/{task_id}/process")
    CallbackCall<JsonObject> updateTaskProcessV2(@Path("task_id") int taskId, @Body RequestBody body);

    /**
     * A null type is dropped by Retrofit, so the request then goes to plain "activity" with no
     * query.
     */
    @GET("activity")
    CallbackCall<JsonObject> getActivity(@Query("type") String type);

    /**
     * Either argument may be null, in which case only that parameter is left out of the URL.
     */
    @GET("quiz/ranking")
    CallbackCall<JsonObject> getQuizRanking(@Query("date") String date, @Query("ranking_type") String rankingType);

    /**
     * The boolean is sent under the key "is_reveive" exactly as written in the annotation, as
     * "true" or "false"; the Java parameter name plays no part.
     */
    @GET("quiz/rewards")
    CallbackCall<JsonObject> getQuizRewards(@Query("end_date") String endDate, @Query("is_reveive") boolean isReceive, @Query("start_date") String startDate);

    @HTTP(path = "user/bind", method = "POST", hasBody = true)
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    CallbackCall<JsonObject> bindUserV2(@Body RequestBody body);

    @POST("red_envelope/v2/renew/reward")
    CallbackCall<JsonObject> claimRedEnvelopeRenewReward();

    @POST("adventure/set_exchange_status")
    CallbackCall<JsonObject> setAdventureExchangeStatus(@Body RequestBody body);

    @GET("quiz/info")
    CallbackCall<JsonObject> getQuizInfo();

    /**
     * Task id goes into the path and no body is sent; claimGameTaskReward uses the separate
     * game_tasks route in the same way.
     */
    @POST("tasks/{task_id}/reward")
    CallbackCall<JsonObject> claimTaskReward(@Path("task_id") int taskId);

    /**
     * A null messageId leaves message_id out of the query.
     */
    @GET("message/list")
    CallbackCall<JsonObject> getMessageList(@Query("message_id") String messageId);

    @POST("quiz")
    CallbackCall<JsonObject> submitQuiz(@Body RequestBody body);

    @POST("game/pet_rewards")
    CallbackCall<JsonObject> getPetRewards();

    @POST("red_envelope/receive_by_progress")
    CallbackCall<JsonObject> receiveRedEnvelopeByProgress(@Body RequestBody body);

    @GET("golden_egg")
    CallbackCall<JsonObject> getGoldenEgg();

    /**
     * announcementId is a primitive int, so announcement_id is present in every request, including
     * 0.
     */
    @GET("announcement/list")
    CallbackCall<JsonObject> getAnnouncementList(@Query("announcement_id") int announcementId);

    @POST("chat_group/check")
    CallbackCall<JsonObject> checkChatGroup(@Body RequestBody body);

    @GET("question")
    CallbackCall<JsonObject> getQuestion();

    @POST("phone_lottery/task_reward")
    CallbackCall<JsonObject> claimPhoneLotteryTaskReward(@Body RequestBody body);

    @POST("game/start")
    CallbackCall<JsonObject> startGame();

    @POST("game_tasks/{task_id}/reward")
    CallbackCall<JsonObject> claimGameTaskReward(@Path("task_id") int taskId);

    @POST("storyline/reward")
    CallbackCall<JsonObject> claimStorylineReward(@Body RequestBody body);

    /**
     * Same GET time route as MainApi.getServerTime, which maps the reply to ServerTimeBean.
     */
    @GET("time")
    CallbackCall<JsonObject> getServerTimeV2();

    /**
     * PUT on the path that getWithdrawPrizes reads with GET.
     */
    @PUT("v3/wallet/withdraws/prizes")
    CallbackCall<JsonObject> updateWithdrawPrizes(@Body RequestBody body);

    @POST("highest_exam/reward")
    CallbackCall<JsonObject> claimHighestExamReward();

    @POST("chat_group/receive")
    CallbackCall<JsonObject> receiveChatGroup(@Body RequestBody body);

    @GET("v2/check_in")
    CallbackCall<JsonObject> getCheckIn();

    @POST("expand_user/random")
    CallbackCall<JsonObject> expandUserRandom(@Body RequestBody body);

    @GET("quiz/revival_friends")
    CallbackCall<JsonObject> getQuizRevivalFriends();

    @POST("red_envelope/receive_initial")
    CallbackCall<JsonObject> receiveRedEnvelopeInitial(@Body RequestBody body);

    @GET("scratch_lottery/topic_status")
    CallbackCall<JsonObject> getScratchLotteryTopicStatus();

    @POST("reward/double")
    CallbackCall<JsonObject> doubleReward(@Body RequestBody body);

    @GET("phone_lottery/info")
    CallbackCall<JsonObject> getPhoneLotteryInfo();

    @POST("scratch_lottery")
    CallbackCall<JsonObject> submitScratchLottery(@Body RequestBody body);

    /**
     * adventure/reset is declared for both POST here and DELETE in deleteAdventureReset; neither
     * sends a body.
     */
    @POST("adventure/reset")
    CallbackCall<JsonObject> resetAdventure();

    @POST("golden_egg")
    CallbackCall<JsonObject> submitGoldenEgg(@Body RequestBody body);

    @POST("game/claim_redpacket")
    CallbackCall<JsonObject> claimGameRedPacket();

    @POST("active_value/reward")
    CallbackCall<JsonObject> claimActiveValueReward(@Body RequestBody body);

    @POST("invite/claim_sent_reward")
    CallbackCall<JsonObject> claimSentInviteReward();

    /**
     * GET side of quiz/revival; reviveQuiz posts a body to the same path and reviveQuizCards uses
     * quiz/revival_cards.
     */
    @GET("quiz/revival")
    CallbackCall<JsonObject> getQuizRevival();

    @POST("red_envelope/v2/renew")
    CallbackCall<JsonObject> renewRedEnvelopeV2(@Body RequestBody body);

    @DELETE("adventure/reset")
    CallbackCall<JsonObject> deleteAdventureReset();

    @POST("game/rewarded_hp")
    CallbackCall<JsonObject> claimRewardedHp();

    @POST("reward/multi")
    CallbackCall<JsonObject> claimMultiReward(@Body RequestBody body);

    @GET("invite/v2/wechat_list_real")
    CallbackCall<JsonObject> getWechatInviteList();

    @GET("invite/v2/invitor_info")
    CallbackCall<JsonObject> getInvitorInfo();

    @POST("game/up_prop")
    CallbackCall<JsonObject> upgradeProp(@Body RequestBody body);

    @POST("quiz/begin")
    CallbackCall<JsonObject> beginQuiz();

    @POST("daily_salary/receive")
    CallbackCall<JsonObject> receiveDailySalary();

    @POST("red_envelope/cash")
    CallbackCall<JsonObject> cashRedEnvelope(@Body RequestBody body);

    /**
     * v4/wallet/withdraw is read here with GET; submitWithdraw and submitWithdrawV4 both POST a
     * body to this same path and so issue identical requests.
     */
    @GET("v4/wallet/withdraw")
    CallbackCall<JsonObject> getWithdrawStatus();

    @GET("newuser_welfare")
    CallbackCall<JsonObject> getNewuserWelfareInfo();

    @POST("game/reset")
    CallbackCall<JsonObject> resetGame(@Body RequestBody body);

    @POST("game/v2/pet/reward")
    CallbackCall<JsonObject> claimPetRewardV2();

    @GET("daily_salary/info")
    CallbackCall<JsonObject> getDailySalaryInfo();

    @POST("quiz/revival")
    CallbackCall<JsonObject> reviveQuiz(@Body RequestBody body);

    @GET("v3/wallet/withdraws/prizes")
    CallbackCall<JsonObject> getWithdrawPrizes();

    @POST("game/v2/tree_rewarded")
    CallbackCall<JsonObject> claimTreeReward();

    @POST("report/user_guide")
    CallbackCall<JsonObject> reportUserGuide(@Body RequestBody body);

    @POST("poem/challenge")
    CallbackCall<JsonObject> challengePoem();

    @POST("adventure/reward")
    CallbackCall<JsonObject> claimAdventureReward();

    @POST("red_envelope/check")
    CallbackCall<JsonObject> checkRedEnvelope(@Body RequestBody body);

    @POST("check_in/status_and_reward")
    CallbackCall<JsonObject> getCheckInStatusAndReward();

    @GET("koi/status")
    CallbackCall<JsonObject> getKoiStatus();

    @POST("game/use_prop")
    CallbackCall<JsonObject> useProp(@Body RequestBody body);

    /**
     * Read side of "biding"; submitBiding posts a body to the same path.
     */
    @GET("biding")
    CallbackCall<JsonObject> getBiding();

    @POST("red_envelope/timer_check")
    CallbackCall<JsonObject> checkRedEnvelopeByTimer();

    @POST("v4/wallet/withdraw")
    CallbackCall<JsonObject> submitWithdraw(@Body RequestBody body);

    @POST("red_envelope/check_initial")
    CallbackCall<JsonObject> checkRedEnvelopeInitial();

    @GET("game/v2/pet/status")
    CallbackCall<JsonObject> getPetStatus();

    @POST("biding")
    CallbackCall<JsonObject> submitBiding(@Body RequestBody body);

    @GET("red_envelope/v2/status")
    CallbackCall<JsonObject> getRedEnvelopeV2Status();

    /**
     * PUT on quiz/rewards, whose GET is getQuizRewards with its date and flag query.
     */
    @PUT("quiz/rewards")
    CallbackCall<JsonObject> updateQuizRewards(@Body RequestBody body);

    @GET("storyline/status")
    CallbackCall<JsonObject> getStorylineStatus();

    @POST("quiz/start")
    CallbackCall<JsonObject> startQuiz(@Body RequestBody body);

    @GET("highest_exam/info")
    CallbackCall<JsonObject> getHighestExamInfo();

    @POST("condition_lottery/reward")
    CallbackCall<JsonObject> claimConditionLottery(@Body RequestBody body);

    @GET("tasks")
    CallbackCall<JsonObject> getTasks();

    @POST("v4/wallet/withdraw")
    CallbackCall<JsonObject> submitWithdrawV4(@Body RequestBody body);

    @POST("poem/reward")
    CallbackCall<JsonObject> claimPoemReward();

    /**
     * Posts to game/end2; no route named game/end is declared here.
     */
    @POST("game/end2")
    CallbackCall<JsonObject> endGame2(@Body RequestBody body);

    @GET("invite/v2/invitor_friends_info")
    CallbackCall<JsonObject> getInvitorFriendsInfo();

    @POST("v4/wallet/cash_checkin")
    CallbackCall<JsonObject> cashCheckin(@Body RequestBody body);

    @POST("adventure/challenge")
    CallbackCall<JsonObject> challengeAdventure();

    @POST("quiz/revival_cards")
    CallbackCall<JsonObject> reviveQuizCards(@Body RequestBody body);
}
