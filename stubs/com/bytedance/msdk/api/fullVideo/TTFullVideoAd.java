// Stand-in for the Pangle mediation (ByteDance GroMore) SDK class of this name: only what the tree calls; no network.
// loadFullAd answers loaded then cached (or the error when the ad unit id is empty); showFullAd fires shown,
// clicked, video complete, closed. All on the main looper.
package com.bytedance.msdk.api.fullVideo;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;

import standin.ads.StandInAds;

public class TTFullVideoAd {

    private final String adUnitId;

    public TTFullVideoAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadFullAd(AdSlot slot, final TTFullVideoAdLoadCallback callback) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    callback.onFullVideoLoadFail(new AdError(AdError.ERROR_CODE_AD_UNIT_ID_EMPTY, "ad unit id is empty"));
                    return;
                }
                callback.onFullVideoAdLoad();
                StandInAds.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFullVideoCached();
                    }
                });
            }
        });
    }

    /**
     * Nothing plays, and no successful load is required: the show, click, complete and close
     * callbacks always run in turn, while the real ad fires a click only when the user taps.
     */
    public void showFullAd(Activity activity, final TTFullVideoAdListener listener) {
        if (listener == null) {
            return;
        }
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                StandInAds.shown("Pangle mediation full-screen video", adUnitId);
                listener.onFullVideoAdShow();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onFullVideoAdClick();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onVideoComplete();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onFullVideoAdClosed();
                StandInAds.closed("Pangle mediation full-screen video", adUnitId);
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

    /**
     * Empty in this stub; the real ad releases its resources here.
     */
    public void destroy() {
    }
}
