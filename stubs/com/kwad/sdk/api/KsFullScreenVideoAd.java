// Stand-in for the Kuaishou ad SDK class of this name: only what the tree calls; no network.
// showFullScreenVideoAd fires play start (shown), clicked, play end, page dismissed on the main looper.
package com.kwad.sdk.api;

import android.app.Activity;

import standin.ads.StandInAds;

public class KsFullScreenVideoAd {

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onSkippedVideo();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayStart();
    }

    private FullScreenVideoAdInteractionListener listener;

    private final long posId;

    KsFullScreenVideoAd(KsScene scene) {
        posId = scene.posId;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        final FullScreenVideoAdInteractionListener l = listener;
        // With no listener nothing is shown and the play config is ignored; the SDK opens the ad
        // page in both cases.
        if (l == null) {
            return;
        }
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                StandInAds.shown("Kuaishou full-screen video", posId);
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
                l.onPageDismiss();
                StandInAds.closed("Kuaishou full-screen video", posId);
            }
        });
    }
}
