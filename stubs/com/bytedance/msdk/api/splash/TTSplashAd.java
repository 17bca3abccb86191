// Stand-in for the Pangle mediation (ByteDance GroMore) SDK class of this name: only what the tree calls; no network.
// loadAd answers onSplashAdLoadSuccess (or the error when the ad unit id is empty); showAd puts the splash
// view into the container and fires shown, clicked, dismissed. All on the main looper.
package com.bytedance.msdk.api.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;

import standin.ads.StandInAds;

public class TTSplashAd {

    private final Activity activity;
    private final String adUnitId;
    private TTSplashAdListener listener;

    public TTSplashAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setTTAdSplashListener(TTSplashAdListener listener) {
        this.listener = listener;
    }

    /**
     * The request info and timeoutMs are ignored, so onAdLoadTimeout never fires here, unlike the
     * real SDK.
     */
    public void loadAd(AdSlot slot, PangleNetworkRequestInfo info, final TTSplashAdLoadCallback callback, int timeoutMs) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    callback.onSplashAdLoadFail(new AdError(AdError.ERROR_CODE_AD_UNIT_ID_EMPTY, "ad unit id is empty"));
                } else {
                    callback.onSplashAdLoadSuccess();
                }
            }
        });
    }

    public void showAd(ViewGroup container) {
        if (container != null) {
            container.removeAllViews();
            container.addView(StandInAds.view(activity, StandInAds.title(adUnitId), 0, 0),
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        final TTSplashAdListener l = listener;
        if (l == null) {
            return;
        }
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                StandInAds.shown("Pangle mediation splash", adUnitId);
                l.onAdShow();
            }
        }, new Runnable() {
            @Override
            public void run() {
                l.onAdClicked();
            }
        }, new Runnable() {
            @Override
            public void run() {
                l.onAdDismiss();
                StandInAds.closed("Pangle mediation splash", adUnitId);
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
}
