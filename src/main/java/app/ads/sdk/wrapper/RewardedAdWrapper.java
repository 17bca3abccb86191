/*
 * An ad whose showAd reports shown, rewarded and closed in that order within one call and ignores
 * the activity, so the reward always arrives before the close.
 */
package app.ads.sdk.wrapper;

import android.app.Activity;

import ads.adapter.AdBase;
import ads.adapter.AdContext;

/**
 * The rewarded ad that the ads test modes hand out: showing it rewards at once.
 */
public class RewardedAdWrapper extends AdBase {
    public RewardedAdWrapper(AdContext adContext) {
        super(adContext);
    }

    @Override
    public void showAd(Activity activity) {
        notifyAdShown();
        notifyRewarded();
        notifyAdClosed();
    }
}
