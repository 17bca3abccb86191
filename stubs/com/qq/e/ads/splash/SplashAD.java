// Stand-in for the GDT (Tencent ad network) SDK class of this name: only what the tree calls; no network.
// fetchAndShowIn answers onADLoaded, puts the splash view into the container and fires present, exposure,
// tick, clicked, dismissed (onNoAD when the placement id is empty). All on the main looper.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import standin.ads.StandInAds;

public class SplashAD {

    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;

    /**
     * fetchDelayMs is ignored here; the SDK uses it as the fetch time limit.
     */
    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelayMs) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        if (TextUtils.isEmpty(posId)) {
            StandInAds.post(new Runnable() {
                @Override
                public void run() {
                    listener.onNoAD(AdError.emptyPlacement());
                }
            });
            return;
        }
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000L);
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (container != null) {
                    container.removeAllViews();
                    container.addView(StandInAds.view(activity, StandInAds.title(posId), 0, 0),
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                StandInAds.shown("GDT splash", posId);
                listener.onADPresent();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onADExposure();
            }
        }, new Runnable() {
            @Override
            public void run() {
                // One tick at zero here; the SDK ticks down the remaining time.
                listener.onADTick(0);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onADClicked();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onADDismissed();
                StandInAds.closed("GDT splash", posId);
            }
        });
    }
}
