// Stand-in for the Kuaishou ad SDK class of this name: only what the tree calls; no network.
// showRewardVideoAd fires play start (shown), clicked, play end, reward verified, page dismissed on the main looper.
package com.kwad.sdk.api;

import android.app.Activity;

import standin.ads.StandInAds;

public class KsRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onRewardVerify();

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);
    }

    private RewardAdInteractionListener listener;

    private final long posId;

    KsRewardVideoAd(KsScene scene) {
        posId = scene.posId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        final RewardAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        // Plays the whole sequence at once here, with a click the user never made and a reward
        // always granted; the SDK reports clicks and rewards only as they happen.
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                StandInAds.shown("Kuaishou rewarded video", posId);
                l.onVideoPlayStart();
            }
        }, new Runnable() {
            @Override
            public void run() {
                l.onAdClicked();
            }
        }, new Runnable() {
            @Override
            public void run() {
                l.onVideoPlayEnd();
            }
        }, new Runnable() {
            @Override
            public void run() {
                l.onRewardVerify();
            }
        }, new Runnable() {
            @Override
            public void run() {
                l.onPageDismiss();
                StandInAds.closed("Kuaishou rewarded video", posId);
            }
        });
    }
}
