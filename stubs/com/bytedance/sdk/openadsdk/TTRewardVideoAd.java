// Stand-in for the Pangle (ByteDance open ad) SDK class of this name: only what the tree calls; no network.
// showRewardVideoAd fires shown, clicked, video complete, reward verified, closed on the main looper.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import standin.ads.StandInAds;

public class TTRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String message);

        void onSkippedVideo();
    }

    private RewardAdInteractionListener listener;

    private final String slotId;

    TTRewardVideoAd(AdSlot slot) {
        slotId = slot.codeId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setShowDownLoadBar(boolean show) {
    }

    /**
     * The listener is dropped, so no download callback ever fires; the SDK reports app download
     * progress through it.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showRewardVideoAd(Activity activity) {
        final RewardAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                StandInAds.shown("Pangle rewarded video", slotId);
                l.onAdShow();
            }
        }, new Runnable() {
            @Override
            public void run() {
                l.onAdVideoBarClick();
            }
        }, new Runnable() {
            @Override
            public void run() {
                l.onVideoComplete();
            }
        }, new Runnable() {
            @Override
            public void run() {
                // These are fixed values, where the SDK reports the ad's configured reward.
                l.onRewardVerify(true, 1, "reward", 0, "");
            }
        }, new Runnable() {
            @Override
            public void run() {
                l.onAdClose();
                StandInAds.closed("Pangle rewarded video", slotId);
            }
        });
    }
}
