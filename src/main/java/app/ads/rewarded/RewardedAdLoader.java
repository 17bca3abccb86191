/*
 * Rewarded-video counterpart of the native loader. loadAds runs on the ThreadManager executor,
 * wraps the RewardedAdListener in a PlacementListener, caches every loaded batch under the
 * placement, then passes on only the AdBase items that RewardedAdManager filters out. A null
 * listener still starts the load, but with no callback or caching here.
 */
package app.ads.rewarded;

import h.ads.AdCache;
import ads.adapter.AdBase;
import ads.adapter.BaseAd;
import app.ad.config.Ad2;
import app.ad.config.Placement;
import app.stats.etl.AdError2;
import app.stats.etl.ThreadManager;
import app.ads.sdk.wrapper.AdErrorFactory;
import app.ads.sdk.wrapper.RewardedAdWrapper;

import java.util.List;

public class RewardedAdLoader extends Placement {

    public interface RewardedAdListener {
        void onAdReceived(RewardedAdLoader loader, List<AdBase> ads);

        void onAdFinished(RewardedAdLoader loader, AdError2 error);
    }

    public RewardedAdLoader(String placement) {
        super(placement);
    }

    public void loadAds(final int n, final RewardedAdListener listener) {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                PlacementListener pl = (listener != null) ? new PlacementListener() {
                    @Override
                    public void onLoaded(Placement pm, List<BaseAd> ads) {
                        // The whole batch is cached before filtering, including items that are not
                        // AdBase.
                        AdCache.getInstance().cacheAds(placementId, ads);
                        List<AdBase> abs = RewardedAdManager.getInstance().filterAds(ads);
                        listener.onAdReceived((RewardedAdLoader) pm, abs);
                    }

                    @Override
                    public void onFinished(Placement pm, AdError2 error) {
                        listener.onAdFinished((RewardedAdLoader) pm, error);
                    }
                } : null;
                // Calls the inherited loadAds overload that takes a PlacementListener, not this
                // method.
                loadAds(n, pl);
            }
        });
    }

    @Override
    public BaseAd createAd() {
        return new RewardedAdWrapper(AdErrorFactory.create(placementId));
    }

    @Override
    public synchronized Ad2 getAdapter() {
        // Created lazily through RewardedAdManager and reused by later calls; synchronized so
        // concurrent callers get the same adapter.
        if (cachedAd == null) {
            cachedAd = RewardedAdManager.getInstance().createAdFor(context, placementId);
        }
        return cachedAd;
    }
}
