/*
 * Wraps a Retrofit client with one method per server endpoint of a rewards and mini-game backend.
 * Each method may first build a JSON object from its arguments and turn it into a body with
 * RequestBodyFactory.createEncryptedJsonBody. It then asks the shared Retrofit instance for a
 * GameApi proxy and enqueues the chosen call with the caller's callback. No method returns data or
 * blocks, so results arrive only through that callback. The Retrofit instance sits in the public
 * service field and is read again on every call, and one shared RewardApi is reachable through
 * getInstance and the nested InstanceHolder.
 */
package app.account;

import com.google.gson.JsonObject;

import retrofit2.Retrofit;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.call.Callback;

import e.n.a.p.g.b.client.ApiClientFactory;
import e.n.a.p.g.b.client.RequestBodyFactory;

/**
 * Declared final, so no subclass can change which GameApi call a wrapper enqueues; the wrapper's
 * own name does not decide the endpoint, only the call written in its body.
 */
public final class RewardApi {
    /**
     * Created once per RewardApi object by ApiClientFactory.createAdRetrofit. It is public and
     * non-final, and every method reads it when called, so assigning a new Retrofit here redirects
     * later requests but not ones already enqueued.
     */
    public Retrofit service = ApiClientFactory.createAdRetrofit();

    /**
     * Public, so code can build extra instances besides the one in InstanceHolder, and each extra
     * instance gets its own Retrofit from createAdRetrofit.
     */
    public RewardApi() {
    }

    /**
     * Delegates to InstanceHolder. Its static field is created when that nested class is first
     * initialized, and the JVM's class-initialization locking makes this lazy and thread-safe
     * without any synchronization here.
     */
    public static RewardApi getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Enqueues GameApi.getDailyRanking with no arguments and no body. service.create builds a new
     * GameApi proxy on every call, so no per-call state carries over between requests.
     */
    public void requestMissionList(Callback<JsonObject> callback) {
        service.create(GameApi.class).getDailyRanking()
                .enqueue(callback);
    }

    /**
     * Enqueues getDailySalaryInfo; nothing from the caller except the callback is sent.
     */
    public void requestNotifications(Callback<JsonObject> callback) {
        service.create(GameApi.class).getDailySalaryInfo()
                .enqueue(callback);
    }

    /**
     * Enqueues getScratchLotteryTopicStatus; no arguments or body.
     */
    public void requestRankList(Callback<JsonObject> callback) {
        service.create(GameApi.class).getScratchLotteryTopicStatus()
                .enqueue(callback);
    }

    /**
     * Enqueues getScratchLottery; no arguments or body.
     */
    public void requestLotteryInfo(Callback<JsonObject> callback) {
        service.create(GameApi.class).getScratchLottery()
                .enqueue(callback);
    }

    /**
     * Enqueues getServerTimeV2. requestServerTime further down reaches getGameStatus instead, so
     * these two are not interchangeable.
     */
    public void requestServerTimestamp(Callback<JsonObject> callback) {
        service.create(GameApi.class).getServerTimeV2()
                .enqueue(callback);
    }

    /**
     * Enqueues getCheckIn; no arguments or body.
     */
    public void requestInviteInfo(Callback<JsonObject> callback) {
        service.create(GameApi.class).getCheckIn()
                .enqueue(callback);
    }

    /**
     * Enqueues getTasks; no arguments or body.
     */
    public void requestClaimTasksList(Callback<JsonObject> callback) {
        service.create(GameApi.class).getTasks()
                .enqueue(callback);
    }

    /**
     * Enqueues getWalletConfig; no arguments or body.
     */
    public void requestWithdrawInfo(Callback<JsonObject> callback) {
        service.create(GameApi.class).getWalletConfig()
                .enqueue(callback);
    }

    /**
     * Enqueues getWalletHistory; no arguments or body.
     */
    public void requestBannerList(Callback<JsonObject> callback) {
        service.create(GameApi.class).getWalletHistory()
                .enqueue(callback);
    }

    /**
     * Enqueues getWithdrawStatus; no arguments or body.
     */
    public void requestSurveyList(Callback<JsonObject> callback) {
        service.create(GameApi.class).getWithdrawStatus()
                .enqueue(callback);
    }

    /**
     * Enqueues getWechatInviteList; no arguments or body.
     */
    public void requestSignInfo(Callback<JsonObject> callback) {
        service.create(GameApi.class).getWechatInviteList()
                .enqueue(callback);
    }

    /**
     * Enqueues getCashWalletHistory; no arguments or body.
     */
    public void requestWalletBalance(Callback<JsonObject> callback) {
        service.create(GameApi.class).getCashWalletHistory()
                .enqueue(callback);
    }

    /**
     * Enqueues getGoldenEgg. reportVideoWatched and submitEventKey post to submitGoldenEgg and
     * claimGoldenEggIncentive.
     */
    public void requestCashInfo(Callback<JsonObject> callback) {
        service.create(GameApi.class).getGoldenEgg()
                .enqueue(callback);
    }

    /**
     * Enqueues getRedEnvelopeV2Status. submitType and updateRenewStatus post to
     * receiveRedEnvelopeV2 and renewRedEnvelopeV2.
     */
    public void requestGameConfig(Callback<JsonObject> callback) {
        service.create(GameApi.class).getRedEnvelopeV2Status()
                .enqueue(callback);
    }

    /**
     * Enqueues getWithdrawPrizes; submitPrizeId posts to updateWithdrawPrizes.
     */
    public void requestCheckInStatus(Callback<JsonObject> callback) {
        service.create(GameApi.class).getWithdrawPrizes()
                .enqueue(callback);
    }

