/*
 * Keeps one Ad2 per placement id in sources, created on first request and reused after that.
 * preload stops when AdsManager.preloadAd returns false, and otherwise asks the source. fetchAds
 * gives an empty list until AdsManager is initialized, and otherwise takes ads from the source and
 * narrows them with filterAds. loadStrategies remembers placement ids; Controller.start preloads
 * each one, and ids added after start are preloaded at once.
 */
package app.ads.sdk.config;

import android.content.Context;

import ads.adapter.BaseAd;
import app.ad.config.Ad2;
import app.ad.config.AdType;
import app.ad.config.SlotConfig;
import app.stats.etl.AppContext;
import h.ads.AdsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base of the per-format managers: one load source (Ad2) per placement, preloads and fetches, and
 * the placements whose slot config asks for preloading ("loadStrategies"), preloaded once the
 * controller starts after init.
 */
public abstract class AdManager {
    public final AdType adType;
    /**
     * Filled by createAdFor while holding the manager's lock.
     */
    public final Map<String, Ad2> sources = new HashMap<>();
    /**
     * A LinkedHashSet, so a repeated id is kept once and the order follows the first add.
     */
    public final Set<String> strategies = new LinkedHashSet<>();
    public final Controller controller = new Controller();

    public AdManager(AdType adType) {
        this.adType = adType;
    }

    public abstract BaseAd createAd(String placement);

    public abstract <T extends BaseAd> List<T> filterAds(List<BaseAd> ads);

    /**
     * The context is used only when the source is first made; a later call with another context
     * gets that first source.
     */
    public synchronized Ad2 createAdFor(Context context, String placementId) {
        Ad2 source = sources.get(placementId);
        if (source == null) {
            source = new Ad2(context, adType, placementId);
            sources.put(placementId, source);
        }
        return source;
    }

    public Controller getController() {
        return controller;
    }

    /**
     * Keeps count ads of the placement ready; queued in AdsManager until init.
     */
    public void preload(int count, String placementId) {
        // A false return ends the call before any source is created or asked.
        if (!AdsManager.getInstance().preloadAd(adType, count, placementId)) {
            return;
        }
        createAdFor(AppContext.getContext(), placementId).preload(count);
    }

    public void warmUp(int count, String placementId) {
        preload(count, placementId);
    }

    /**
     * Up to count ready ads of the placement (of this manager's ad class), taken out of its pool.
     */
    public <T extends BaseAd> List<T> fetchAds(String placementId, int count) {
        // Before init this returns a new, empty, modifiable list rather than null.
        if (!AdsManager.getInstance().initialized) {
            return new ArrayList<>();
        }
        return filterAds(createAdFor(AppContext.getContext(), placementId).fetch(count));
    }

    public void loadStrategies(String placementId) {
        synchronized (strategies) {
            strategies.add(placementId);
        }
        // The set is updated before the flag is read, so a start running at the same time also
        // sees this id.
        if (controller.started) {
            controller.preloadStrategy(placementId);
        }
    }

    public class Controller {
        public volatile boolean started;

        public void start() {
            // Set before the copy, so an id added during the loop goes through loadStrategies' own
            // preload branch.
            started = true;
            List<String> names;
            synchronized (strategies) {
                // Copied under the lock, so ids added while the loop runs cause no
                // ConcurrentModificationException.
                names = new ArrayList<>(strategies);
            }
            for (String name : names) {
                preloadStrategy(name);
            }
        }

        /**
         * Preloads the inventory that the placement's "preload" config names.
         */
        public void preloadStrategy(String placementId) {
            SlotConfig slot = createAdFor(AppContext.getContext(), placementId).readConfig();
            // Only a positive inventory preloads. For example, an inventory of 2 calls preload(2,
            // id), while 0 or no preload config does nothing.
            if (slot != null && slot.hasPreloadConfig() && slot.getPreloadConfig().getInventory() > 0) {
                preload(slot.getPreloadConfig().getInventory(), placementId);
            }
        }
    }
}
