/*
 * Loading starts in the constructor, so creating the object starts the request. The result goes
 * from the loader listener into show, which wraps the ad's events so they are counted on
 * AdRewardCounter before being forwarded. release cancels the loader and frees any held ad. The
 * released flag makes late results get freed or dropped.
 */
package lib.game.app.common.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ads.adapter.AdBase;
import app.ads.rewarded.RewardedAdLoader;
import app.ads.rewarded.RewardedAdManager;
import app.stats.etl.AdError2;
import normetec.ad.AdRewardCounter;

/**
 * Loads one rewarded video of the placement and shows it in the activity as soon as it is there;
 * the container (a loading view) is hidden once the ad shows. The listener hears the ad's events,
 * or onAdError when none could be loaded. adType is the game's reward type.
 */
public class RewardVideoAd {
    public final Activity activity;
    public final ViewGroup container;
    public final String placementId;
    public final int adType;
    public final AdBase.AdEventListener listener;
    public final RewardedAdLoader loader;
    public AdBase ad;
    /**
     * Set by release and checked in show and onAdFinished, so an ad that arrives after release is
     * released at once.
     */
    public boolean released;

    public RewardVideoAd(Activity activity, ViewGroup container, String placementId, int adType, AdBase.AdEventListener listener) {
        this.activity = activity;
        this.container = container;
        this.placementId = placementId;
        this.adType = adType;
        this.listener = listener;
        // Counted as a planned show before loading starts, whether or not an ad arrives.
        AdRewardCounter.getInstance().recordWillShow();
        loader = RewardedAdManager.getInstance().createLoader(placementId);
        // Asks for one ad; any extra ads in the list are not used.
        loader.loadAds(1, new RewardedAdLoader.RewardedAdListener() {
            @Override
            public void onAdReceived(RewardedAdLoader l, List<AdBase> ads) {
                if (!ads.isEmpty()) {
                    show(ads.get(0));
                }
            }

            @Override
            public void onAdFinished(RewardedAdLoader l, AdError2 error) {
                // An error is reported only when no ad is held, the object is still live and a
                // listener exists. Once an ad is held, the load's finish is ignored.
                if (ad == null && !released && RewardVideoAd.this.listener != null) {
                    RewardVideoAd.this.listener.onAdError(error);
                }
            }
        });
    }

    public void show(AdBase loaded) {
        // A finishing activity or a released object gets no show, and the loaded ad is released so
        // it is not held.
        if (released || activity.isFinishing()) {
            loaded.release();
            return;
        }
        // The ad is kept so release can free it later.
        ad = loaded;
        ad.setAdEventListener(new AdBase.AdEventListener() {
            @Override
            public void onAdClicked() {
                listener.onAdClicked();
            }

            @Override
            public void onAdError(AdError2 error) {
                listener.onAdError(error);
            }

            @Override
            public void onAdShown() {
                // A real show is counted, then the container is hidden so the loading view does
                // not stay behind the ad.
                AdRewardCounter.getInstance().recordShow();
                if (container != null) {
                    container.setVisibility(View.GONE);
                }
                listener.onAdShown();
            }

            @Override
            public void onAdClosed() {
                listener.onAdClosed();
            }

            @Override
            public void onRewarded(int amount) {
                // Completion is counted before the listener hears of the reward.
                AdRewardCounter.getInstance().recordComplete();
                listener.onRewarded(amount);
            }
        });
        ad.showAd(activity);
    }

    public void release() {
        // The flag is set before cancelling, so a result that arrives meanwhile is dropped by the
        // checks above.
        released = true;
        loader.cancel();
        if (ad != null) {
            ad.release();
            // Clearing the field means a second release call does nothing more to the ad.
            ad = null;
        }
    }
}