    /**
     * Enqueues getKoiProcess; no arguments or body.
     */
    public void requestKoiProcess(Callback<JsonObject> callback) {
        service.create(GameApi.class).getKoiProcess()
                .enqueue(callback);
    }

    /**
     * Enqueues receiveKoi with no body, so the caller passes nothing that selects what is
     * received.
     */
    public void requestKoiReceive(Callback<JsonObject> callback) {
        service.create(GameApi.class).receiveKoi()
                .enqueue(callback);
    }

    /**
     * Enqueues getKoiWinners; no arguments or body.
     */
    public void requestCoinStatus(Callback<JsonObject> callback) {
        service.create(GameApi.class).getKoiWinners()
                .enqueue(callback);
    }

    /**
     * Enqueues getKoiStatus; no arguments or body.
     */
    public void requestKoiStatus(Callback<JsonObject> callback) {
        service.create(GameApi.class).getKoiStatus()
                .enqueue(callback);
    }

    /**
     * Sends the encrypted form of an empty JSON object, the text {}, to exchangePhoneLottery. That
     * call takes a body, and this wrapper has no inputs to put in it.
     */
    public void requestHomeData(Callback<JsonObject> callback) {
        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                new JSONObject().toString()
        );
        service.create(GameApi.class).exchangePhoneLottery(body)
                .enqueue(callback);
    }

    /**
     * Enqueues claimNewUserReward. requestNewComerReward enqueues claimNewuserReward, which
     * differs in letter case and is a separate GameApi method.
     */
    public void requestStoryList(Callback<JsonObject> callback) {
        service.create(GameApi.class).claimNewUserReward()
                .enqueue(callback);
    }

    /**
     * Enqueues getNewuserWelfareInfo; no arguments or body.
     */
    public void requestRecordList(Callback<JsonObject> callback) {
        service.create(GameApi.class).getNewuserWelfareInfo()
                .enqueue(callback);
    }

    /**
     * Enqueues getNewuserWelfare; no arguments or body.
     */
    public void requestCardList(Callback<JsonObject> callback) {
        service.create(GameApi.class).getNewuserWelfare()
                .enqueue(callback);
    }

    /**
     * Enqueues getNewuserWelfareProcess; no arguments or body.
     */
    public void requestNewComerProgress(Callback<JsonObject> callback) {
        service.create(GameApi.class).getNewuserWelfareProcess()
                .enqueue(callback);
    }

    /**
     * Enqueues claimNewuserReward, not the claimNewUserReward used by requestStoryList.
     */
    public void requestNewComerReward(Callback<JsonObject> callback) {
        service.create(GameApi.class).claimNewuserReward()
                .enqueue(callback);
    }

    /**
     * Enqueues getDailyActiveReward; submitOnLineReward posts the claim to claimDailyActiveReward.
     */
    public void requestOnLineRewardInfo(Callback<JsonObject> callback) {
        service.create(GameApi.class).getDailyActiveReward()
                .enqueue(callback);
    }

    /**
     * Sends {"cash_value": value} to cashRedEnvelope. The float widens to double for put, so a NaN
     * or infinite value makes org.json throw.
     */
    public void uploadCashValue(float value, Callback<JsonObject> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("cash_value", value);
        } catch (JSONException e) {
            // printStackTrace only logs, and execution goes on. Whatever keys were set before the
            // failure are still encrypted and sent, here an empty {} because cash_value was the
            // only key.
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).cashRedEnvelope(body)
                .enqueue(callback);
    }

    /**
     * Builds one body and sends it to claimMultiReward when useMultiReward is true, otherwise to
     * doubleReward. Keys are added in order, so a failure drops the rest. For example, with
     * rewardValue = NaN, event_id and reward_type are already set, put for reward_value throws,
     * and the request goes out with only those two keys.
     */
    public void submitRewardDoubleOrMulti(
        int rewardType,
        double rewardValue,
        String eventId,
        int rewardEventType,
        int rewardEventId,
        String sourceType,
        boolean useMultiReward,
        Callback<JsonObject> callback
    ) {
        JSONObject json = new JSONObject();
        try {
            // A null eventId leaves event_id out of the object, because org.json's put with a null
            // value removes the key instead of storing JSON null.
            json.put("event_id", eventId);
            json.put("reward_type", rewardType);
            json.put("reward_value", rewardValue);
            json.put("reward_event_type", rewardEventType);
            json.put("reward_event_id", rewardEventId);
            // source_type is left out instead of being sent empty. sourceType = "" or null gives
            // no source_type key, and sourceType = "ad" adds "source_type":"ad".
            if (sourceType != null && !sourceType.isEmpty()) {
                json.put("source_type", sourceType);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        // One proxy serves both branches; the ternary only picks which request is enqueued with
        // the shared body and callback.
        GameApi api = service.create(GameApi.class);
        (useMultiReward
                ? api.claimMultiReward(body)
                : api.doubleReward(body)).enqueue(callback);
    }

    /**
     * Sends game_progress then reward_value to receiveRedEnvelopeByProgress. A non-finite
     * rewardValue throws after game_progress is set, so the body then holds only game_progress.
     */
    public void submitRedEnvelopProgress(
            int gameProgress,
            float rewardValue,
            Callback<JsonObject> callback
    ) {
        JSONObject json = new JSONObject();
        try {
            json.put("game_progress", gameProgress);
            json.put("reward_value", rewardValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).receiveRedEnvelopeByProgress(body)
                .enqueue(callback);
    }

    /**
     * Sends five ints to submitWithdraw. With literal keys and int values put cannot throw, so the
     * catch is there only because JSONException is a checked exception.
     */
    public void submitPrizeConfig(
        int currencyType,
        int cashId,
        int eventType,
        int prizeNumCfgIndex,
        int prizeMode,
        Callback<JsonObject> callback
    ) {
        JSONObject json = new JSONObject();
        try {
            json.put("currency_type", currencyType);
            json.put("cash_id", cashId);
            json.put("event_type", eventType);
            json.put("prize_num_cfg_index", prizeNumCfgIndex);
            json.put("prize_mode", prizeMode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).submitWithdraw(body)
                .enqueue(callback);
    }

    /**
     * Sends the same first three keys as submitPrizeConfig, without prize_num_cfg_index and
     * prize_mode, and posts them to submitWithdrawV4 instead of submitWithdraw.
     */
    public void reportCashEvent(
            int currencyType,
            int cashId,
            int eventType,
            Callback<JsonObject> callback
    ) {
        JSONObject json = new JSONObject();
        try {
            json.put("currency_type", currencyType);
            json.put("cash_id", cashId);
            json.put("event_type", eventType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).submitWithdrawV4(body)
                .enqueue(callback);
    }

    /**
     * Sends topic_id and count to claimScratchLotteryReward. submitTopicId sends topic_id alone to
     * submitScratchLottery.
     */
    public void submitTopicCount(
            int topicId,
            int count,
            Callback<JsonObject> callback
    ) {
        JSONObject json = new JSONObject();
        try {
            json.put("topic_id", topicId);
            json.put("count", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).claimScratchLotteryReward(body)
                .enqueue(callback);
    }

    /**
     * Sends at most one of announcement_id or message_id, plus package_id. For example,
     * announcementId = 7 with messageId = "m9" gives {"announcement_id":7,"package_id":...}, and
     * the message id is dropped.
     */
    public void requestMailRewardInfo(
        int packageId,
        int announcementId,
        String messageId,
        Callback<JsonObject> callback
    ) {
        JSONObject json = new JSONObject();
        try {
            // -1 means there is no announcement, and only then is messageId considered.
            if (announcementId != -1) {
                json.put("announcement_id", announcementId);
            } else if (!"".equals(messageId)) {
                json.put("message_id", messageId);
            }

            // Added after the branch, so package_id is present in every case. With announcementId
            // = -1 and messageId = "" it is the only key.
            json.put("package_id", packageId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).claimMessageReward(body)
                .enqueue(callback);
    }

    /**
     * No body is built. per_page, page and only_invitees go straight to getInvitorFriendsList as
     * arguments, and GameApi's declaration decides how they reach the server.
     */
    public void requestTopicPage(
            int per_page,
            int page,
            boolean only_invitees,
            Callback<JsonObject> callback
    ) {
        service.create(GameApi.class).getInvitorFriendsList(
                per_page, page, only_invitees
        ).enqueue(callback);
    }

    /**
     * Sends only game_progress. reportGameEvent adds event_id, and submitRedEnvelopProgress adds
     * reward_value.
     */
    public void reportGameProgress(int gameProgress, Callback<JsonObject> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("game_progress", gameProgress);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        // The one-key body goes to checkRedEnvelope, while the two richer variants target
        // receiveRedEnvelope and receiveRedEnvelopeByProgress.
        service.create(GameApi.class).checkRedEnvelope(body)
                .enqueue(callback);
    }

    /**
     * Sends game_progress then event_id to receiveRedEnvelope. A null eventId leaves only
     * game_progress in the body.
     */
    public void reportGameEvent(
            int gameProgress,
            String eventId,
            Callback<JsonObject> callback
    ) {
        JSONObject json = new JSONObject();
        try {
            json.put("game_progress", gameProgress);
            json.put("event_id", eventId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).receiveRedEnvelope(body)
                .enqueue(callback);
    }

    /**
     * Posts passed_checkpoint and incentive to endGame2, with hasMultiReward serialized as a JSON
     * boolean. Neither put can fail with these types, so the body always has both keys.
     */
    public void submitEndGame(
            int checkpointValue,
            boolean hasMultiReward,
            Callback<JsonObject> callback
    ) {
        JSONObject json = new JSONObject();
        try {
            json.put("passed_checkpoint", checkpointValue);
            json.put("incentive", hasMultiReward);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).endGame2(body)
                .enqueue(callback);
    }

    /**
     * Enqueues getBiding; reportBidingUser posts to submitBiding.
     */
    public void requestAccountInfo(Callback<JsonObject> callback) {
        service.create(GameApi.class).getBiding()
                .enqueue(callback);
    }

    /**
     * Sends group_id and event_id to receiveChatGroup. submitGroupId sends only group_id to
     * checkChatGroup.
     */
    public void reportGroupEvent(
            String eventId,
            int groupId,
            Callback<JsonObject> callback
    ) {
        JSONObject json = new JSONObject();
        try {
            json.put("group_id", groupId);
            json.put("event_id", eventId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).receiveChatGroup(body)
                .enqueue(callback);
    }

    /**
     * eventId reaches the server only as the argument of getActivity and is not put into any JSON
     * here.
     */
    public void requestActivityInfo(
            String eventId,
            Callback<JsonObject> callback
    ) {
        JSONObject json = new JSONObject();
        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).getActivity(eventId)
                .enqueue(callback);
    }

    /**
     * Sends the receive and event_id strings to submitDancingCoin; a null for either drops that
     * key.
     */
    public void submitDancingCoin(
            String receive,
            String eventId,
            Callback<JsonObject> callback
    ) {
        JSONObject json = new JSONObject();
        try {
            json.put("receive", receive);
            json.put("event_id", eventId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).submitDancingCoin(body)
                .enqueue(callback);
    }

    /**
     * Sends quiz_id, answer and the timeout boolean to endQuiz. timeout is always present, while a
     * null quizId or answer drops its key.
     */
    public void submitQuizAnswer(
            String quizId,
            String answer,
            boolean timeout,
            Callback<JsonObject> callback
    ) {
        JSONObject json = new JSONObject();
        try {
            json.put("quiz_id", quizId);
            json.put("answer", answer);
            json.put("timeout", timeout);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).endQuiz(body)
                .enqueue(callback);
    }

    /**
     * No body: quizId, onlyTrophyTime and rewardType are passed as arguments to getQuizRewards in
     * that order.
     */
    public void requestQuizDetail(
            String quizId,
            boolean onlyTrophyTime,
            String rewardType,
            Callback<JsonObject> callback
    ) {
        service.create(GameApi.class).getQuizRewards(
                quizId, onlyTrophyTime, rewardType
        ).enqueue(callback);
    }

    /**
     * Sends {"video": hasIncentive} to submitGoldenEgg.
     */
    public void reportVideoWatched(boolean hasIncentive, Callback<JsonObject> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("video", hasIncentive);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).submitGoldenEgg(body)
                .enqueue(callback);
    }

    /**
     * Enqueues sleepPet with no arguments or body.
     */
    public void requestPetSleep(Callback<JsonObject> callback) {
        service.create(GameApi.class).sleepPet()
                .enqueue(callback);
    }

    /**
     * Sends amount under the key card_collection_id to setAdventureExchangeStatus.
     * removeCardCollection uses the same key but posts to exchangeCards.
     */
    public void submitCardCollection(int amount, Callback<JsonObject> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("card_collection_id", amount);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).setAdventureExchangeStatus(body)
                .enqueue(callback);
    }

    /**
     * Enqueues checkRedEnvelopeInitial; submitEventId posts to receiveRedEnvelopeInitial.
     */
    public void requestTopicList(Callback<JsonObject> callback) {
        service.create(GameApi.class).checkRedEnvelopeInitial()
                .enqueue(callback);
    }

    /**
     * Sends story_id and step to finishStoryline. submitStoryProgress builds the same body but
     * posts to claimStorylineReward.
     */
    public void submitStoryStep(
            String storyId,
            int step,
            Callback<JsonObject> callback
    ) {
        JSONObject json = new JSONObject();
        try {
            json.put("story_id", storyId);
            json.put("step", step);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).finishStoryline(body)
                .enqueue(callback);
    }

    /**
     * storyId is the whole body text, with no JSON wrapping added here. Because toString is called
     * on it, a null storyId throws NullPointerException before any request is made.
     */
    public void reportBidingUser(String storyId, Callback<JsonObject> callback) {
        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                storyId.toString()
        );
        service.create(GameApi.class).submitBiding(body)
                .enqueue(callback);
    }

    /**
     * Sends last_offline_time and offline_type as strings, unparsed, to claimPetOfflineEarnings.
     */
    public void reportOfflineTime(
        String lastOfflineTime,
        String offlineType,
        Callback<JsonObject> callback
    ) {
        JSONObject json = new JSONObject();
        try {
            json.put("last_offline_time", lastOfflineTime);
            json.put("offline_type", offlineType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).claimPetOfflineEarnings(body)
                .enqueue(callback);
    }

    /**
     * Sends {"renew": shouldUpdate} to renewRedEnvelopeV2.
     */
    public void updateRenewStatus(boolean shouldUpdate, Callback<JsonObject> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("renew", shouldUpdate);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).renewRedEnvelopeV2(body)
                .enqueue(callback);
    }

    /**
     * Enqueues getQuestionnaire; submitQuestionnaireReward posts survey_id to submitQuestionnaire.
     */
    public void requestQuestionnaireReward(Callback<JsonObject> callback) {
        service.create(GameApi.class).getQuestionnaire()
                .enqueue(callback);
    }

    /**
     * Sends card_collection_id to exchangeCards, with the same body shape as submitCardCollection.
     */
    public void removeCardCollection(int id, Callback<JsonObject> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("card_collection_id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).exchangeCards(body)
                .enqueue(callback);
    }

    /**
     * Enqueues checkRedEnvelopeByProgress; submitRedEnvelopProgress posts to the matching receive
     * call.
     */
    public void requestLuckyDraw(Callback<JsonObject> callback) {
        service.create(GameApi.class).checkRedEnvelopeByProgress()
                .enqueue(callback);
    }

    /**
     * Builds the same story_id and step body as submitStoryStep, but sends it to
     * claimStorylineReward.
     */
    public void submitStoryProgress(
            String storyId,
            int step,
            Callback<JsonObject> callback
    ) {
        JSONObject json = new JSONObject();
        try {
            json.put("story_id", storyId);
            json.put("step", step);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).claimStorylineReward(body)
                .enqueue(callback);
    }

    /**
     * Sends eventName under event_id to claimGuessAdReward.
     */
    public void submitGuessAdReward(String eventName, Callback<JsonObject> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("event_id", eventName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).claimGuessAdReward(body)
                .enqueue(callback);
    }

    /**
     * Sends quizType under type and rewardId under quiz_id to reviveQuiz.
     */
    public void submitQuizType(String quizType, String rewardId, Callback<JsonObject> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", quizType);
            json.put("quiz_id", rewardId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).reviveQuiz(body)
                .enqueue(callback);
    }

    /**
     * Sends {"incentive": isIncentive} to claimDailyActiveReward.
     */
    public void submitOnLineReward(
            boolean isIncentive,
            Callback<JsonObject> callback
    ) {
        JSONObject json = new JSONObject();
        try {
            json.put("incentive", isIncentive);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).claimDailyActiveReward(body)
                .enqueue(callback);
    }

    /**
     * Enqueues getQuizInfo; no arguments or body.
     */
    public void requestExchangeInfo(Callback<JsonObject> callback) {
        service.create(GameApi.class).getQuizInfo()
                .enqueue(callback);
    }

    /**
     * Sends value under task_id to receiveActiveValue.
     */
    public void submitTaskComplete(int value, Callback<JsonObject> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("task_id", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).receiveActiveValue(body)
                .enqueue(callback);
    }

    /**
     * Enqueues checkRedEnvelopeByTimer; requestMyRewards enqueues receiveRedEnvelopeByTimer.
     */
    public void requestCurrentLevel(Callback<JsonObject> callback) {
        service.create(GameApi.class).checkRedEnvelopeByTimer()
                .enqueue(callback);
    }

    /**
     * Sends type and level to useProp; level is always present, while a null value drops type.
     */
    public void submitLevelType(String value, int level, Callback<JsonObject> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", value);
            json.put("level", level);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).useProp(body)
                .enqueue(callback);
    }

    /**
     * Sends id under reward_id to claimPetReward. requestMessageCount reaches claimPetRewardV2
     * without a body.
     */
    public void submitRewardId(
            String id,
            Callback<JsonObject> callback
    ) {
        JSONObject json = new JSONObject();
        try {
            json.put("reward_id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).claimPetReward(body)
                .enqueue(callback);
    }

    /**
     * Enqueues getQuizRevivalFriends; no arguments or body.
     */
    public void requestCharacterInfo(Callback<JsonObject> callback) {
        service.create(GameApi.class).getQuizRevivalFriends()
                .enqueue(callback);
    }

    /**
     * Sends {"progress": progress} to claimActiveValueReward.
     */
    public void submitProgress(int progress, Callback<JsonObject> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("progress", progress);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).claimActiveValueReward(body)
                .enqueue(callback);
    }

    /**
     * Enqueues claimGameRedPacket; no arguments or body.
     */
    public void requestClaimRedpacket(Callback<JsonObject> callback) {
        service.create(GameApi.class).claimGameRedPacket()
                .enqueue(callback);
    }

    /**
     * Sends id under from_invite_code to reportInviteeV2Json.
     */
    public void submitInviteCode(
            String id,
            Callback<JsonObject> callback
    ) {
        JSONObject json = new JSONObject();
        try {
            json.put("from_invite_code", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).reportInviteeV2Json(body)
                .enqueue(callback);
    }

    /**
     * Enqueues getQuizRevival; no arguments or body.
     */
    public void requestLoginStatus(Callback<JsonObject> callback) {
        service.create(GameApi.class).getQuizRevival()
                .enqueue(callback);
    }

    /**
     * id is a plain argument of claimTaskReward, not part of any JSON body.
     */
    public void requestItemDetail(int id, Callback<JsonObject> callback) {
        service.create(GameApi.class).claimTaskReward(id)
                .enqueue(callback);
    }

    /**
     * Enqueues claimSentInviteReward; no arguments or body.
     */
    public void requestClaimSentReward(Callback<JsonObject> callback) {
        service.create(GameApi.class).claimSentInviteReward()
                .enqueue(callback);
    }

    /**
     * payload is sent as the whole body with no JSON built here. As in reportBidingUser, toString
     * makes a null payload throw NullPointerException before resetGame is reached.
     */
    public void submitRewardPayload(String payload, Callback<JsonObject> callback) {
        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                payload.toString()
        );
        service.create(GameApi.class).resetGame(body)
                .enqueue(callback);
    }

    /**
     * Enqueues beginQuiz with no body; submitQuizId posts quiz_id to startQuiz.
     */
    public void requestBalanceDetail(Callback<JsonObject> callback) {
        service.create(GameApi.class).beginQuiz()
                .enqueue(callback);
    }

    /**
     * id is a plain argument of claimGameTaskReward.
     */
    public void requestCardDetail(int id, Callback<JsonObject> callback) {
        service.create(GameApi.class).claimGameTaskReward(id)
                .enqueue(callback);
    }

    /**
     * Enqueues deleteAdventureReset; no arguments or body.
     */
    public void requestMenuList(Callback<JsonObject> callback) {
        service.create(GameApi.class).deleteAdventureReset()
                .enqueue(callback);
    }

    /**
     * Sends the caller's string under lottery_type to claimConditionLottery.
     */
    public void submitConditionLotteryReward(String type, Callback<JsonObject> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("lottery_type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).claimConditionLottery(body)
                .enqueue(callback);
    }

    /**
     * Enqueues receiveDailySalary; no arguments or body.
     */
    public void requestUnreadCount(Callback<JsonObject> callback) {
        service.create(GameApi.class).receiveDailySalary()
                .enqueue(callback);
    }

    /**
     * Sends the int type to receiveRedEnvelopeV2.
     */
    public void submitType(int type, Callback<JsonObject> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).receiveRedEnvelopeV2(body)
                .enqueue(callback);
    }

    /**
     * Enqueues resetAdventure; no arguments or body.
     */
    public void requestLoginBonus(Callback<JsonObject> callback) {
        service.create(GameApi.class).resetAdventure()
                .enqueue(callback);
    }

    /**
     * Sends id under bundle_id to submitPromoting.
     */
    public void submitCrossPromotionReward(
            String id,
            Callback<JsonObject> callback
    ) {
        JSONObject json = new JSONObject();
        try {
            json.put("bundle_id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).submitPromoting(body)
                .enqueue(callback);
    }

    /**
     * Enqueues convertRedEnvelopeCashToCoin with no body, so the caller supplies no amount.
     */
    public void requestSettings(Callback<JsonObject> callback) {
        service.create(GameApi.class).convertRedEnvelopeCashToCoin()
                .enqueue(callback);
    }

    /**
     * Sends {"id": id} to claimPhoneLotteryTaskReward.
     */
    public void submitId(int id, Callback<JsonObject> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).claimPhoneLotteryTaskReward(body)
                .enqueue(callback);
    }

    /**
     * Enqueues claimAdventureReward; no arguments or body.
     */
    public void requestPlayerProfile(Callback<JsonObject> callback) {
        service.create(GameApi.class).claimAdventureReward()
                .enqueue(callback);
    }

    /**
     * value is passed as the argument of getMessageList.
     */
    public void requestBindInfo(String value, Callback<JsonObject> callback) {
        service.create(GameApi.class).getMessageList(value)
                .enqueue(callback);
    }

    /**
     * Enqueues signRedPacketCheckIn; no arguments or body.
     */
    public void requestStoreItems(Callback<JsonObject> callback) {
        service.create(GameApi.class).signRedPacketCheckIn()
                .enqueue(callback);
    }

    /**
     * id is passed as the argument of getAnnouncementList.
     */
    public void requestRecordDetail(int id, Callback<JsonObject> callback) {
        service.create(GameApi.class).getAnnouncementList(id)
                .enqueue(callback);
    }

    /**
     * Enqueues claimPoemReward; no arguments or body.
     */
    public void requestAccountStatus(Callback<JsonObject> callback) {
        service.create(GameApi.class).claimPoemReward()
                .enqueue(callback);
    }

    /**
     * phoneJson becomes the body unchanged, so the caller must already supply serialized text.
     * Unlike submitRewardPayload, toString is not called on it.
     */
    public void submitPhoneData(String phoneJson, Callback<JsonObject> callback) {
        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                phoneJson
        );
        service.create(GameApi.class).expandUser(body)
                .enqueue(callback);
    }

    /**
     * Enqueues claimHighestExamReward; no arguments or body.
     */
    public void requestHistoryList(Callback<JsonObject> callback) {
        service.create(GameApi.class).claimHighestExamReward()
                .enqueue(callback);
    }

    /**
     * Sends id under survey_id to submitQuestionnaire.
     */
    public void submitQuestionnaireReward(int id, Callback<JsonObject> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("survey_id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).submitQuestionnaire(body)
                .enqueue(callback);
    }

    /**
     * Enqueues getActiveValueInfo; no arguments or body.
     */
    public void requestLeaderboard(Callback<JsonObject> callback) {
        service.create(GameApi.class).getActiveValueInfo()
                .enqueue(callback);
    }

    /**
     * Sends eventId under event_id to claimGoldenEggIncentive.
     */
    public void submitEventKey(String eventId, Callback<JsonObject> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("event_id", eventId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).claimGoldenEggIncentive(body)
                .enqueue(callback);
    }

    /**
     * Enqueues receiveRedEnvelopeByTimer; no arguments or body.
     */
    public void requestMyRewards(Callback<JsonObject> callback) {
        service.create(GameApi.class).receiveRedEnvelopeByTimer()
                .enqueue(callback);
    }

    /**
     * id is passed as the argument of getWalletRequirementsStatus.
     */
    public void requestRequirementsStatus(int id, Callback<JsonObject> callback) {
        service.create(GameApi.class).getWalletRequirementsStatus(id)
                .enqueue(callback);
    }

    /**
     * Enqueues getCardsInfo; no arguments or body.
     */
    public void requestPaymentStatus(Callback<JsonObject> callback) {
        service.create(GameApi.class).getCardsInfo()
                .enqueue(callback);
    }

    /**
     * Calls getQuizRanking with the caller's value and the fixed second argument "coin"; no body
     * is built.
     */
    public void submitCoinPurchase(String value, Callback<JsonObject> callback) {
        service.create(GameApi.class).getQuizRanking(
                value, "coin"
        ).enqueue(callback);
    }

    /**
     * Enqueues claimRewardedHp; no arguments or body.
     */
    public void requestPendingReward(Callback<JsonObject> callback) {
        service.create(GameApi.class).claimRewardedHp()
                .enqueue(callback);
    }

    /**
     * Sends {"count": count} to expandUserRandom; submitPhoneData posts raw text to expandUser.
     */
    public void submitCount(int count, Callback<JsonObject> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("count", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).expandUserRandom(body)
                .enqueue(callback);
    }

    /**
     * Enqueues getCheckInStatusAndReward; submitSignTenReward posts the check-in itself.
     */
    public void requestGameState(
            Callback<JsonObject> callback
    ) {
        service.create(GameApi.class).getCheckInStatusAndReward()
                .enqueue(callback);
    }

    /**
     * Sends the string type to reviveQuizCards.
     */
    public void submitTypeQuery(
            String type,
            Callback<JsonObject> callback
    ) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).reviveQuizCards(body)
                .enqueue(callback);
    }

    /**
     * Enqueues requestScratchLotteryTicket; no arguments or body.
     */
    public void requestClaimList(Callback<JsonObject> callback) {
        service.create(GameApi.class).requestScratchLotteryTicket()
                .enqueue(callback);
    }

    /**
     * Sends type under check_in_type to submitCheckIn.
     */
    public void submitSignTenReward(
            int type,
            Callback<JsonObject> callback
    ) {
        JSONObject json = new JSONObject();
        try {
            json.put("check_in_type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).submitCheckIn(body)
                .enqueue(callback);
    }

    /**
     * Enqueues getConditionLottery; the claim and open calls are submitConditionLotteryReward and
     * submitOpenConditionLottery.
     */
    public void requestConditionLotteryStatus(Callback<JsonObject> callback) {
        service.create(GameApi.class).getConditionLottery()
                .enqueue(callback);
    }

    /**
     * rewardDate is sent as given under reward_date to updateQuizRewards, with no parsing or
     * formatting here.
     */
    public void submitRewardDate(
            String rewardDate,
            Callback<JsonObject> callback
    ) {
        JSONObject json = new JSONObject();
        try {
            json.put("reward_date", rewardDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).updateQuizRewards(body)
                .enqueue(callback);
    }

    /**
     * Enqueues startGame; no arguments or body.
     */
    public void requestCurrentUser(Callback<JsonObject> callback) {
        service.create(GameApi.class).startGame()
                .enqueue(callback);
    }

    /**
     * Sends group_id alone to checkChatGroup.
     */
    public void submitGroupId(
            int groupId,
            Callback<JsonObject> callback
    ) {
        JSONObject json = new JSONObject();
        try {
            json.put("group_id", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).checkChatGroup(body)
                .enqueue(callback);
    }

    /**
     * Enqueues getGameStatus; requestServerTimestamp is the wrapper that reaches getServerTimeV2.
     */
    public void requestServerTime(Callback<JsonObject> callback) {
        service.create(GameApi.class).getGameStatus()
                .enqueue(callback);
    }

    /**
     * Sends quiz_id to startQuiz.
     */
    public void submitQuizId(
            String quizId,
            Callback<JsonObject> callback
    ) {
        JSONObject json = new JSONObject();
        try {
            json.put("quiz_id", quizId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).startQuiz(body)
                .enqueue(callback);
    }

    /**
     * Enqueues playHighestExam; no arguments or body.
     */
    public void requestDeviceInfo(Callback<JsonObject> callback) {
        service.create(GameApi.class).playHighestExam()
                .enqueue(callback);
    }

    /**
     * Uses the same passed_checkpoint key as submitEndGame, but has no incentive field
     * and calls endGuess.
     */
    public void submitCheckpoint(
            int nextCheckpoint,
            Callback<JsonObject> callback
    ) {
        JSONObject json = new JSONObject();
        try {
            // nextCheckpoint is sent exactly as given, and nothing is added to it here.
            json.put("passed_checkpoint", nextCheckpoint);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).endGuess(body)
                .enqueue(callback);
    }

    /**
     * Enqueues getHighestExamInfo; no arguments or body.
     */
    public void requestWalletInfo(Callback<JsonObject> callback) {
        service.create(GameApi.class).getHighestExamInfo()
                .enqueue(callback);
    }

    /**
     * Sends event_id to receiveRedEnvelopeInitial.
     */
    public void submitEventId(
            String eventId,
            Callback<JsonObject> callback
    ) {
        JSONObject json = new JSONObject();
        try {
            json.put("event_id", eventId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).receiveRedEnvelopeInitial(body)
                .enqueue(callback);
    }

    /**
     * Enqueues challengeAdventure; no arguments or body.
     */
    public void requestSessionInfo(Callback<JsonObject> callback) {
        service.create(GameApi.class).challengeAdventure()
                .enqueue(callback);
    }

    /**
     * Sends prize_id to updateWithdrawPrizes.
     */
    public void submitPrizeId(int prizeId, Callback<JsonObject> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("prize_id", prizeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).updateWithdrawPrizes(body)
                .enqueue(callback);
    }

    /**
     * Enqueues claimRedEnvelopeRenewReward; no arguments or body.
     */
    public void requestRewardRecord(Callback<JsonObject> callback) {
        service.create(GameApi.class).claimRedEnvelopeRenewReward()
                .enqueue(callback);
    }

    /**
     * payload becomes the body unchanged for submitQuestion, with no JSON building or toString
     * call here.
     */
    public void submitRawPayload(
            String payload,
            Callback<JsonObject> callback
    ) {
        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                payload
        );
        service.create(GameApi.class).submitQuestion(body)
                .enqueue(callback);
    }

    /**
     * Enqueues challengePoem; no arguments or body.
     */
    public void requestNewsList(Callback<JsonObject> callback) {
        service.create(GameApi.class).challengePoem()
                .enqueue(callback);
    }

    /**
     * Sends guide_type to reportUserGuide.
     */
    public void submitGuideType(String guideType, Callback<JsonObject> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("guide_type", guideType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).reportUserGuide(body)
                .enqueue(callback);
    }

    /**
     * Sends difficulty to submitQuiz.
     */
    public void submitDifficulty(
            int difficulty,
            Callback<JsonObject> callback
    ) {
        JSONObject json = new JSONObject();
        try {
            json.put("difficulty", difficulty);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).submitQuiz(body)
                .enqueue(callback);
    }

    /**
     * Enqueues getInvitorFriendsInfo; requestTopicPage fetches the paged list.
     */
    public void requestProgressInfo(Callback<JsonObject> callback) {
        service.create(GameApi.class).getInvitorFriendsInfo()
                .enqueue(callback);
    }

    /**
     * Enqueues getStorylineStatus; no arguments or body.
     */
    public void requestMissionDetail(Callback<JsonObject> callback) {
        service.create(GameApi.class).getStorylineStatus()
                .enqueue(callback);
    }

    /**
     * taskType travels as the first argument of updateTaskProcessV2, outside the body. The body is
     * the constant {"add_times":1}, so every call sends the same JSON whatever the caller passes.
     */
    public void submitAddTimes(
            int taskType,
            Callback<JsonObject> callback
    ) {
        JSONObject json = new JSONObject();
        try {
            json.put("add_times", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).updateTaskProcessV2(taskType, body)
                .enqueue(callback);
    }

    /**
     * Enqueues getInvitorInfo; no arguments or body.
     */
    public void requestRankInfo(Callback<JsonObject> callback) {
        service.create(GameApi.class).getInvitorInfo()
                .enqueue(callback);
    }

    /**
     * Sends strategy to submitConditionLottery.
     */
    public void submitOpenConditionLottery(String strategy, Callback<JsonObject> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("strategy", strategy);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).submitConditionLottery(body)
                .enqueue(callback);
    }

    /**
     * Enqueues claimTreeReward; no arguments or body.
     */
    public void requestDetailsList(Callback<JsonObject> callback) {
        service.create(GameApi.class).claimTreeReward()
                .enqueue(callback);
    }

    /**
     * Sends cashValue under cash_id to cashCheckin.
     */
    public void submitCashId(int cashValue, Callback<JsonObject> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("cash_id", cashValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).cashCheckin(body)
                .enqueue(callback);
    }

    /**
     * lottery_type is fixed to 1 here. submitConditionLotteryReward sends a caller-supplied string under the
     * same key to a different GameApi call.
     */
    public void submitDefaultLottery(Callback<JsonObject> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("lottery_type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        // The body never changes between calls, so repeated calls send identical requests to
        // claimPhoneLotteryReward.
        service.create(GameApi.class).claimPhoneLotteryReward(body)
                .enqueue(callback);
    }

    /**
     * messageId is sent under message_id, with no package_id, unlike requestMailRewardInfo.
     */
    public void submitMessageId(
            String messageId,
            Callback<JsonObject> callback
    ) {
        JSONObject json = new JSONObject();
        try {
            // A null messageId leaves this object empty, and {} is then sent to openMessage.
            json.put("message_id", messageId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).openMessage(body)
                .enqueue(callback);
    }

    /**
     * Sends an encrypted empty object to upgradeProp, as requestHomeData does for
     * exchangePhoneLottery.
     */
    public void requestDefaultSettings(Callback<JsonObject> callback) {
        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                new JSONObject().toString()
        );
        service.create(GameApi.class).upgradeProp(body)
                .enqueue(callback);
    }

    /**
     * Sends topic_id alone to submitScratchLottery.
     */
    public void submitTopicId(int topicId, Callback<JsonObject> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("topic_id", topicId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).submitScratchLottery(body)
                .enqueue(callback);
    }

    /**
     * Enqueues claimPetRewardV2 with no body, unlike submitRewardId, which posts reward_id to
     * claimPetReward.
     */
    public void requestMessageCount(Callback<JsonObject> callback) {
        service.create(GameApi.class).claimPetRewardV2()
                .enqueue(callback);
    }

    /**
     * payload becomes the body unchanged for submitUpProp.
     */
    public void submitEventPayload(String payload, Callback<JsonObject> callback) {
        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                payload
        );
        service.create(GameApi.class).submitUpProp(body)
                .enqueue(callback);
    }

    /**
     * Enqueues getUserProfileInfo; no arguments or body.
     */
    public void requestDefaultSession(Callback<JsonObject> callback) {
        service.create(GameApi.class).getUserProfileInfo()
                .enqueue(callback);
    }

    /**
     * Enqueues getPetRewards; no arguments or body.
     */
    public void requestTaskStatus(Callback<JsonObject> callback) {
        service.create(GameApi.class).getPetRewards()
                .enqueue(callback);
    }

    /**
     * Builds a nested object, for example {"bind_type":1,"bind_info":{"wechat_code":"abc"}} for
     * value "abc", and posts it to bindUserV2. bind_type is fixed at 1.
     */
    public void submitWechatBind(
            String value,
            Callback<JsonObject> callback
    ) {
        JSONObject json = new JSONObject();
        try {
            json.put("bind_type", 1);
            JSONObject bindInfo = new JSONObject();
            bindInfo.put("wechat_code", value);
            // The inner object is put after wechat_code is set. A null value gives an empty
            // bind_info, {}, and the key is still sent.
            json.put("bind_info", bindInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBodyFactory.createEncryptedJsonBody(
                json.toString()
        );
        service.create(GameApi.class).bindUserV2(body)
                .enqueue(callback);
    }

    /**
     * Enqueues getPetStatus; no arguments or body.
     */
    public void requestCoinInfo(Callback<JsonObject> callback) {
        service.create(GameApi.class).getPetStatus()
                .enqueue(callback);
    }

    /**
     * Enqueues getPhoneLotteryInfo; no arguments or body.
     */
    public void requestCountdown(Callback<JsonObject> callback) {
        service.create(GameApi.class).getPhoneLotteryInfo()
                .enqueue(callback);
    }

    /**
     * Enqueues getQuestion; submitRawPayload posts to submitQuestion.
     */
    public void requestOverview(Callback<JsonObject> callback) {
        service.create(GameApi.class).getQuestion()
                .enqueue(callback);
    }

    /**
     * Enqueues getQuestionStatus; no arguments or body.
     */
    public void requestRecentHistory(Callback<JsonObject> callback) {
        service.create(GameApi.class).getQuestionStatus()
                .enqueue(callback);
    }

    /**
     * Holder-class idiom: instance is created when InstanceHolder is first initialized, on the
     * first use of its field or method, not when RewardApi itself loads. The class and field are
     * public, so reading InstanceHolder.instance directly gives the same object as getInstance.
     */
    public static class InstanceHolder {
        public static final RewardApi instance = new RewardApi();

        public static RewardApi getInstance() {
            return instance;
        }
    }
}
