/*
 * Serves the ads of one placement. load queues a Request and starts it on the ads thread. The
 * request first takes matching ads from the pool, then reads the slot config and loads the
 * waterfall one layer at a time, creating an AdLoader for each item in the layer and queuing it in
 * LoadWatcher. It moves to the next layer only when every item has answered and the ads are still
 * short of count. finish hands the best ads to the listener and puts the rest in the pool, where
 * later fetches take them. Both lists are shared between threads and each is guarded by its own
 * lock.
 */
package app.ad.config;

import android.content.Context;

import ads.adapter.AdAdapter;
import ads.adapter.AdContext;
import ads.adapter.AdapterErrors;
import ads.adapter.BaseAd;
import app.ad.sdk.config.adapter.AdConfigReader;
import app.stats.etl.AdError2;
import app.stats.etl.AppContext;
import app.stats.etl.ConfigParser;
import app.stats.etl.ThreadManager;
import h.ads.AdsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The load source of one placement: reads its slot config (section "<type>Ads.<placement>"),
 * loads the waterfall layer by layer through LoadWatcher until enough ads arrived, and keeps the
 * ads nobody took yet (preloads, extras) for later loads and fetches.
 */
public class Ad2 {
    public final Context context;
    public final AdType adType;
    public final String placementId;
    /**
     * Holds ads that were loaded but not handed out; every access locks on the list itself.
     */
    public final List<BaseAd> pool = new ArrayList<>();
    /**
     * Holds requests that have not finished; finish removes each one under this list's lock.
     */
    public final List<Request> requests = new ArrayList<>();

    public Ad2(Context context, AdType adType, String placementId) {
        this.context = context;
        this.adType = adType;
        this.placementId = placementId;
    }

    public SlotConfig readConfig() {
        // Gives null when the config has no section for this type and placement, which makes a
        // load fail with code 2.
        Map<String, ?> cfg = ConfigParser.getMap(AdConfigReader.readConfig(), adType.getConfigKey(), placementId);
        return cfg == null ? null : SlotConfig.create(adType.getTypeName(), placementId, cfg);
    }

