// Stand-in for the Pangle mediation (ByteDance GroMore) SDK class of this name: only what the tree calls; no network.
// loadAd answers onInterstitialLoad (or the error when the ad unit id is empty); showAd fires shown,
// clicked, closed. All on the main looper.
package com.bytedance.msdk.api.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;

import standin.ads.StandInAds;

public class TTInterstitialAd {

    private final String adUnitId;
    private TTInterstitialAdListener listener;

    public TTInterstitialAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdSlot slot, final TTInterstitialAdLoadCallback callback) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    callback.onInterstitialLoadFail(new AdError(AdError.ERROR_CODE_AD_UNIT_ID_EMPTY, "ad unit id is empty"));
                } else {
                    callback.onInterstitialLoad();
                }
            }
        });
    }

    public void setTTAdInterstitialListener(TTInterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * No successful load is required: show, click and close always run in turn, while the real ad
     * reports a click only on a user tap.
     */
    public void showAd(Activity activity) {
        final TTInterstitialAdListener l = listener;
        if (l == null) {
            return;
        }
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                StandInAds.shown("Pangle mediation interstitial", adUnitId);
                l.onInterstitialShow();
            }
        }, new Runnable() {
            @Override
            public void run() {
                l.onInterstitialAdClick();
            }
        }, new Runnable() {
            @Override
            public void run() {
                l.onInterstitialClosed();
                StandInAds.closed("Pangle mediation interstitial", adUnitId);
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

    public void destroy() {
        listener = null;
    }
}
