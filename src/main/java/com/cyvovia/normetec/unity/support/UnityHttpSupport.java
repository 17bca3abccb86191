/*
 * Connects a Unity game to the app's RewardApi client. Most public methods start one RewardApi
 * request and pass its outcome to the Unity GameObject "NativeCallback" through
 * UnityPlayer.UnitySendMessage: the raw JSON goes to a method whose name ends in Success, and the
 * error text goes to one ending in Failure, Fail or Failed. The shared instance holds
 * mUnityPlayer, which acts as a gate: setUnityPlayer opens it and releaseUnityPlayer closes it,
 * and while it is null, requests still go out but nearly every result is dropped. A few handlers
 * also copy reply fields into static NormeTecApplication counters (coins, checkpoints, hint props,
 * piece counts, koi and red-packet totals), save the user id or level, call
 * PushManager.refreshPush before their request, or trigger ad loading and ROAS checks.
 */
package com.cyvovia.normetec.unity.support;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tormerio.app.framework.HSApplication;
import com.cyvovia.normetec.NormeTecApplication;
import com.cyvovia.normetec.common.http.api.bean.GameStatusBean;
import com.cyvovia.normetec.common.http.api.bean.PigStatusBean;
import com.cyvovia.normetec.common.http.api.bean.UserProfileBean;
import com.unity3d.player.UnityPlayer;

import app.autopilot.Autopilot;
import app.autopilot.SettingsStore;

import normetec.ad.AdConfig;
import normetec.config.ServerConfigManager;
import app.account.RewardApi;
import app.net.call.Callback;
import normetec.push.PushManager;
import app.roas.RoasEventReporter;
import app.util.SharedPrefs;

import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.ResponseBody;

/**
 * a HttpSupport with UnityPlayer support, set UnityPlayer object before all
 */
public class UnityHttpSupport {
    /**
     * Single shared instance, created eagerly when the class loads. Every caller that goes through
     * it shares one mUnityPlayer, so opening or closing the gate affects every request still in
     * flight.
     */
    public final static UnityHttpSupport instance = new UnityHttpSupport();

    /**
     * Serves only as an on/off switch. Messages always go through the static
     * UnityPlayer.UnitySendMessage, never through this object, and nearly every handler skips its
     * send while the field is null. The field is public, so it can also be assigned directly
     * without going through setUnityPlayer.
     */
    public UnityPlayer mUnityPlayer;

    /**
     * Value of "reward_type" that getLuckyReward and getLuckyTaskReward treat as a piece reward,
     * adding "reward_value" to NormeTecApplication.phonePieceCount.
     */
    public final int PHONE_PIECE_REWARD_TYPE = 5;

    /**
     * Must run before results are meant to reach Unity. A callback that completes while the field
     * is still null drops its result for good, because nothing here queues or replays messages.
     */
    public void setUnityPlayer(UnityPlayer player) {
        this.mUnityPlayer = player;
    }

    public UnityPlayer getUnityPlayer() {
        return mUnityPlayer;
    }

    /**
     * 将服务器公用配置发送给游戏
     */
    public void refreshServerConfig() {
        // Pushes the JSON text of the server config held by ServerConfigManager to
        // NativeCallback.RefreshServerConfig. Unlike the other senders, it does not check
        // mUnityPlayer, so it sends whenever a config exists and does nothing when getConfigJson
        // returns null.
        JsonElement configData = ServerConfigManager.getInstance().getConfigJson();
        if (configData != null)
            UnityPlayer.UnitySendMessage("NativeCallback", "RefreshServerConfig", configData.toString());
    }

    /**
     * Closing the gate also mutes callbacks of requests that have already started. Those requests
     * still complete, and handlers that store state outside the gate (reportResult, the profile
     * loaders) keep doing so. Calling setUnityPlayer reopens the gate.
     */
    public void releaseUnityPlayer() {
        mUnityPlayer = null;
    }

    /**
     * Serialises the bean with a fresh default Gson and sends it to
     * NativeCallback.GameStatusMessageSuccess. getUserStatus targets the same Unity method, but
     * with the raw server reply instead of a serialised bean.
     */
    public void sendOutGameStatusMessageSuccess(PigStatusBean message) {
        if (mUnityPlayer != null) {
            Gson gson = new GsonBuilder().create();
            UnityPlayer.UnitySendMessage("NativeCallback", "GameStatusMessageSuccess", gson.toJson(message));
        }
    }

    public void sendOutGameStatusMessageFailure(String message) {
    }

    /**
     * Forwards an already fetched profile string to NativeCallback.UserProfileSuccess, the same
     * target loadUserProfile uses. The bean is then stored regardless of mUnityPlayer, so the
     * app's profile and saved id update even when no player is attached. A null prof skips only
     * the storing step.
     */
    public void sendOutUserInfoMessage(String userInfo, UserProfileBean prof) {
        if (mUnityPlayer != null) {
            UnityPlayer.UnitySendMessage("NativeCallback", "UserProfileSuccess", userInfo);
        }

        if (prof != null) {
            //记录id等
            updateUserInfo(prof);
        }
    }

