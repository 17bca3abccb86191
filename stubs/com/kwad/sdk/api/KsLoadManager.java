// Stand-in for the Kuaishou ad SDK class of this name: only what the tree calls; no network.
// Each load answers on the main looper: onRequestResult (where the listener has it) and one ad built from the
// scene, or onError when the scene has no position id.
package com.kwad.sdk.api;

import java.util.Collections;
import java.util.List;

import standin.ads.StandInAds;

public class KsLoadManager {

    /** The error of a load whose scene has no position id. */
    public static final int ERROR_POS_ID = 40001;
    private static final String NO_POS_ID = "position id is empty";

    KsLoadManager() {
    }

    public interface DrawAdListener {
        void onError(int code, String message);

        void onDrawAdLoad(List<KsDrawAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onRequestResult(int adNumber);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRequestResult(int adNumber);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String message);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    private static boolean noPosId(KsScene scene) {
        // Only a missing scene or a position id of zero or less fails here; the SDK's loads go
        // over the network and can fail in other ways.
        return scene == null || scene.posId <= 0;
    }

    public void loadDrawAd(final KsScene scene, final DrawAdListener listener) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (noPosId(scene)) {
                    listener.onError(ERROR_POS_ID, NO_POS_ID);
                } else {
                    listener.onDrawAdLoad(Collections.singletonList(new KsDrawAd(scene)));
                }
            }
        });
    }

    public void loadFullScreenVideoAd(final KsScene scene, final FullScreenVideoAdListener listener) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (noPosId(scene)) {
                    listener.onError(ERROR_POS_ID, NO_POS_ID);
                    return;
                }
                // This always reports one ad, matching the one-element list that follows; the SDK
                // reports how many ads its request returned.
                listener.onRequestResult(1);
                listener.onFullScreenVideoAdLoad(Collections.singletonList(new KsFullScreenVideoAd(scene)));
            }
        });
    }

    public void loadNativeAd(final KsScene scene, final NativeAdListener listener) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (noPosId(scene)) {
                    listener.onError(ERROR_POS_ID, NO_POS_ID);
                } else {
                    listener.onNativeAdLoad(Collections.singletonList(new KsNativeAd(scene)));
                }
            }
        });
    }

    public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (noPosId(scene)) {
                    listener.onError(ERROR_POS_ID, NO_POS_ID);
                    return;
                }
                listener.onRequestResult(1);
                listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd(scene)));
            }
        });
    }

    public void loadSplashScreenAd(final KsScene scene, final SplashScreenAdListener listener) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (noPosId(scene)) {
                    listener.onError(ERROR_POS_ID, NO_POS_ID);
                    return;
                }
                listener.onRequestResult(1);
                listener.onSplashScreenAdLoad(new KsSplashScreenAd(scene));
            }
        });
    }
}
