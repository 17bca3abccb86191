// Stand-in for the Pangle (ByteDance open ad) SDK class of this name: only what the tree calls; no network.
// showFullScreenVideoAd fires shown, clicked, video complete, closed on the main looper.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import standin.ads.StandInAds;

public class TTFullScreenVideoAd {

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener listener;

    private final String slotId;

    TTFullScreenVideoAd(AdSlot slot) {
        slotId = slot.codeId;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        final FullScreenVideoAdInteractionListener l = listener;
        // With no listener set, the stub shows nothing, while the SDK still opens the ad.
        if (l == null) {
            return;
        }
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                StandInAds.shown("Pangle full-screen video", slotId);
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
                l.onAdClose();
                StandInAds.closed("Pangle full-screen video", slotId);
            }
        });
    }
}
