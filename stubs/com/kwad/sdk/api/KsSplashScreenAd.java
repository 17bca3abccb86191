// Stand-in for the Kuaishou ad SDK class of this name: only what the tree calls; no network.
// The splash view fires show start, clicked, show end on the main looper once attached.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import standin.ads.StandInAds;

public class KsSplashScreenAd {

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowEnd();

        void onAdShowError(int code, String message);

        void onAdShowStart();

        void onSkippedAd();
    }

    private final KsScene scene;

    KsSplashScreenAd(KsScene scene) {
        this.scene = scene;
    }

    public boolean isAdEnable() {
        return true;
    }

    public View getView(Context context, final SplashScreenAdInteractionListener listener) {
        View view = StandInAds.view(context, StandInAds.title(String.valueOf(scene.posId)), 0, 0);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener == null) {
                    return;
                }
                // A click is reported here with no tap; the SDK calls onAdClicked only when the
                // user taps the ad.
                StandInAds.post(new Runnable() {
                    @Override
                    public void run() {
                        StandInAds.shown("Kuaishou splash", scene.posId);
                        listener.onAdShowStart();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClicked();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdShowEnd();
                        StandInAds.closed("Kuaishou splash", scene.posId);
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }
}
