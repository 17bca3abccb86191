/*
 * Wraps a g_2 interstitial as a FullScreenAdapter. The constructor registers an h_2 callback that
 * turns its events into base-class calls: present finishes the show, dismiss closes the ad, a
 * click reports a click, and failure reports an internal error through onAdLoaded. displayAd
 * passes the Activity to a() only when d() returns true. doRelease calls c() and drops the
 * reference.
 */
package ads.interstitial.wrapper;

import android.app.Activity;

import app.stats.etl.Logger;

import ads.adapter.AdContext;
import ads.adapter.AdapterErrors;
import ads.adapter.FullScreenAdapter;

import e.f.b.g_2;
import e.f.b.h_2;

public class InterstitialAd extends FullScreenAdapter {
    public g_2 interstitialAd;

    public InterstitialAd(Activity activity, AdContext adcontext, g_2 interstitialAd) {
        super(adcontext);
        this.interstitialAd = interstitialAd;

        this.interstitialAd.a(new h_2() {
            @Override
            public void onAdReady() {
                Logger.info("InterstitialAd", "onAdReady");
            }

            @Override
            public void onAdPresent() {
                Logger.info("InterstitialAd", "onAdPresent");
                finishShow();
            }

            @Override
            public void onAdDismissed() {
                Logger.info("InterstitialAd", "onAdDismissed");
                handleAdClose();
            }

            @Override
            public void onAdFailed(String message) {
                // Failures are logged and reported to the adapter as an error.
                Logger.info("InterstitialAd", "onAdFailed");
                // The message is appended with no separator, so a failure message x gives
                // onAdFailedx.
                onAdLoaded(AdapterErrors.internalError("InterstitialAd", "onAdFailed" + message));
            }

            @Override
            public void onAdClick(g_2 interstitialAd) {
                Logger.info("InterstitialAd", "onAdClick");
                handleAdClick();
            }
        });
    }

    @Override
    public void displayAd(Activity activity) {
        if (interstitialAd.d()) {
            interstitialAd.a(activity);
        }
    }

    @Override
    public void doRelease() {
        super.doRelease();
        // Nulling the field after c() keeps a second release from calling c() again.
        if (interstitialAd != null) {
            interstitialAd.c();
            interstitialAd = null;
        }
    }
}
