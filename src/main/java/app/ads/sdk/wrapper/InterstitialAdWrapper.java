package app.ads.sdk.wrapper;

import android.app.Activity;

import ads.adapter.AdContext;
import ads.adapter.FullScreenAdapter;

/**
 * Stand-in interstitial of the fake test modes: shows and closes at once.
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
