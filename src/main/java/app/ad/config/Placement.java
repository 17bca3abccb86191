/*
 * The base for an ad placement. load asks AdsManager.requestAd first and stops when it returns
 * false; otherwise it hands the same count and listener to the Ad2 returned by getAdapter. cancel
 * tells AdsManager about this placement first, then cancels through the cached ad source if one is
 * set.
 */
package app.ad.config;

import android.content.Context;

import ads.adapter.BaseAd;
import app.stats.etl.AdError2;
import app.stats.etl.AppContext;
import h.ads.AdsManager;

import java.util.List;

/**
 * A placement the app loads ads for. Loads ask AdsManager first: before the ads are initialized
 * the request is queued there and replayed once init finishes.
 */
public abstract class Placement {

    public interface PlacementListener {
        void onLoaded(Placement placement, List<BaseAd> ads);

        void onFinished(Placement placement, AdError2 error);
    }

    public final String placementId;
    public final Context context;
    /**
     * Nothing in this class assigns it, so cancel reaches a source only when outside code has set
     * it.
     */
    public Ad2 cachedAd;

    public Placement(String placementId) {
        this.placementId = placementId;
        // Read once at construction and final, so the placement keeps whatever AppContext returned
        // at that moment.
        this.context = AppContext.getContext();
    }

    /**
     * An ad of this placement without a vendor, handed out in the ads test modes ("all_fake",
     * "fake_when_no_fill").
     */
    public abstract BaseAd createAd();

    /**
     * The load source of this placement.
     */
    public abstract Ad2 getAdapter();

    /**
     * Does exactly what load does.
     */
    public void loadAds(int count, PlacementListener listener) {
        load(count, listener);
    }

    public void load(int count, PlacementListener listener) {
        // A false return exits before getAdapter is called, so the adapter load runs only when
        // requestAd returns true.
        if (!AdsManager.getInstance().requestAd(this, count, listener)) {
            return;
        }
        // getAdapter is called again on each load, and it must not return null here.
        getAdapter().load(this, count, listener);
    }

    /**
     * Drops a queued request and stops listening to a running one.
     */
    public void cancel() {
        AdsManager.getInstance().loadPlacement(this);
        if (cachedAd != null) {
            cachedAd.cancel(this);
        }
    }
}
