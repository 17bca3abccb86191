/*
 * A full-screen adapter whose displayAd reports shown and then closed in the same call, without
 * using the activity it is given.
 */
package app.ads.sdk.wrapper;

import android.app.Activity;

import ads.adapter.AdContext;
import ads.adapter.FullScreenAdapter;

/**
 * The interstitial that the ads test modes hand out: shows and closes at once.
 */
public class InterstitialAdWrapper extends FullScreenAdapter {
    public InterstitialAdWrapper(AdContext adContext) {
        super(adContext);
    }

    @Override
    public void displayAd(Activity activity) {
        notifyAdShown();
        handleAdClose();
    }
}
