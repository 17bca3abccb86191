/*
 * Loads native ads for one placement on a background executor and hands the caller only the native
 * ones. loadAds wraps the caller's NativeAdListener in a PlacementListener, the inherited load
 * runs with it, and each loaded batch is cached under the placement before being filtered through
 * NativeAdManager. The manager also builds this loader's adapter, once per loader.
 */
package app.ads.nativeloader;

import h.ads.AdCache;
import ads.adapter.BaseAd;
import ads.adapter.BaseNativeAd;
import app.ad.config.Ad2;
import app.ad.config.Placement;
import app.stats.etl.AdError2;
import app.stats.etl.ThreadManager;
import app.ads.sdk.wrapper.AdErrorFactory;
import app.ads.sdk.wrapper.NativeAdWrapper;

import java.util.List;

/**
 * Loader to fetch multiple NativeAds.
 */
public class NativeAdLoader extends Placement {

    /**
     * Listener for native loading
     */
    public interface NativeAdListener {
        void onAdReceived(NativeAdLoader loader, List<BaseNativeAd> ads);

        void onAdFinished(NativeAdLoader loader, AdError2 error);
    }

    public NativeAdLoader(String placement) {
        super(placement);
    }

    /**
     * Loads ads and caches the result.
     *
     * @param count    the number of ads to load.
     * @param listener listener to listen results
     */
    public void loadAds(final int count, final NativeAdListener listener) {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // A null listener becomes a null PlacementListener, so the load still runs but
                // nothing is cached or reported here.
                PlacementListener pl = (listener != null) ? new PlacementListener() {
                    @Override
                    public void onLoaded(Placement pm, List<BaseAd> ads) {
                        // Caching happens before filtering, so non-native ads in the batch are
                        // cached too.
                        AdCache.getInstance().cacheAds(placementId, ads);
                        List<BaseNativeAd> nas = NativeAdManager.getInstance().filterAds(ads);
                        listener.onAdReceived((NativeAdLoader) pm, nas);
                    }

                    @Override
                    public void onFinished(Placement pm, AdError2 error) {
                        listener.onAdFinished((NativeAdLoader) pm, error);
                    }
                } : null;
                // pl is a PlacementListener, so this resolves to the inherited overload rather
                // than recursing into this method.
                loadAds(count, pl);
            }
        });
    }

    @Override
    public BaseAd createAd() {
        return new NativeAdWrapper(AdErrorFactory.create(placementId));
    }

    @Override
    public synchronized Ad2 getAdapter() {
        if (cachedAd == null) {
            cachedAd = NativeAdManager.getInstance().createAdFor(context, placementId);
        }
        return cachedAd;
    }
}
