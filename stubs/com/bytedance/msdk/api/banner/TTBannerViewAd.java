// Stand-in for the Pangle mediation (ByteDance GroMore) SDK class of this name: only what the tree calls; no network.
// loadAd answers onAdLoaded (or the error when the ad unit id is empty); the banner view reports onAdShow
// when attached and onAdClicked when clicked. All on the main looper.
package com.bytedance.msdk.api.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;

import standin.ads.StandInAds;

public class TTBannerViewAd {

    private final Activity activity;
    private final String adUnitId;
    private TTAdBannerListener listener;
    private View bannerView;

    public TTBannerViewAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    /**
     * Empty in this stub, so the banner never reloads; the real banner refreshes itself on this
     * interval.
     */
    public void setRefreshTime(int seconds) {
    }

    public void setAllowShowCloseBtn(boolean allow) {
    }

    public void setTTAdBannerListener(TTAdBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd(final AdSlot slot, final TTAdBannerLoadCallBack callback) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    callback.onAdFailedToLoad(new AdError(AdError.ERROR_CODE_AD_UNIT_ID_EMPTY, "ad unit id is empty"));
                    return;
                }
                bannerView = StandInAds.view(activity, StandInAds.title(adUnitId), 0, StandInAds.dp(activity, 50));
                bannerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                    }
                });
                StandInAds.onAttached(bannerView, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdShow();
                        }
                    }
                });
                callback.onAdLoaded();
            }
        });
    }

    public View getBannerView() {
        return bannerView;
    }

    public String getAdNetworkRitId() {
        return adUnitId;
    }

    /**
     * Always a fixed price derived from StandInAds.ECPM, not the price of the ad that was loaded,
     * as the real SDK reports.
     */
    public String getPreEcpm() {
        return String.valueOf(Math.round(StandInAds.ECPM * 100));
    }
}
