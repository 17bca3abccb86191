/*
 * Holds the waterfall state that a loader needs for one placement: the SlotConfig, two listeners
 * and a loading flag. startLoading posts to the ThreadManager handler, so the listener gets
 * onWaterfallUpdated(false, null, null) on a later turn of that handler and never inside
 * startLoading. If cancelLoading runs before the post does, the callback is dropped. updateConfig
 * swaps the slot config that every getter reads.
 */
package app.ad.loader.placement;

import android.app.Activity;

import ads.adapter.AdContext;
import ads.adapter.BaseAd;
import app.ad.config.SlotConfig;
import app.stats.etl.AdError2;
import app.stats.etl.ThreadManager;

import java.util.List;

/**
 * The waterfall of one placement for a loader. The ad server's address is kept (service_urls.
 * ad_server); it is asked nothing, so the waterfall is the slot config's own and
 * startLoading reports it as ready at once, with no server candidate.
 */
public class ServiceUrls {
    /**
     * Static, so every instance shares one address. Volatile, so a value set on one thread is seen
     * on the others.
     */
    public static volatile String adServerUrl;

    public interface WaterfallListener {
        void onWaterfallUpdated(boolean isUpdatePre, AdError2 error, List<BaseAd> ads);
    }

    public interface ConfigListener {
        void updateAdData(SlotConfig adConfig);
    }

    public static void setAdServerUrl(String url) {
        adServerUrl = url;
    }

    public final Activity activity;
    public SlotConfig slotConfig;
    public WaterfallListener waterfallListener;
    public ConfigListener configListener;
    public boolean loading;
    public int loadTimeout;

    public ServiceUrls(Activity activity, SlotConfig slotConfig) {
        this.activity = activity;
        this.slotConfig = slotConfig;
    }

    public void setWaterfallListener(WaterfallListener listener) {
        this.waterfallListener = listener;
    }

    public void setConfigListener(ConfigListener listener) {
        this.configListener = listener;
    }

    public SlotConfig.PoolConfig getPoolConfig() {
        return slotConfig.getPoolConfig();
    }

    public String getWaterfallId() {
        return slotConfig.getStrategyId();
    }

    /**
     * Parses the same id that getWaterfallId returns. A non-number such as "abc" gives 0, and so
     * does a null id, because Integer.parseInt(null) throws NumberFormatException.
     */
    public int getStrategyId() {
        try {
            return Integer.parseInt(slotConfig.getStrategyId());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The ad the server placed into the waterfall; none, since the server is not asked.
     */
    public AdContext getCandidate() {
        return null;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isPreemptive() {
        return false;
    }

    public void cancelLoading() {
        loading = false;
    }

    public void startLoading() {
        // Set before posting, so the posted check sees true unless cancelLoading runs in between.
        loading = true;
        ThreadManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Checked on the handler thread when the post runs. A cancel in the meantime means
                // no callback, and a missing listener also means no callback while loading stays
                // true.
                if (loading && waterfallListener != null) {
                    // Cleared before the callback, so a listener that calls isLoading sees false.
                    // If startLoading runs twice before either post runs, the first post clears
                    // the flag and the second finds false, so the listener is told only once.
                    loading = false;
                    waterfallListener.onWaterfallUpdated(false, null, null);
                }
            }
        });
    }

    /**
     * Only replaces the reference; a post already queued still runs as before.
     */
    public void updateConfig(SlotConfig config) {
        this.slotConfig = config;
    }

    public void setLoadTimeout(int loadTimeout) {
        this.loadTimeout = loadTimeout;
    }
}
