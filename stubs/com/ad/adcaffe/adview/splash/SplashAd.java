// Stand-in for the Adcaffe ad service SDK class of this name (the parts the tree lacks): only what the tree calls; no network.
// requestBid answers onResponse with this ad (bid built from the placement; onFail when it is empty),
// preload answers onLoaded, showAd puts the splash into the container and fires shown, clicked, dismissed.
// All on the main looper.
package com.ad.adcaffe.adview.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ad.adcaffe.Model.Ad;
import com.ad.adcaffe.adview.AdCaffeAd;
import com.ad.adcaffe.adview.BidRequestListener;

import internal.ads.sdk.common.AdManager;
import standin.ads.StandInAds;

public class SplashAd implements AdCaffeAd {

    public interface SplashAdListener {
        void onShow(SplashAd ad);

        void onClick(SplashAd ad);

        void onFail(Exception e);

        void onLoaded(SplashAd ad);

        void onNoAdAvailable(SplashAd ad);

        void onTimerFinish(SplashAd ad);

        void onDismiss(SplashAd ad);
    }

    private final Activity activity;
    private SplashAdListener listener;
    private String placementId;
    private Ad ad;

    public SplashAd(Activity activity) {
        this.activity = activity;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void requestBid(final String placementId, final BidRequestListener bidListener) {
        this.placementId = placementId;
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    bidListener.onFail(new Exception("No splash ad bid: placement id is empty"));
                    return;
                }
                ad = AdManager.buildAd(placementId, 4);
                bidListener.onResponse(SplashAd.this);
            }
        });
    }

    public void preload() {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (ad == null) {
                    listener.onFail(new Exception("Bid not attached"));
                } else {
                    listener.onLoaded(SplashAd.this);
                }
            }
        });
    }

    public void showAd(ViewGroup container) {
        final SplashAdListener l = listener;
        if (ad == null || l == null) {
            if (l != null) {
                l.onNoAdAvailable(this);
            }
            return;
        }
        if (container != null) {
            container.removeAllViews();
            container.addView(StandInAds.view(activity, StandInAds.title(placementId), 0, 0),
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                StandInAds.shown("Adcaffe splash", placementId);
                l.onShow(SplashAd.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                l.onClick(SplashAd.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                l.onDismiss(SplashAd.this);
                StandInAds.closed("Adcaffe splash", placementId);
            }
        });
    }
}