    /**
     * Loads on the ads handler; the listener hears onLoaded (when ads came) then onFinished.
     */
    public void load(Placement placement, int count, Placement.PlacementListener listener) {
        final Request request = new Request(placement, count, listener);
        synchronized (requests) {
            // The request is added before it is posted, so cancel finds it even if start has not
            // run yet.
            requests.add(request);
        }
        ThreadManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                request.start();
            }
        });
    }

    /**
     * Fills the pool up to count ads.
     */
    public void preload(int count) {
        int missing = count - poolSize();
        if (missing > 0) {
            // A request with a null placement and a null listener skips the pool in start and, in
            // finish, places every loaded ad into the pool.
            load(null, missing, null);
        }
    }

    public int poolSize() {
        synchronized (pool) {
            return pool.size();
        }
    }

    /**
     * Takes up to count unexpired ads out of the pool, best eCPM first.
     */
    public List<BaseAd> fetch(int count) {
        List<BaseAd> result = new ArrayList<>();
        synchronized (pool) {
            // Sorted by descending eCPM, for example 2.0, 1.5, 0.5, so the first ads taken are the
            // best ones.
            Collections.sort(pool, new Comparator<BaseAd>() {
                @Override
                public int compare(BaseAd lhs, BaseAd rhs) {
                    return Float.compare(rhs.getEcpm(), lhs.getEcpm());
                }
            });
            // Iterates over a copy because ads are removed inside the loop; expired ads are
            // removed and released even after count is reached.
            for (BaseAd ad : new ArrayList<>(pool)) {
                if (ad.isExpired()) {
                    pool.remove(ad);
                    ad.release();
                } else if (result.size() < count) {
                    pool.remove(ad);
                    result.add(ad);
                }
            }
        }
        return result;
    }

    public void cancel(Placement placement) {
        synchronized (requests) {
            for (Request request : new ArrayList<>(requests)) {
                // Matched by identity, so only requests made for this exact placement object are
                // cancelled.
                if (request.placement == placement) {
                    request.cancel();
                }
            }
        }
    }

    public class Request implements AdAdapter.AdapterLoadListener {
        public final Placement placement;
        public final int count;
        public Placement.PlacementListener listener;
        public final List<BaseAd> ads = new ArrayList<>();
        public final List<AdLoader> loaders = new ArrayList<>();
        public List<SlotConfig.WaterfallItem> layers;
        public int layer;
        public int pending;
        public AdError2 lastError;
        public boolean done;

        public Request(Placement placement, int count, Placement.PlacementListener listener) {
            this.placement = placement;
            this.count = count;
            this.listener = listener;
        }

        public void start() {
            if (done) {
                return;
            }
            AdsManager manager = AdsManager.getInstance();
            // These test modes replace real loading: all_no_fill always fails with code 20, and
            // all_fake returns a single made-up ad whatever count asks for.
            if (manager.isTestMode("all_no_fill")) {
                finish(AdapterErrors.fromCode(20));
                return;
            }
            if (placement != null && manager.isTestMode("all_fake")) {
                ads.add(placement.createAd());
                finish(null);
                return;
            }
            if (placement != null) {
                // Pooled ads are used first; when they already cover count, no network load
                // starts.
                ads.addAll(fetch(count));
                if (ads.size() >= count) {
                    finish(null);
                    return;
                }
            }
            SlotConfig slot = readConfig();
            if (slot == null) {
                finish(AdapterErrors.fromCode(2));
                return;
            }
            layers = slot.getPoolConfig().getWaterfallItemList();
            if (layers == null || layers.isEmpty()) {
                finish(AdapterErrors.fromCode(3));
                return;
            }
            loadLayer(0);
        }

        public void loadLayer(int index) {
            if (index >= layers.size()) {
                // Past the last layer, the request fails with the most recent item error, or with
                // code 20 when no item reported one.
                finish(lastError != null ? lastError : AdapterErrors.fromCode(20));
                return;
            }
            layer = index;
            List<AdContext> items = layers.get(index).getAdItems();
            // Each item reports once through onLoadResult, and pending counts those reports down
            // to zero.
            pending = items.size();
            for (int i = 0; i < items.size(); i++) {
                // Priority is 1 for a placement's own load and 0 for a preload; i is the item's
                // position in its layer.
                AdLoader loader = new AdLoader(context != null ? context : AppContext.getContext(), items.get(i), placement != null ? 1 : 0, i, this);
                loaders.add(loader);
                LoadWatcher.addPendingAd(loader);
            }
        }

        @Override
        public void onLoadResult(AdAdapter adapter, List<BaseAd> result, AdError2 error) {
            // Results that arrive after finish are released at once rather than pooled.
            if (done) {
                if (result != null) {
                    for (BaseAd ad : result) {
                        ad.release();
                    }
                }
                return;
            }
            if (result != null) {
                ads.addAll(result);
            }
            if (error != null) {
                // Only the last error is kept, and it is what a waterfall that runs out of layers
                // fails with.
                lastError = error;
            }
            // The request waits for every item in the layer; for example, with count 2 and a layer
            // that returns one ad in total, the next layer loads.
            if (--pending > 0) {
                return;
            }
            if (ads.size() >= count) {
                finish(null);
            } else {
                loadLayer(layer + 1);
            }
        }

        public void cancel() {
            // The listener is cleared before finish, so nothing is handed out and every ad
            // collected so far goes into the pool.
            listener = null;
            for (AdLoader loader : loaders) {
                loader.cancel();
            }
            finish(null);
        }

        /**
         * Hands the best count ads to the listener and pools the rest.
         */
        public void finish(AdError2 error) {
            if (done) {
                return;
            }
            // This flag makes finish run only once; later callbacks see it and stop.
            done = true;
            synchronized (requests) {
                requests.remove(this);
            }
            // In test mode fake_when_no_fill, a placement load that got nothing receives a made-up
            // ad instead.
            if (ads.isEmpty() && placement != null && AdsManager.getInstance().isTestMode("fake_when_no_fill")) {
                ads.add(placement.createAd());
            }
            Collections.sort(ads, new Comparator<BaseAd>() {
                @Override
                public int compare(BaseAd lhs, BaseAd rhs) {
                    return Float.compare(rhs.getEcpm(), lhs.getEcpm());
                }
            });
            List<BaseAd> given = new ArrayList<>();
            if (listener != null) {
                // The listener gets the best count ads and the rest are pooled; for example, count
                // 1 with eCPMs 3 and 2 gives the ad at 3 and pools the ad at 2. With no listener,
                // everything is pooled.
                given.addAll(ads.subList(0, Math.min(count, ads.size())));
            }
            synchronized (pool) {
                pool.addAll(ads.subList(given.size(), ads.size()));
            }
            if (listener != null) {
                if (!given.isEmpty()) {
                    listener.onLoaded(placement, given);
                }
                // The error is null whenever an ad was given; otherwise it is the passed error or
                // code 20.
                listener.onFinished(placement, given.isEmpty() ? (error != null ? error : AdapterErrors.fromCode(20)) : null);
            }
        }
    }
}
