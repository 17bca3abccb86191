// Stand-in for the GDT (Tencent ad network) SDK class of this name: only what the tree calls; no network.
// loadAD answers onADReceive, loadFullScreenAD onADReceive then onVideoCached (onNoAD when the placement id
// is empty); show / showFullScreenAD fire opened, exposure, clicked, closed. All on the main looper.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import standin.ads.StandInAds;

public class UnifiedInterstitialAD {

    private final String posId;
    private UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    private void load(final boolean video) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(posId)) {
                    listener.onNoAD(AdError.emptyPlacement());
                    return;
                }
                listener.onADReceive();
                if (video) {
                    StandInAds.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onVideoCached();
                            }
                        }
                    });
                }
            }
        });
    }

    public void loadAD() {
        load(false);
    }

    public void loadFullScreenAD() {
        load(true);
    }

    /**
     * Both video settings are ignored here; the SDK applies them to playback.
     */
    public void setVideoOption(VideoOption option) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void show() {
        final UnifiedInterstitialADListener l = listener;
        if (l == null) {
            return;
        }
        // Fires onADClicked with no tap here, where the SDK reports a click only when the user
        // makes one.
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                StandInAds.shown("GDT interstitial", posId);
                l.onADOpened();
            }
        }, new Runnable() {
            @Override
            public void run() {
                l.onADExposure();
            }
        }, new Runnable() {
            @Override
            public void run() {
                l.onADClicked();
            }
        }, new Runnable() {
            @Override
            public void run() {
                l.onADClosed();
                StandInAds.closed("GDT interstitial", posId);
            }
        });
    }

    public void showFullScreenAD(Activity activity) {
        show();
    }

    public void destroy() {
        listener = null;
    }
}