    /**
     * Stores a profile only when both the bean and its getData() are non-null, so a reply without
     * data leaves the previous profile and the saved "pref_user_id" untouched. The cast requires
     * HSApplication.application to be a NormeTecApplication; any other type fails with
     * ClassCastException.
     */
    private void updateUserInfo(UserProfileBean profileBean) {
        if (profileBean != null) {
            if (profileBean.getData() != null) {
                ((NormeTecApplication) HSApplication.application).setUserProfile(profileBean);
                // Must come after setUserProfile, since it stores NormeTecApplication.userId as it
                // stands once that call returns.
                SharedPrefs.getDefault().putString("pref_user_id", NormeTecApplication.userId);
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////////////
    //http api support
    /////////////////////////////////////////////////////////////////////////////////

    public void loadUserProfile() {
        // Fetches the session with requestDefaultSession. On success, Unity gets the raw JSON as
        // UserProfileSuccess first; the same JsonObject is then bound to UserProfileBean and
        // stored through updateUserInfo. The storing step runs even with no player attached.
        RewardApi.getInstance().requestDefaultSession(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "UserProfileSuccess", info.toString());
                }

                // A binding error is caught and only printed. A malformed reply therefore still
                // reaches Unity but leaves the stored profile as it was.
                try {
                    UserProfileBean profileBean = new Gson().fromJson(info, UserProfileBean.class);
                    updateUserInfo(profileBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The failure text goes to Unity unchanged. Nothing stored locally is cleared, so the
            // last good profile stays in place.
            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "UserProfileFailure", msg);
                }
            }
        });
    }

    public void refreshUserProfile() {
        // Uses the same request and the same parse-and-store path as loadUserProfile. Only the
        // Unity targets differ (RefreshUserProfileSuccess and RefreshUserProfileFailure), so the
        // game can handle a refresh separately from the first load.
        RewardApi.getInstance().requestDefaultSession(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "RefreshUserProfileSuccess", info.toString());
                }

                // As in loadUserProfile, parsing happens after the send, so a reply that cannot be
                // bound is still delivered and only the local profile update is skipped.
                try {
                    UserProfileBean profileBean = new Gson().fromJson(info, UserProfileBean.class);
                    updateUserInfo(profileBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "RefreshUserProfileFailure", msg);
                }
            }
        });
    }

    /**
     * Calls RewardApi.requestSurveyList and relays the reply to WalletSuccessV4 or the error to
     * WalletFailureV4. Nothing is parsed or stored here; the game receives the JSON exactly as the
     * callback delivered it.
     */
    public void getWalletInfoV4() {
        RewardApi.getInstance().requestSurveyList(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "WalletSuccessV4", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "WalletFailureV4", msg);
                }
            }
        });
    }

    /**
     * Calls requestBannerList and relays the result to WalletHistorySuccess or
     * WalletHistoryFailure. The outcome is only forwarded, and it is lost if mUnityPlayer is null
     * when the callback runs.
     */
    public void getWalletHistory() {
        RewardApi.getInstance().requestBannerList(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "WalletHistorySuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "WalletHistoryFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestWalletBalance and forwards the JSON to WithdrawHistorySuccess or the error text
     * to WithdrawHistoryFailure, with no local parsing or state change.
     */
    public void getWithdrawHistory() {
        RewardApi.getInstance().requestWalletBalance(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "WithdrawHistorySuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "WithdrawHistoryFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestCoinInfo and relays the reply to PetStatusSuccess or PetStatusFailure. This is
     * a pure pass-through: no NormeTecApplication fields are touched.
     */
    public void getPetStatus() {
        RewardApi.getInstance().requestCoinInfo(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "PetStatusSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "PetStatusFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestTaskStatus and relays the result to GetPetRewardsSuccess or
     * GetPetRewardsFailure. getPetReward further down uses the differently named PetRewardSuccess
     * and PetRewardFailure, so Unity must implement both sets of names.
     */
    public void getPetRewards() {
        RewardApi.getInstance().requestTaskStatus(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "GetPetRewardsSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "GetPetRewardsFailure", msg);
                }
            }
        });
    }

    /**
     * Sends taskId to submitRewardId and forwards the reply to ClaimPetRewardsSuccess or
     * ClaimPetRewardsFailure. The claim result is not inspected locally, so any coin change
     * reaches the app only through Unity or a later status request.
     */
    public void claimPetRewards(String coinType, String taskId) {
        RewardApi.getInstance().submitRewardId(taskId, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "ClaimPetRewardsSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "ClaimPetRewardsFailure", msg);
                }
            }
        });
    }

    /**
     * Passes step unchanged to submitAddTimes and forwards the reply to ReportTaskProcessSuccess
     * or ReportTaskProcessFailure. The integer is not validated here, so zero or negative steps go
     * to the server as given.
     */
    public void reportTaskProcess(int step) {
        RewardApi.getInstance().submitAddTimes(step, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "ReportTaskProcessSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "ReportTaskProcessFailure", msg);
                }
            }
        });
    }

    /**
     * Passes the step string to submitGuideType unchanged and relays the result to
     * UserGuideSuccess or UserGuideFailure. A null step is passed on as null.
     */
    public void reportUserGuide(String step) {
        RewardApi.getInstance().submitGuideType(step, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "UserGuideSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "UserGuideFailure", msg);
                }
            }
        });
    }

    /**
     * Forwards all five integers to submitPrizeConfig in the order received (type, amount, value,
     * coin, rate), with no range checks. The reply goes to WithdrawV4Success or WithdrawV4Failure.
     */
    public void sendWithdrawV4(int type, int amount, int value, int coin, int rate) {
        RewardApi.getInstance().submitPrizeConfig(type, amount, value, coin, rate, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "WithdrawV4Success", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "WithdrawV4Failure", msg);
                }
            }
        });
    }

    /**
     * Sends type, price and count to reportCashEvent. Its Unity targets, WithDrawV4Success and
     * WithDrawV4Failure, differ from those of sendWithdrawV4 only by the capital D.
     * UnitySendMessage looks methods up by exact name, so Unity must define both spellings.
     */
    public void withDrawV4(int type, int price, int count) {
        RewardApi.getInstance().reportCashEvent(type, price, count, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "WithDrawV4Success", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "WithDrawV4Failure", msg);
                }
            }
        });
    }

    /**
     * Calls requestRecentHistory and relays the reply to GetQuestionStatusSuccess or
     * GetQuestionStatusFailure without reading it.
     */
    public void getQuestionStatus() {
        RewardApi.getInstance().requestRecentHistory(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "GetQuestionStatusSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "GetQuestionStatusFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestOverview and forwards the JSON to GetQuestionDataSuccess or the error to
     * GetQuestionDataFailure; no state is kept.
     */
    public void getQuestionData() {
        RewardApi.getInstance().requestOverview(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "GetQuestionDataSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "GetQuestionDataFailure", msg);
                }
            }
        });
    }

    /**
     * Makes no request: the given string is forwarded as is to KickBackCreatedSuccess, but only
     * while a player is attached.
     */
    public void kickbackCreated(String info) {
        if (mUnityPlayer != null) {
            UnityPlayer.UnitySendMessage("NativeCallback", "KickBackCreatedSuccess", info);
        }
    }

    /**
     * Triggers the Unity method OpenInvitePage by name. The empty string argument carries no data,
     * because UnitySendMessage always needs a string parameter.
     */
    public void openInvitePage() {
        if (mUnityPlayer != null) {
            UnityPlayer.UnitySendMessage("NativeCallback", "OpenInvitePage", "");
        }
    }

    /**
     * Only sign is sent to WXShareStatusCB, as its decimal text; for example, -2 becomes "-2" and
     * 0 becomes "0".
     */
    public void sendOutWXShareStatus(int sign, String msg) {
        if (mUnityPlayer != null) {
            UnityPlayer.UnitySendMessage("NativeCallback", "WXShareStatusCB", String.valueOf(sign));
        }
    }

    /**
     * Refreshes push state first, unconditionally, and then asks requestServerTime for the game
     * status. The refresh happens even when no player is attached.
     */
    public void getGameStatus() {
        PushManager.getInstance().refreshPush();
        RewardApi.getInstance().requestServerTime(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                GameStatusBean gameStatus = null;
                try {
                    // 用 Retrofit 的转换器把响应解析为 GameStatusBean
                    ResponseBody body = ResponseBody.create(null, info.toString());
                    // The converter is built outside any Retrofit instance, so the annotation and
                    // Retrofit arguments are null. The JSON text is wrapped in a ResponseBody with
                    // no media type. Any failure here is swallowed and leaves gameStatus null.
                    gameStatus = (GameStatusBean) GsonConverterFactory.create().responseBodyConverter(GameStatusBean.class, null, null).convert(body);
                } catch (Exception e) {
                }

                // Only a successful conversion updates withdrawSigninDays and redPacketCoins. The
                // raw reply is sent to GetGameStatusSuccess either way, after these fields are
                // set. redPacketCoins is also overwritten by rewardRedEnvelop and
                // rewardEnvelopProgress, so whichever reply is handled last sets the value.
                if (gameStatus != null) {
                    NormeTecApplication.withdrawSigninDays = gameStatus.getWithDrawSigninDays();
                    NormeTecApplication.redPacketCoins = gameStatus.getRedpackTotalCoins();
                }
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "GetGameStatusSuccess", info.toString());
                }
            }

            // On failure, the static fields keep their previous values and only the error text
            // reaches Unity.
            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "GetGameStatusFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestNotifications and relays the reply to OnSalaryInfoSuccess or
     * OnSalaryInfoFailure. Like the other "On"-prefixed targets, these names must match the Unity
     * methods exactly.
     */
    public void getSalaryInfo() {
        RewardApi.getInstance().requestNotifications(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "OnSalaryInfoSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "OnSalaryInfoFailure", msg);
                }
            }
        });
    }

    /**
     * Passes mailId to requestRecordDetail and forwards the reply to OnGetPublicMailInfoSuccess or
     * OnGetPublicMailInfoFailure without parsing it.
     */
    public void getPublicMailInfo(int mailId) {
        RewardApi.getInstance().requestRecordDetail(mailId, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "OnGetPublicMailInfoSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "OnGetPublicMailInfoFailure", msg);
                }
            }
        });
    }

    /**
     * Passes announcementId to requestBindInfo and forwards the result to
     * OnGetPrivateMailInfoSuccess or OnGetPrivateMailInfoFailure. The id is a String here, whereas
     * getPublicMailInfo takes an int.
     */
    public void getPrivateMailInfo(String announcementId) {
        RewardApi.getInstance().requestBindInfo(announcementId, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "OnGetPrivateMailInfoSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "OnGetPrivateMailInfoFailure", msg);
                }
            }
        });
    }

    /**
     * Sends uuid to submitMessageId and relays the reply to OnSetMailOpenSuccess or
     * OnSetMailOpenFailure. No local read flag is kept, so the open state lives only on the server
     * and in Unity.
     */
    public void setMailOpen(String uuid) {
        RewardApi.getInstance().submitMessageId(uuid, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "OnSetMailOpenSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "OnSetMailOpenFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestInviteInfo and forwards the reply to SignTenInfoSuccess or SignTenInfoFailure
     * as raw JSON.
     */
    public void getSignTenInfo() {
        RewardApi.getInstance().requestInviteInfo(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "SignTenInfoSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "SignTenInfoFailure", msg);
                }
            }
        });
    }

    /**
     * Passes day unchanged to submitSignTenReward and relays the result to SignTenRewardSuccess or
     * SignTenRewardFailure.
     */
    public void getSignTenReward(int day) {
        RewardApi.getInstance().submitSignTenReward(day, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "SignTenRewardSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "SignTenRewardFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestPaymentStatus and relays the reply to GetCardsInfosSuccess. Its failure target
     * ends in "Fail" (GetCardsInfosFail), not "Failure".
     */
    public void getCardsInfos() {
        RewardApi.getInstance().requestPaymentStatus(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "GetCardsInfosSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "GetCardsInfosFail", msg);
                }
            }
        });
    }

    /**
     * Calls requestCardList and forwards the reply to NewComerStartSuccess or
     * NewComerStartFailure.
     */
    public void newComerStart() {
        RewardApi.getInstance().requestCardList(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "NewComerStartSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "NewComerStartFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestRecordList and relays the result to NewComerInfoSuccess or NewComerInfoFailure.
     * The Unity names drop the "Get" that appears in this method's name.
     */
    public void newComerGetInfo() {
        RewardApi.getInstance().requestRecordList(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "NewComerInfoSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "NewComerInfoFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestNewComerProgress and forwards the JSON to NewComerProgressSuccess or the error
     * to NewComerProgressFailure.
     */
    public void newComerTaskProgress() {
        RewardApi.getInstance().requestNewComerProgress(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "NewComerProgressSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "NewComerProgressFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestNewComerReward and relays the outcome to NewComerRewardSuccess or
     * NewComerRewardFailure without touching local coin counts.
     */
    public void newComerTaskReward() {
        RewardApi.getInstance().requestNewComerReward(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "NewComerRewardSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "NewComerRewardFailure", msg);
                }
            }
        });
    }

    /**
     * Passes currentIndex to submitCount and forwards the reply to GetRobotsSuccess or
     * GetRobotsFailure.
     */
    public void getRobots(int currentIndex) {
        RewardApi.getInstance().submitCount(currentIndex, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "GetRobotsSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "GetRobotsFailure", msg);
                }
            }
        });
    }

    /**
     * Passes the ids string to submitPhoneData unchanged; the format is whatever the caller
     * supplies. The reply goes to RobotSpawnSuccess or RobotSpawnFailure.
     */
    public void getRobotByIds(String ids) {
        RewardApi.getInstance().submitPhoneData(ids, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "RobotSpawnSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "RobotSpawnFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestMissionList and relays the reply to GetRankInfoSuccess or GetRankInfoFailure.
     */
    public void getRankInfo() {
        RewardApi.getInstance().requestMissionList(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "GetRankInfoSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "GetRankInfoFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestRankInfo and forwards the JSON to GetInvitorInfoSuccess. The failure target is
     * GetInvitorInfoFail, with the short suffix.
     */
    public void getInvitorInfo() {
        RewardApi.getInstance().requestRankInfo(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "GetInvitorInfoSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "GetInvitorInfoFail", msg);
                }
            }
        });
    }

    /**
     * Calls requestProgressInfo and relays the result to GetInvitorFriendsInfoSuccess or
     * GetInvitorFriendsInfoFail.
     */
    public void getInvitorFriendsInfo() {
        RewardApi.getInstance().requestProgressInfo(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "GetInvitorFriendsInfoSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "GetInvitorFriendsInfoFail", msg);
                }
            }
        });
    }

    /**
     * Passes pageSize, current and newSign to requestTopicPage unchanged. Paging state is not
     * tracked here, so the caller must supply the next page number itself. The reply goes to
     * GetInvitorFriendsListSuccess or GetInvitorFriendsListFail.
     */
    public void getInvitorFriendsList(int pageSize, int current, boolean newSign) {
        RewardApi.getInstance().requestTopicPage(pageSize, current, newSign, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "GetInvitorFriendsListSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "GetInvitorFriendsListFail", msg);
                }
            }
        });
    }

    /**
     * Calls requestWithdrawInfo and sends the raw reply to GetWalletConfigSuccess, or the error to
     * GetWalletConfigFailure.
     */
    public void getWalletConfig() {
        RewardApi.getInstance().requestWithdrawInfo(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    String message = "WITHDRAW WalletConfig:" + info.toString();
                    UnityPlayer.UnitySendMessage("NativeCallback", "GetWalletConfigSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "GetWalletConfigFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestAccountInfo and relays the reply to BidingInfoSuccess or BidingInfoFailure.
     */
    public void bidingInfo() {
        RewardApi.getInstance().requestAccountInfo(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "BidingInfoSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "BidingInfoFailure", msg);
                }
            }
        });
    }

    /**
     * Passes the report string to reportBidingUser and forwards the reply to
     * BidingUserReportSuccess or BidingUserReportFailure.
     */
    public void bidingUserReport(String report) {
        RewardApi.getInstance().reportBidingUser(report, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "BidingUserReportSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "BidingUserReportFailure", msg);
                }
            }
        });
    }

    /**
     * Makes no request: it packs its arguments into JSON for WithdrawResult. The key names do not
     * follow the parameter names. For example, status 0, orderNo "A1", withdrawAmount "1.5" and
     * currentCash 3.2f become {"code":0,"msg":"A1","name":"1.5","money":3.2}; a null string
     * becomes a JSON null.
     */
    public void withdrawResult(int status, String orderNo, String withdrawAmount, float currentCash) {
        if (mUnityPlayer != null) {
            // Building and sending are wrapped together, so any exception is printed rather than
            // thrown back to the caller, and Unity then receives nothing.
            try {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("code", status);
                jsonObject.addProperty("msg", orderNo);
                jsonObject.addProperty("name", withdrawAmount);
                jsonObject.addProperty("money", currentCash);
                UnityPlayer.UnitySendMessage("NativeCallback", "WithdrawResult", jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards the given string to WithDrawBackSuccess while a player is attached; there is no
     * failure counterpart.
     */
    public void withDrawBackSuccess(String info) {
        if (mUnityPlayer != null) {
            UnityPlayer.UnitySendMessage("NativeCallback", "WithDrawBackSuccess", info);
        }
    }

    /**
     * Sends the code to WeChatLoginResult, replacing null with an empty string, so Unity always
     * receives a string and treats "" as no code.
     */
    public void weChatLoginResult(String weChatCode) {
        String.format("weChatLoginResult weChatCode=[%s]", weChatCode);
        if (mUnityPlayer != null) {
            UnityPlayer.UnitySendMessage("NativeCallback", "WeChatLoginResult", weChatCode == null ? "" : weChatCode);
        }
    }

    /**
     * Calls requestSignInfo and relays the reply to GetWechatListSuccess or GetWechatListFail.
     */
    public void getWechatList() {
        RewardApi.getInstance().requestSignInfo(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "GetWechatListSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "GetWechatListFail", msg);
                }
            }
        });
    }

    /**
     * Passes the code to submitWechatBind and forwards the reply to UserBindWeChatSuccess or
     * UserBindWeChatFailure. The bind result is not stored locally, so the stored profile changes
     * only after a later refreshUserProfile.
     */
    public void userBindWeChat(String code) {
        RewardApi.getInstance().submitWechatBind(code, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "UserBindWeChatSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "UserBindWeChatFailure", msg);
                }
            }
        });
    }

    /**
     * Passes groupId to submitGroupId and relays the reply to RedGroupCheckSuccess or
     * RedGroupCheckFailure.
     */
    public void groupRedCheck(int groupId) {
        RewardApi.getInstance().submitGroupId(groupId, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "RedGroupCheckSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "RedGroupCheckFailure", msg);
                }
            }
        });
    }

    /**
     * Sends prizeId and index to reportGroupEvent and relays the outcome to RedGroupRewardSuccess
     * or RedGroupRewardFailure.
     */
    public void groupRedReward(String prizeId, int index) {
        RewardApi.getInstance().reportGroupEvent(prizeId, index, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "RedGroupRewardSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "RedGroupRewardFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestKoiStatus and forwards the JSON to KoiStatusSuccess or the error to
     * KoiStatusFailure.
     */
    public void getKoiStatus() {
        RewardApi.getInstance().requestKoiStatus(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "KoiStatusSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "KoiStatusFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestCoinStatus and relays the reply to KoiWinnersSuccess or KoiWinnersFailure.
     */
    public void getKoiWinners() {
        RewardApi.getInstance().requestCoinStatus(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "KoiWinnersSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "KoiWinnersFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestKoiProcess. The reply is sent to Unity first, and only afterwards, while a
     * player is attached and "code" is 0, are the progress fields copied into static state.
     */
    public void getKoiProcess() {
        RewardApi.getInstance().requestKoiProcess(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "KoiProcessSuccess", info.toString());
                    // For example, data {"total_process": 42.5, "today_process": 3} sets
                    // totalKoiProcess to 42.5 and todayKoiProcess to 3.0. A missing key leaves
                    // that field at its previous value, and a non-zero code changes nothing.
                    if (info.get("code").getAsInt() == 0) {
                        JsonObject data = info.get("data").getAsJsonObject();
                        if (data != null) {
                            if (data.get("total_process") != null) {
                                NormeTecApplication.totalKoiProcess = data.get("total_process").getAsFloat();
                            }
                            if (data.get("today_process") != null) {
                                NormeTecApplication.todayKoiProcess = data.get("today_process").getAsFloat();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "KoiProcessFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestKoiReceive and forwards the outcome to KoiReceiveSuccess or KoiReceiveFailure.
     * The koi totals stored by getKoiProcess are not updated here.
     */
    public void getKoiReceive() {
        RewardApi.getInstance().requestKoiReceive(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "KoiReceiveSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "KoiReceiveFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestGameConfig and relays the reply to HundredRedStatusSuccess or
     * HundredRedStatusFailure.
     */
    public void hundredRedStatus() {
        RewardApi.getInstance().requestGameConfig(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "HundredRedStatusSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "HundredRedStatusFailure", msg);
                }
            }
        });
    }

    /**
     * Passes canRenew to updateRenewStatus and relays the result to HundredRedSelectSuccess or
     * HundredRedSelectFailure.
     */
    public void hundredRedReNew(boolean canRenew) {
        RewardApi.getInstance().updateRenewStatus(canRenew, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "HundredRedSelectSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "HundredRedSelectFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestRewardRecord and forwards the reply to HundredRedCoinGetSuccess or
     * HundredRedCoinGetFailure.
     */
    public void getHundredRedCoin() {
        RewardApi.getInstance().requestRewardRecord(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "HundredRedCoinGetSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "HundredRedCoinGetFailure", msg);
                }
            }
        });
    }

    /**
     * Passes sourceType to submitType and relays the reply to HundredRedRewardSuccess or
     * HundredRedRewardFailure.
     */
    public void getHundredRedRewardByGroup(int sourceType) {
        RewardApi.getInstance().submitType(sourceType, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "HundredRedRewardSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "HundredRedRewardFailure", msg);
                }
            }
        });
    }

    /**
     * Passes the result string to submitRawPayload unchanged. A success is forwarded to Unity
     * first and then drives the ROAS check, the AdConfig counter and the level and coin updates
     * below. Unlike most handlers, these local steps also run with no player attached.
     */
    public void reportResult(String result) {
        RewardApi.getInstance().submitRawPayload(result, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "ReportResultSuccess", info.toString());
                }
                // Runs on every successful report before the reply is inspected, so the level
                // checks see the checkpoint as it stood before this reply.
                RoasEventReporter.checkLevelEvents();

                // Counts successful result reports only; failures leave reportCount unchanged. The
                // counter is a plain field increment with no synchronisation.
                AdConfig.getInstance().reportCount++;

                // Any shape mismatch, such as a non-object "data" or a non-numeric "checkpoint",
                // throws inside this block. The exception is printed, and updates already made
                // stay while later ones are skipped.
                try {
                    if (info.has("data")) {
                        if (info.get("data").getAsJsonObject() != null) {
                            JsonObject data = info.get("data").getAsJsonObject();

                            if (data.has("is_ok")) {
                                boolean isOk = data.get("is_ok").getAsBoolean();
                                if (isOk) {
                                    // 关卡通过时更新本地关卡与金币
                                    if (data.has("checkpoint")) {
                                        // The server reports the level just finished, and the
                                        // local value is the next one. For example, checkpoint 7
                                        // sets currentCheckpoint to 8, and 8 is saved as
                                        // "main_level" through the SettingsStore editor.
                                        int finishLevel = data.get("checkpoint").getAsInt();
                                        NormeTecApplication.currentCheckpoint = finishLevel + 1;
                                        SettingsStore.Editor editor = Autopilot.getInstance().getSettingsStore().edit();
                                        editor.putInt("main_level", NormeTecApplication.currentCheckpoint);
                                        editor.apply();
                                    }
                                    // total_coin replaces coinTotal rather than adding to it. Like
                                    // the checkpoint update, this runs only when is_ok is true, so
                                    // a failed level leaves both values as they were.
                                    if (data.has("reward")) {
                                        if (data.get("reward").isJsonObject()) {
                                            JsonObject rewardObject = data.get("reward").getAsJsonObject();
                                            if (rewardObject != null) {
                                                if (rewardObject.has("total_coin")) {
                                                    NormeTecApplication.coinTotal = rewardObject.get("total_coin").getAsInt();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed report changes no local state and skips the ROAS check, so only successful
            // reports reach RoasEventReporter.
            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "ReportResultFailure", msg);
                }
            }
        });
    }

    /**
     * Refreshes push state, then passes guessGameId to submitCheckpoint. The reply's checkpoint
     * and coin are copied before Unity is told, and only while a player is attached.
     */
    public void guessGameEnd(int guessGameId) {
        PushManager.getInstance().refreshPush();
        RewardApi.getInstance().submitCheckpoint(guessGameId, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    // For example, data {"checkpoint": 4, "coin": 900} sets guessCheckpoint to 4
                    // and replaces coinTotal with 900. A missing key skips that field, and a
                    // parsing exception is printed while the reply is still sent afterwards.
                    try {
                        if (info.get("data") != null) {
                            if (info.get("data").getAsJsonObject() != null) {
                                if (info.get("data").getAsJsonObject().get("checkpoint") != null) {
                                    NormeTecApplication.guessCheckpoint = info.get("data").getAsJsonObject().get("checkpoint").getAsInt();
                                }
                                if (info.get("data").getAsJsonObject().get("coin") != null) {
                                    NormeTecApplication.coinTotal = info.get("data").getAsJsonObject().get("coin").getAsInt();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    UnityPlayer.UnitySendMessage("NativeCallback", "GuessGameEndSuccess", info.toString());
                }
            }

            // On failure, guessCheckpoint and coinTotal keep their previous values.
            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "GuessGameEndFailure", msg);
                }
            }
        });
    }

    /**
     * 游戏开始
     */
    public void startGame() {
        // Push refresh runs before the requestCurrentUser request is made and regardless of
        // mUnityPlayer. The reply's hp updates hintProp, and all later steps happen only while a
        // player is attached.
        PushManager.getInstance().refreshPush();
        RewardApi.getInstance().requestCurrentUser(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    // For example, data {"hp": 3} sets hintProp to 3. A missing hp or parsing
                    // error leaves the previous value, and that value then decides whether an ad
                    // is loaded.
                    try {
                        if (info != null) {
                            if (info.get("data") != null) {
                                if (info.get("data").getAsJsonObject() != null) {
                                    if (info.get("data").getAsJsonObject().get("hp") != null) {
                                        NormeTecApplication.hintProp = info.get("data").getAsJsonObject().get("hp").getAsInt();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    UnityPlayer.UnitySendMessage("NativeCallback", "StartGameSuccess", info.toString());

                    // Loads ads only after Unity has the reply and only when the stored hintProp
                    // is positive, so hp 0 skips AdConfig.load entirely.
                    if (NormeTecApplication.hintProp > 0) {
                        AdConfig.getInstance().load();
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "StartGameFailure", msg);
                }
            }
        });
    }

    /**
     * Passes cardId to removeCardCollection and relays the reply to ExchangeCardSuccess or
     * ExchangeCardFail.
     */
    public void exchangeCard(int cardId) {
        RewardApi.getInstance().removeCardCollection(cardId, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "ExchangeCardSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "ExchangeCardFail", msg);
                }
            }
        });
    }

    /**
     * Calls requestLuckyDraw and forwards the JSON to CheckRedEnvelopProgressSuccess or
     * CheckRedEnvelopProgressFail.
     */
    public void checkRedEnvelopProgress() {
        RewardApi.getInstance().requestLuckyDraw(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "CheckRedEnvelopProgressSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "CheckRedEnvelopProgressFail", msg);
                }
            }
        });
    }

    /**
     * Calls requestTopicList and relays the reply to CheckRedEnvelopInitialSuccess or
     * CheckRedEnvelopInitialFail.
     */
    public void checkRedEnvelopInitial() {
        RewardApi.getInstance().requestTopicList(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "CheckRedEnvelopInitialSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "CheckRedEnvelopInitialFail", msg);
                }
            }
        });
    }

    /**
     * Passes rewardId to submitEventId and forwards the result to ReceiveRedEnvelopInitialSuccess
     * or ReceiveRedEnvelopInitialFail.
     */
    public void receiveRedEnvelopInitial(String rewardId) {
        RewardApi.getInstance().submitEventId(rewardId, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "ReceiveRedEnvelopInitialSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "ReceiveRedEnvelopInitialFail", msg);
                }
            }
        });
    }

    /**
     * Passes the float amount to uploadCashValue unchanged and relays the outcome to
     * RedEnvelopWithDrawSuccess or RedEnvelopWithDrawFail. redPacketCoins is not changed here.
     */
    public void redEnvelopWithDraw(float amount) {
        RewardApi.getInstance().uploadCashValue(amount, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "RedEnvelopWithDrawSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "RedEnvelopWithDrawFail", msg);
                }
            }
        });
    }

    /**
     * Calls requestSettings and forwards the reply to RedEnvelopCash2CoinSuccess or
     * RedEnvelopCash2CoinFail.
     */
    public void getEnvelopCash2Coin() {
        RewardApi.getInstance().requestSettings(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "RedEnvelopCash2CoinSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "RedEnvelopCash2CoinFail", msg);
                }
            }
        });
    }

    /**
     * Passes progress to reportGameProgress and relays the reply to CheckRedEnvelopSuccess or
     * CheckRedEnvelopFail.
     */
    public void checkRedEnvelop(int progress) {
        RewardApi.getInstance().reportGameProgress(progress, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "CheckRedEnvelopSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "CheckRedEnvelopFail", msg);
                }
            }
        });
    }

    /**
     * Sends type and redEnvelopType to reportGameEvent. While a player is attached and "code" is
     * 0, data.total_value replaces redPacketCoins before the reply is forwarded; for example,
     * total_value 12.5 sets it to 12.5 whatever it held before.
     */
    public void rewardRedEnvelop(int type, String redEnvelopType) {
        RewardApi.getInstance().reportGameEvent(type, redEnvelopType, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    // Unlike getGameStatus, this parsing is not inside a try block, so any
                    // exception it raises comes out of onSuccess before the Unity message is sent.
                    if (info.get("code").getAsInt() == 0) {
                        JsonObject data = null;
                        if (info.get("data") != null) {
                            data = info.get("data").getAsJsonObject();
                        }
                        if (data != null) {
                            if (data.get("total_value") != null) {
                                NormeTecApplication.redPacketCoins = data.get("total_value").getAsFloat();
                            }
                        }
                    }

                    UnityPlayer.UnitySendMessage("NativeCallback", "RewardRedEnvelopSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "RewardRedEnvelopFail", msg);
                }
            }
        });
    }

    /**
     * Sends type and value to submitRedEnvelopProgress and stores the returned total the same way
     * rewardRedEnvelop does. With a player attached and "code" 0, data.total_value replaces
     * redPacketCoins, and then the reply goes to RewardRedEnvelopProgressSuccess.
     */
    public void rewardEnvelopProgress(int type, float value) {
        RewardApi.getInstance().submitRedEnvelopProgress(type, value, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    if (info.get("code").getAsInt() == 0) {
                        JsonObject data = null;
                        if (info.get("data") != null) {
                            data = info.get("data").getAsJsonObject();
                        }
                        if (data != null) {
                            if (data.get("total_value") != null) {
                                NormeTecApplication.redPacketCoins = data.get("total_value").getAsFloat();
                            }
                        }
                    }

                    UnityPlayer.UnitySendMessage("NativeCallback", "RewardRedEnvelopProgressSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "RewardRedEnvelopProgressFail", msg);
                }
            }
        });
    }

    /**
     * Calls requestHistoryList and relays the reply to HigestExamRewardSuccess or
     * HigestExamRewardFailure. The Unity names are spelled exactly as shown and must match on the
     * Unity side.
     */
    public void rewardHighest() {
        RewardApi.getInstance().requestHistoryList(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "HigestExamRewardSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "HigestExamRewardFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestDeviceInfo and forwards the result to HigestExamStartSuccess or
     * HigestExamStartFailure.
     */
    public void startHighest() {
        RewardApi.getInstance().requestDeviceInfo(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "HigestExamStartSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "HigestExamStartFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestWalletInfo and relays the reply to HigestExamStatusSuccess or
     * HigestExamStatusFailure.
     */
    public void getHighestStatus() {
        RewardApi.getInstance().requestWalletInfo(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "HigestExamStatusSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "HigestExamStatusFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestMyRewards and forwards the JSON to ReceiveTimerRedEnvelopSuccess or the error
     * to ReceiveTimerRedEnvelopFail.
     */
    public void receiveTimerRedEnvelop() {
        RewardApi.getInstance().requestMyRewards(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "ReceiveTimerRedEnvelopSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "ReceiveTimerRedEnvelopFail", msg);
                }
            }
        });
    }

    /**
     * Calls requestCurrentLevel and relays the reply to CheckTimerRedEnvelopSuccess or
     * CheckTimerRedEnvelopFail.
     */
    public void checkTimerRedEnvelop() {
        RewardApi.getInstance().requestCurrentLevel(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "CheckTimerRedEnvelopSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "CheckTimerRedEnvelopFail", msg);
                }
            }
        });
    }

    /**
     * Passes id to submitPrizeId and forwards the result to KickRewardGetSuccess or
     * KickRewardGetFailure.
     */
    public void kickReward(int id) {
        RewardApi.getInstance().submitPrizeId(id, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "KickRewardGetSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "KickRewardGetFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestCheckInStatus and relays the reply to KickRewardListSuccess or
     * KickRewardListFailure.
     */
    public void kickRewardList() {
        RewardApi.getInstance().requestCheckInStatus(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "KickRewardListSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "KickRewardListFailure", msg);
                }
            }
        });
    }

    /**
     * Passes reward to submitCashId and forwards the result to CashCheckinSuccess or
     * CashCheckinFailure.
     */
    public void sendCashCheckin(int reward) {
        RewardApi.getInstance().submitCashId(reward, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "CashCheckinSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "CashCheckinFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestPendingReward and copies data.hp into hintProp the same way startGame does, but
     * never triggers AdConfig.load. The update happens only while a player is attached, and the
     * reply is forwarded afterwards.
     */
    public void rewardedBack() {
        RewardApi.getInstance().requestPendingReward(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    try {
                        if (info != null) {
                            if (info.get("data") != null) {
                                if (info.get("data").getAsJsonObject() != null) {
                                    if (info.get("data").getAsJsonObject().get("hp") != null) {
                                        NormeTecApplication.hintProp = info.get("data").getAsJsonObject().get("hp").getAsInt();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    UnityPlayer.UnitySendMessage("NativeCallback", "RewardedBackSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "RewardedBackFailure", msg);
                }
            }
        });
    }

    /**
     * Passes both strings to reportOfflineTime unchanged and relays the reply to
     * PetOfflineEarningsSuccess or PetOfflineEarningsFailure.
     */
    public void getPetOfflineEarnings(String id, String times) {
        RewardApi.getInstance().reportOfflineTime(id, times, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "PetOfflineEarningsSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "PetOfflineEarningsFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestLotteryInfo and forwards the reply to OnScratchLotteryUserInfoSuccess or
     * OnScratchLotteryUserInfoFailure.
     */
    public void getScratchLotteryUserInfo() {
        RewardApi.getInstance().requestLotteryInfo(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "OnScratchLotteryUserInfoSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "OnScratchLotteryUserInfoFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestRankList and relays the result to OnScratchLotteryTopicInfoSuccess or
     * OnScratchLotteryTopicInfoFailure.
     */
    public void getScratchLotteryTopicInfo() {
        RewardApi.getInstance().requestRankList(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "OnScratchLotteryTopicInfoSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "OnScratchLotteryTopicInfoFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestClaimList and forwards the reply to OnScratchLotteryCollectSuccess or
     * OnScratchLotteryCollectFailure.
     */
    public void scratchLotteryCollect() {
        RewardApi.getInstance().requestClaimList(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "OnScratchLotteryCollectSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "OnScratchLotteryCollectFailure", msg);
                }
            }
        });
    }

    /**
     * Passes id to submitTopicId and relays the result to OnScratchLotteryOpenSuccess or
     * OnScratchLotteryOpenFailure.
     */
    public void setScratchLotteryOpen(int id) {
        RewardApi.getInstance().submitTopicId(id, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "OnScratchLotteryOpenSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "OnScratchLotteryOpenFailure", msg);
                }
            }
        });
    }

    /**
     * Sends id and index to submitTopicCount and forwards the reply to
     * OnScratchLotteryReceiveSuccess or OnScratchLotteryReceiveFailure.
     */
    public void getScratchLotteryReceive(int id, int index) {
        RewardApi.getInstance().submitTopicCount(id, index, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "OnScratchLotteryReceiveSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "OnScratchLotteryReceiveFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestGameState and sends the raw reply to GameStatusMessageSuccess, the same Unity
     * method that sendOutGameStatusMessageSuccess feeds with a serialised PigStatusBean. Unity
     * must therefore accept both payloads there.
     */
    public void getUserStatus() {
        RewardApi.getInstance().requestGameState(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "GameStatusMessageSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "GameStatusMessageFailure", msg);
                }
            }
        });
    }

    /**
     * Issues the same requestGameState call as getUserStatus but routes the outcome to
     * ReportTaskCheckInSuccess or ReportTaskCheckInFailure, so only the Unity target tells the two
     * apart.
     */
    public void checkIn() {
        RewardApi.getInstance().requestGameState(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "ReportTaskCheckInSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "ReportTaskCheckInFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestLeaderboard and relays the reply to ActiveValueInfoSuccess or
     * ActiveValueInfoFailure.
     */
    public void getActiveValueInfo() {
        RewardApi.getInstance().requestLeaderboard(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "ActiveValueInfoSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "ActiveValueInfoFailure", msg);
                }
            }
        });
    }

    /**
     * Passes index to submitTaskComplete and forwards the result to GetActiveValueSuccess or
     * GetActiveValueFailure.
     */
    public void getActiveValue(int index) {
        RewardApi.getInstance().submitTaskComplete(index, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "GetActiveValueSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "GetActiveValueFailure", msg);
                }
            }
        });
    }

    /**
     * Passes index to submitProgress and relays the reply to ActiveValueRewardSuccess or
     * ActiveValueRewardFailure.
     */
    public void getActiveValueReward(int index) {
        RewardApi.getInstance().submitProgress(index, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "ActiveValueRewardSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "ActiveValueRewardFailure", msg);
                }
            }
        });
    }

    /**
     * Refreshes push state, then passes level to submitDifficulty and relays the reply to
     * QuizCreateTestSuccess or QuizCreateTestFailure.
     */
    public void quizCreateTest(int level) {
        PushManager.getInstance().refreshPush();
        RewardApi.getInstance().submitDifficulty(level, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "QuizCreateTestSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "QuizCreateTestFailure", msg);
                }
            }
        });
    }

    /**
     * Refreshes push state before submitQuizId, then forwards the result to QuizStartGameSuccess
     * or QuizStartGameFailure.
     */
    public void quizStartGame(String id) {
        PushManager.getInstance().refreshPush();
        RewardApi.getInstance().submitQuizId(id, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "QuizStartGameSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "QuizStartGameFailure", msg);
                }
            }
        });
    }

    /**
     * Passes id, result and replace to submitQuizAnswer in that order and relays the reply to
     * QuizEndGameSuccess or QuizEndGameFailure. No push refresh happens here, unlike at quiz
     * start.
     */
    public void quizEndGame(String id, String result, boolean replace) {
        RewardApi.getInstance().submitQuizAnswer(id, result, replace, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "QuizEndGameSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "QuizEndGameFailure", msg);
                }
            }
        });
    }

    /**
     * The arguments reach submitQuizType in the opposite order, cardType first and then id. Keep
     * that order when changing either signature. The reply goes to QuizRevivalSuccess or
     * QuizRevivalFailure.
     */
    public void quizRevival(String id, String cardType) {
        RewardApi.getInstance().submitQuizType(cardType, id, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "QuizRevivalSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "QuizRevivalFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestCharacterInfo and relays the reply to QuizFriendListSuccess or
     * QuizFriendListFailure, which use the singular "Friend".
     */
    public void quizFriendsList() {
        RewardApi.getInstance().requestCharacterInfo(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "QuizFriendListSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "QuizFriendListFailure", msg);
                }
            }
        });
    }

    /**
     * Passes id to submitCoinPurchase and forwards the result to QuizRankInfoSuccess or
     * QuizRankInfoFailure.
     */
    public void quizRankInfo(String id) {
        RewardApi.getInstance().submitCoinPurchase(id, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "QuizRankInfoSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "QuizRankInfoFailure", msg);
                }
            }
        });
    }

    /**
     * Passes id, replace and cardType to requestQuizDetail in the order received. The reply goes
     * to QuizRewardSuccess or QuizRewardFailure (singular), which are separate from
     * quizRewardsGet's QuizRewardsGet targets.
     */
    public void quizRewards(String id, boolean replace, String cardType) {
        RewardApi.getInstance().requestQuizDetail(id, replace, cardType, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "QuizRewardSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "QuizRewardFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestLoginStatus and relays the reply to QuizRevivalInfoSuccess or
     * QuizRevivalInfoFailure.
     */
    public void quizRevivalInfo() {
        RewardApi.getInstance().requestLoginStatus(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "QuizRevivalInfoSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "QuizRevivalInfoFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestExchangeInfo and forwards the result to QuizAskInfoSuccess or
     * QuizAskInfoFailure.
     */
    public void quizAskInfo() {
        RewardApi.getInstance().requestExchangeInfo(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "QuizAskInfoSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "QuizAskInfoFailure", msg);
                }
            }
        });
    }

    /**
     * Passes id to submitRewardDate and relays the reply to QuizRewardsGetSuccess or
     * QuizRewardsGetFailure.
     */
    public void quizRewardsGet(String id) {
        RewardApi.getInstance().submitRewardDate(id, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "QuizRewardsGetSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "QuizRewardsGetFailure", msg);
                }
            }
        });
    }

    /**
     * Refreshes push state, then calls requestBalanceDetail and forwards the reply to
     * QuizStartEntranceSuccess or QuizStartEntranceFailure.
     */
    public void quizStartEntrance() {
        PushManager.getInstance().refreshPush();
        RewardApi.getInstance().requestBalanceDetail(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "QuizStartEntranceSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "QuizStartEntranceFailure", msg);
                }
            }
        });
    }

    /**
     * Passes id to submitTypeQuery and relays the result to QuizRevivalCardsSuccess or
     * QuizRevivalCardsFailure.
     */
    public void quizRevivalCards(String id) {
        RewardApi.getInstance().submitTypeQuery(id, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "QuizRevivalCardsSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "QuizRevivalCardsFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestStoryList and forwards the reply to NewbieRewardSuccess or NewbieRewardFailure.
     */
    public void newbieReward() {
        RewardApi.getInstance().requestStoryList(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "NewbieRewardSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "NewbieRewardFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestMissionDetail and relays the result to StoryStatusSuccess or
     * StoryStatusFailure.
     */
    public void storyStatus() {
        RewardApi.getInstance().requestMissionDetail(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "StoryStatusSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "StoryStatusFailure", msg);
                }
            }
        });
    }

    /**
     * Passes id and the isFinish integer to submitStoryStep unchanged, with no check that it is 0
     * or 1. The reply goes to StoryFinishSuccess or StoryFinishFailure.
     */
    public void storyFinish(String id, int isFinish) {
        RewardApi.getInstance().submitStoryStep(id, isFinish, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "StoryFinishSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "StoryFinishFailure", msg);
                }
            }
        });
    }

    /**
     * Passes id and isRewarded to submitStoryProgress as given and relays the reply to
     * StoryRewardSuccess or StoryRewardFailure.
     */
    public void storyReward(String id, int isRewarded) {
        RewardApi.getInstance().submitStoryProgress(id, isRewarded, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "StoryRewardSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "StoryRewardFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestCashInfo and forwards the JSON to GoldenEggInfoSuccess or GoldenEggInfoFailure.
     */
    public void goldenEggInfo() {
        RewardApi.getInstance().requestCashInfo(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "GoldenEggInfoSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "GoldenEggInfoFailure", msg);
                }
            }
        });
    }

    /**
     * Passes isReward to reportVideoWatched and relays the reply to GoldenEggRewardSuccess or
     * GoldenEggRewardFailure.
     */
    public void goldenEggReward(boolean isReward) {
        RewardApi.getInstance().reportVideoWatched(isReward, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "GoldenEggRewardSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "GoldenEggRewardFailure", msg);
                }
            }
        });
    }

    /**
     * Passes pendingId to submitEventKey. The reply goes to GoldenEggRewardExtraSuccess or
     * GoldenEggRewardExtraFailure, names that use "Extra" instead of this method's "Double".
     */
    public void goldenEggRewardDouble(String pendingId) {
        RewardApi.getInstance().submitEventKey(pendingId, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "GoldenEggRewardExtraSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "GoldenEggRewardExtraFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestUnreadCount and relays the reply to OnReceiveSalarySuccess or
     * OnReceiveSalaryFailure.
     */
    public void receiveSalary() {
        RewardApi.getInstance().requestUnreadCount(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "OnReceiveSalarySuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "OnReceiveSalaryFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestHomeData and forwards the result to LuckyExchangeSuccess or
     * LuckyExchangeFailure.
     */
    public void lotteryExchange() {
        RewardApi.getInstance().requestHomeData(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "LuckyExchangeSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "LuckyExchangeFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestStoreItems and relays the reply to SignTenRedReportSuccess or
     * SignTenRedReportFailure.
     */
    public void reportSignRedPacket() {
        RewardApi.getInstance().requestStoreItems(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "SignTenRedReportSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "SignTenRedReportFailure", msg);
                }
            }
        });
    }

    /**
     * Passes taskId to submitEventPayload and forwards the result to UpgradeRewardSuccess or
     * UpgradeRewardFailure.
     */
    public void upgradeReward(String taskId) {
        RewardApi.getInstance().submitEventPayload(taskId, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "UpgradeRewardSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "UpgradeRewardFailure", msg);
                }
            }
        });
    }

    /**
     * Calls submitDefaultLottery. With a player attached and "code" 0, a reward of type
     * PHONE_PIECE_REWARD_TYPE adds its value to phonePieceCount before the reply goes to
     * LuckyRewardSuccess. For example, a count of 3.0 and a reward_value of 0.5 give 3.5.
     */
    public void getLuckyReward() {
        RewardApi.getInstance().submitDefaultLottery(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    // This parsing is not wrapped in try, so a missing "code" or a non-object
                    // "data" throws out of onSuccess before LuckyRewardSuccess is sent.
                    if (info.get("code").getAsInt() == 0) {
                        JsonElement data = info.get("data");
                        if (data != null) {
                            JsonElement rewardType = data.getAsJsonObject().get("reward_type");
                            if (rewardType != null) {
                                // Only reward_type 5 adds to phonePieceCount; other types just send the
                                // success message.
                                if (rewardType.getAsInt() == PHONE_PIECE_REWARD_TYPE) {
                                    JsonElement rewardVal = data.getAsJsonObject().get("reward_value");
                                    if (rewardVal != null) {
                                        //有碎片
                                        NormeTecApplication.phonePieceCount += rewardVal.getAsFloat();
                                    }
                                }
                            }
                        }
                    }
                    UnityPlayer.UnitySendMessage("NativeCallback", "LuckyRewardSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "LuckyRewardFailure", msg);
                }
            }
        });
    }

    /**
     * Passes taskId to submitId and applies the same piece accounting as getLuckyReward. The count
     * is incremented before the reply goes to LuckyTaskRewardSuccess, so both methods add to one
     * shared counter.
     */
    public void getLuckyTaskReward(int taskId) {
        RewardApi.getInstance().submitId(taskId, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    if (info.get("code").getAsInt() == 0) {
                        JsonElement data = info.get("data");
                        if (data != null) {
                            JsonElement rewardType = data.getAsJsonObject().get("reward_type");
                            if (rewardType != null) {
                                if (rewardType.getAsInt() == PHONE_PIECE_REWARD_TYPE) {
                                    JsonElement rewardVal = data.getAsJsonObject().get("reward_value");
                                    if (rewardVal != null) {
                                        //有碎片
                                        NormeTecApplication.phonePieceCount += rewardVal.getAsFloat();
                                    }
                                }
                            }
                        }
                    }
                    UnityPlayer.UnitySendMessage("NativeCallback", "LuckyTaskRewardSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "LuckyTaskRewardFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestMessageCount and relays the reply to PetRewardSuccess or PetRewardFailure.
     */
    public void getPetReward() {
        RewardApi.getInstance().requestMessageCount(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "PetRewardSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "PetRewardFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestDetailsList and forwards the result to TreeRewardSuccess or TreeRewardFailure.
     */
    public void treeReward() {
        RewardApi.getInstance().requestDetailsList(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "TreeRewardSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "TreeRewardFailure", msg);
                }
            }
        });
    }

    /**
     * Passes taskId to requestItemDetail and relays the reply to GetDailyTaskRewardSuccess or
     * GetDailyTaskRewardFailure.
     */
    public void getDailyTaskReward(int taskId) {
        RewardApi.getInstance().requestItemDetail(taskId, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "GetDailyTaskRewardSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "GetDailyTaskRewardFailure", msg);
                }
            }
        });
    }

    /**
     * Passes taskId to requestCardDetail and forwards the result to GetGameTaskRewardSuccess or
     * GetGameTaskRewardFailure.
     */
    public void getGameTaskReward(int taskId) {
        RewardApi.getInstance().requestCardDetail(taskId, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "GetGameTaskRewardSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "GetGameTaskRewardFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestDefaultSettings and relays the reply to UpgradePropSuccess or
     * UpgradePropFailure.
     */
    public void upgradeProp() {
        RewardApi.getInstance().requestDefaultSettings(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "UpgradePropSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "UpgradePropFailure", msg);
                }
            }
        });
    }

    /**
     * Passes taskId and stage to submitLevelType and forwards the result to UsePropSuccess or
     * UsePropFailure. hintProp is not updated here.
     */
    public void useProp(String taskId, int stage) {
        RewardApi.getInstance().submitLevelType(taskId, stage, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    if (mUnityPlayer != null) {
                        UnityPlayer.UnitySendMessage("NativeCallback", "UsePropSuccess", info.toString());
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "UsePropFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestCountdown. With a player attached and "code" 0, data.current_phone_count
     * replaces phonePieceCount. Run after getLuckyReward, it resets the count to the server's
     * number; for example, a local 3.5 becomes 3.0 if the server reports 3.
     */
    public void getPhoneLotteryInfo() {
        RewardApi.getInstance().requestCountdown(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    if (info.get("code").getAsInt() == 0) {
                        JsonElement data = info.get("data");
                        if (data != null) {
                            JsonElement phoneCount = data.getAsJsonObject().get("current_phone_count");
                            if (phoneCount != null) {
                                // Sets phonePieceCount to the server count, which replaces any amounts
                                // added locally.
                                NormeTecApplication.phonePieceCount = phoneCount.getAsFloat();
                            }
                        }
                    }
                    UnityPlayer.UnitySendMessage("NativeCallback", "GetPhoneLotteryInfoSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "GetPhoneLotteryInfoFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestLoginBonus with empty callbacks, so the game gets neither a success nor a
     * failure message and no local state changes.
     */
    public void debugResetJudgeCount() {
        RewardApi.getInstance().requestLoginBonus(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject requestBody) {}

            @Override
            public void onFailure(String error) {}
        });
    }

    /**
     * Passes taskType to submitCardCollection and ignores both outcomes; Unity is never notified.
     */
    public void debugResetJudgeCardsState(int taskType) {
        RewardApi.getInstance().submitCardCollection(taskType, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject requestBody) {}

            @Override
            public void onFailure(String error) {}
        });
    }

    /**
     * Calls requestMenuList and ignores both outcomes, as the other debug methods do.
     */
    public void debugResetJudgeAll() {
        RewardApi.getInstance().requestMenuList(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject requestBody) {}

            @Override
            public void onFailure(String error) {}
        });
    }

    /**
     * Passes params to submitRewardPayload unchanged. Neither outcome reaches Unity or changes any
     * stored value.
     */
    public void debugReset(String params) {
        RewardApi.getInstance().submitRewardPayload(params, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject requestBody) {
                String message = "debugReset onSuccess: " + params;
            }

            @Override
            public void onFailure(String error) {
                String message = "debugReset onFailure: " + params;
            }
        });
    }

    /**
     * Calls requestPlayerProfile and relays the reply to EndJudgeGameSuccess or EndJudgeGameFail.
     * No push refresh happens at the end of the game.
     */
    public void endJudgeGame() {
        RewardApi.getInstance().requestPlayerProfile(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "EndJudgeGameSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "EndJudgeGameFail", msg);
                }
            }
        });
    }

    /**
     * Refreshes push state before requestSessionInfo, then forwards the result to
     * StartJudgeGameSuccess or StartJudgeGameFail.
     */
    public void startJudgeGame() {
        PushManager.getInstance().refreshPush();

        RewardApi.getInstance().requestSessionInfo(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "StartJudgeGameSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "StartJudgeGameFail", msg);
                }
            }
        });
    }

    /**
     * Calls requestAccountStatus and relays the reply to EndPoetryGameSuccess or
     * EndPoetryGameFail.
     */
    public void endPoetryGame() {
        RewardApi.getInstance().requestAccountStatus(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "EndPoetryGameSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "EndPoetryGameFail", msg);
                }
            }
        });
    }

    /**
     * Refreshes push state, then calls requestNewsList and forwards the result to
     * StartPoetryGameSuccess or StartPoetryGameFail.
     */
    public void startPoetryGame() {
        PushManager.getInstance().refreshPush();

        RewardApi.getInstance().requestNewsList(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "StartPoetryGameSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "StartPoetryGameFail", msg);
                }
            }
        });
    }

    /**
     * Passes the activity string to requestActivityInfo and relays the reply to
     * ActivityInfoSuccess or ActivityInfoFailure.
     */
    public void activityInfoGet(String activity) {
        RewardApi.getInstance().requestActivityInfo(activity, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "ActivityInfoSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "ActivityInfoFailure", msg);
                }
            }
        });
    }

    /**
     * Passes id to submitGuessAdReward and forwards the result to GuessAdRewardSuccess or
     * GuessAdRewardFailure. coinTotal is not updated here, unlike in guessGameEnd.
     */
    public void claimGuessAdReward(String id) {
        RewardApi.getInstance().submitGuessAdReward(id, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "GuessAdRewardSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "GuessAdRewardFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestClaimRedpacket and relays the reply to ClaimRedpacketSuccess or
     * ClaimRedpacketFailure. redPacketCoins is not changed by this handler.
     */
    public void claimRedpacket() {
        RewardApi.getInstance().requestClaimRedpacket(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "ClaimRedpacketSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "ClaimRedpacketFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestClaimSentReward and forwards the result to ClaimSentRewardSuccess or
     * ClaimSentRewardFailure.
     */
    public void claimSentReward() {
        RewardApi.getInstance().requestClaimSentReward(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "ClaimSentRewardSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "ClaimSentRewardFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestClaimTasksList and relays the reply to ClaimTaskListSuccess or
     * ClaimTaskListFailure, which use the singular "Task".
     */
    public void claimTasksList() {
        RewardApi.getInstance().requestClaimTasksList(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "ClaimTaskListSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "ClaimTaskListFailure", msg);
                }
            }
        });
    }

    /**
     * Passes the code to submitInviteCode and forwards the result to CodeInviteSuccess or
     * CodeInviteFailure.
     */
    public void codeInvitee(String code) {
        RewardApi.getInstance().submitInviteCode(code, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "CodeInviteSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "CodeInviteFailure", msg);
                }
            }
        });
    }

    /**
     * Passes id and value, both strings, to submitDancingCoin and relays the reply to
     * DancingCoinSuccess or DancingCoinFailure.
     */
    public void dancingCoin(String id, String value) {
        RewardApi.getInstance().submitDancingCoin(id, value, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "DancingCoinSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "DancingCoinFailure", msg);
                }
            }
        });
    }

    /**
     * Passes level and success to submitEndGame and forwards the reply to EndGameSuccess or
     * EndGameFailure. Unlike reportResult, it stores no checkpoint or coins.
     */
    public void endGame(int level, boolean success) {
        RewardApi.getInstance().submitEndGame(level, success, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "EndGameSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "EndGameFailure", msg);
                }
            }
        });
    }

    /**
     * Passes id to submitConditionLotteryReward and relays the result to
     * OnConditionLotteryRewardSuccess or OnConditionLotteryRewardFailure.
     */
    public void getConditionLotteryReward(String id) {
        RewardApi.getInstance().submitConditionLotteryReward(id, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "OnConditionLotteryRewardSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "OnConditionLotteryRewardFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestConditionLotteryStatus and forwards the reply to
     * OnConditionLotteryStatusSuccess or OnConditionLotteryStatusFailure.
     */
    public void getConditionLotteryStatus() {
        RewardApi.getInstance().requestConditionLotteryStatus(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "OnConditionLotteryStatusSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "OnConditionLotteryStatusFailure", msg);
                }
            }
        });
    }

    /**
     * Passes id to submitOpenConditionLottery and relays the result to
     * OnOpenConditionLotterySuccess or OnOpenConditionLotteryFailure.
     */
    public void requestOpenConditionLottery(String id) {
        RewardApi.getInstance().submitOpenConditionLottery(id, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "OnOpenConditionLotterySuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "OnOpenConditionLotteryFailure", msg);
                }
            }
        });
    }

    /**
     * Passes id to submitCrossPromotionReward and forwards the reply to
     * OnCrossPromotionRewardSuccess or OnCrossPromotionRewardFailure.
     */
    public void getCrossPromotionReward(String id) {
        RewardApi.getInstance().submitCrossPromotionReward(id, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "OnCrossPromotionRewardSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "OnCrossPromotionRewardFailure", msg);
                }
            }
        });
    }

    /**
     * Passes mailType, mailId and uuid to requestMailRewardInfo in the order received and relays
     * the reply to OnGetMailRewardInfoSuccess or OnGetMailRewardInfoFailure.
     */
    public void getMailRewardInfo(int mailType, int mailId, String uuid) {
        RewardApi.getInstance().requestMailRewardInfo(mailType, mailId, uuid, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "OnGetMailRewardInfoSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "OnGetMailRewardInfoFailure", msg);
                }
            }
        });
    }

    /**
     * Passes id to submitQuestionnaireReward and forwards the result to QuestionnaireRewardSuccess
     * or QuestionnaireRewardFailure.
     */
    public void getQuestionnaireReward(int id) {
        RewardApi.getInstance().submitQuestionnaireReward(id, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "QuestionnaireRewardSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "QuestionnaireRewardFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestQuestionnaireReward and relays the reply to QuestionnaireQuerySuccess or
     * QuestionnaireQueryFailure.
     */
    public void queryQuestionnaireReward() {
        RewardApi.getInstance().requestQuestionnaireReward(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "QuestionnaireQuerySuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "QuestionnaireQueryFailure", msg);
                }
            }
        });
    }

    /**
     * Passes type to requestRequirementsStatus and forwards the result to
     * RequirementsStatusSuccess or RequirementsStatusFailure.
     */
    public void getRequirementsStatus(int type) {
        RewardApi.getInstance().requestRequirementsStatus(type, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "RequirementsStatusSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "RequirementsStatusFailure", msg);
                }
            }
        });
    }

    /**
     * Uses requestServerTimestamp, not the requestServerTime call in getGameStatus, and reports to
     * OnGetServerTimeSuccess or OnGetServerTimeFailure. It sets no static fields.
     */
    public void getServerTime() {
        RewardApi.getInstance().requestServerTimestamp(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "OnGetServerTimeSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "OnGetServerTimeFailure", msg);
                }
            }
        });
    }

    /**
     * Passes isDouble to submitOnLineReward and relays the reply to OnLineRewardSuccess or
     * OnLineRewardFailure.
     */
    public void onLineRewardGet(boolean isDouble) {
        RewardApi.getInstance().submitOnLineReward(isDouble, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "OnLineRewardSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "OnLineRewardFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestOnLineRewardInfo and forwards the result to OnLineInfoSuccess or
     * OnLineInfoFailure.
     */
    public void onLineRewardInfo() {
        RewardApi.getInstance().requestOnLineRewardInfo(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "OnLineInfoSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "OnLineInfoFailure", msg);
                }
            }
        });
    }

    /**
     * Calls requestPetSleep and relays the reply to PetSleepSuccess or PetSleepFailure.
     */
    public void petSleep() {
        RewardApi.getInstance().requestPetSleep(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "PetSleepSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "PetSleepFailure", msg);
                }
            }
        });
    }

    /**
     * Passes all seven arguments to submitRewardDoubleOrMulti in the order received, so multiple
     * stays a double and extra a raw string. The reply goes to DoubleRewardSuccess, and failures
     * go to DoubleRewardFailed, the only target with the "Failed" suffix.
     */
    public void rewardDoubleOrMulti(int type, double multiple, String id, int value, int source, String extra, boolean isVideo) {
        RewardApi.getInstance().submitRewardDoubleOrMulti(type, multiple, id, value, source, extra, isVideo, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "DoubleRewardSuccess", info.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("NativeCallback", "DoubleRewardFailed", msg);
                }
            }
        });
    }
}
