// Stand-in for the Adcaffe ad service SDK class of this name (the parts the tree lacks): only what the tree calls; no network.
// An interstitial holding one ad built at creation (so it is loaded); showAd fires shown, clicked, dismissed
// on the main looper.
package com.ad.adcaffe.adview.interstitial;

import android.content.Context;
import android.widget.FrameLayout;

import standin.ads.StandInAds;

public class InterstitialView extends FrameLayout {

    public interface InterstitialAdListener {
        void onNoAdAvailable(InterstitialView view);

        void onFail(Exception e);

        void onClick(InterstitialView view);

        void onShow(InterstitialView view);

        void onDismiss(InterstitialView view);

        void onLoaded(InterstitialView view);
    }

    private InterstitialAdListener listener;

    public InterstitialView(Context context) {
        super(context);
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean isAdLoaded() {
        return true;
    }

    public void showAd() {
        final InterstitialAdListener l = listener;
        if (l == null) {
            return;
        }
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                l.onShow(InterstitialView.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                l.onClick(InterstitialView.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                l.onDismiss(InterstitialView.this);
            }
        });
    }
}
