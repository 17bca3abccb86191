// Stand-in for the GDT (Tencent ad network) SDK class of this name: only what the tree calls; no network.
// loadAD answers onADLoad then onVideoCached (onError when the placement id is empty); showAD fires shown,
// exposed, clicked, video complete, reward, closed. All on the main looper.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.Collections;

import standin.ads.StandInAds;

public class RewardVideoAD {

    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this(context, posId, listener, true);
    }

    /**
     * volumeOn is ignored here; the SDK uses it for the video's sound.
     */
    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onError(AdError.emptyPlacement());
                    return;
                }
                listener.onADLoad();
                StandInAds.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onVideoCached();
                    }
                });
            }
        });
    }

    public void showAD() {
        // Fires a click the user never made and always grants the reward; the SDK reports clicks
        // and rewards only as they happen.
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                StandInAds.shown("GDT rewarded video", posId);
                listener.onADShow();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onADExpose();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onADClick();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onVideoComplete();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onReward(Collections.<String, Object>singletonMap("transId", posId));
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onADClose();
                StandInAds.closed("GDT rewarded video", posId);
            }
        });
    }
}
