package app.ads.sdk.wrapper;

import android.app.Activity;

import ads.adapter.AdBase;
import ads.adapter.AdContext;

/**
 * Stand-in rewarded ad of the fake test modes: showing it rewards at once.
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
