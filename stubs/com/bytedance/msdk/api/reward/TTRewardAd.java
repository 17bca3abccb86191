// Stand-in for the Pangle mediation (ByteDance GroMore) SDK class of this name: only what the tree calls; no network.
// loadRewardAd answers loaded then cached (or the error when the ad unit id is empty); showRewardAd fires
// shown, clicked, video complete, reward verified, closed. All on the main looper.
package com.bytedance.msdk.api.reward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;

import standin.ads.StandInAds;

public class TTRewardAd {

    private final String adUnitId;

    public TTRewardAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadRewardAd(AdSlot slot, final TTRewardedAdLoadCallback callback) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    callback.onRewardVideoLoadFail(new AdError(AdError.ERROR_CODE_AD_UNIT_ID_EMPTY, "ad unit id is empty"));
                    return;
                }
                callback.onRewardVideoAdLoad();
                StandInAds.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRewardVideoCached();
                    }
                });
            }
        });
    }

    /**
     * No successful load is required: show, click, complete, reward and close always run in turn,
     * while the real ad clicks only on a tap and rewards only a finished view.
     */
    public void showRewardAd(Activity activity, final TTRewardedAdListener listener) {
        if (listener == null) {
            return;
        }
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                StandInAds.shown("Pangle mediation rewarded video", adUnitId);
                listener.onRewardedAdShow();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onRewardClick();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onVideoComplete();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onRewardVerify(new RewardItem());
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onRewardedAdClosed();
                StandInAds.closed("Pangle mediation rewarded video", adUnitId);
            }
        });
    }

    public String getAdNetworkRitId() {
        return adUnitId;
    }

    /**
     * A fixed price from StandInAds.ECPM here, not the loaded ad's own price.
     */
    public String getPreEcpm() {
        return String.valueOf(Math.round(StandInAds.ECPM * 100));
    }

    /**
     * Empty in this stub; the real ad releases its resources here.
     */
    public void destroy() {
    }
}
