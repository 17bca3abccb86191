/*
 * Runs the load of one waterfall item. It creates the vendor adapter and, when the adapter bids,
 * loads only after the bid answers. A wrapping listener keeps the shared in-flight counter and the
 * LoadWatcher queue in step before passing the result on to the request.
 */
package app.ad.config;

import android.content.Context;

import ads.adapter.AdAdapter;
import ads.adapter.AdContext;
import ads.adapter.AdapterCallback;
import ads.adapter.AdapterErrors;
import ads.adapter.BaseAd;
import app.stats.etl.AdError2;

import java.util.List;

/**
 * One vendor item's load, queued in LoadWatcher; loadingCount counts the loads in flight.
 */
public class AdLoader {
    /**
     * Incremented when an adapter starts loading, and decremented when the result arrives or the
     * load is cancelled.
     */
    public static int loadingCount;

    public final Context context;
    public final AdContext adItem;
    public final int priority;
    public final int index;
    public final AdAdapter.AdapterLoadListener listener;
    public AdAdapter adapter;
    public boolean running;

    public AdLoader(Context context, AdContext adItem, int priority, int index, AdAdapter.AdapterLoadListener listener) {
        this.context = context;
        this.adItem = adItem;
        this.priority = priority;
        this.index = index;
        this.listener = listener;
    }

    public int getPriority() {
        return priority;
    }

    public int getIndex() {
        return index;
    }

    public void load() {
        adapter = AdAdapter.createAdapter(context, adItem);
        if (adapter == null) {
            // When no adapter exists for the item, it fails at once with code 11 and leaves the
            // queue, and the counter is not touched.
            listener.onLoadResult(null, null, AdapterErrors.fromCode(11));
            LoadWatcher.removeLoadedAd(this);
            return;
        }
        loadingCount++;
        running = true;
        final AdAdapter.AdapterLoadListener loadListener = new AdAdapter.AdapterLoadListener() {
            @Override
            public void onLoadResult(AdAdapter a, List<BaseAd> ads, AdError2 error) {
                // Counter and queue are updated before the request hears the result, so a next
                // layer started from that callback sees this load as done.
                loadingCount--;
                running = false;
                LoadWatcher.removeLoadedAd(AdLoader.this);
                listener.onLoadResult(a, ads, error);
            }
        };
        adapter.setLoadListener(loadListener);
        if (!adapter.isBidSupported()) {
            // A non-bidding adapter loads straight away.
            adapter.load();
            return;
        }
        // An adapter that bids loads once its bid answers; a failed bid fails this item.
        adapter.setBidListener(new AdapterCallback() {
            @Override
            public void onRevenue(double revenue) {
                adapter.load();
            }

            @Override
            public void onError(AdError2 error) {
                // A failed bid goes through the wrapping listener, so the counter and queue are
                // updated the same way as for a failed load.
                loadListener.onLoadResult(adapter, null, error);
            }
        });
        adapter.startBid();
    }

    public void cancel() {
        LoadWatcher.removePendingAd(this);
        // The running check prevents a second decrement when the result already arrived, or when
        // load never started an adapter.
        if (running) {
            running = false;
            loadingCount--;
            adapter.cancelLoad();
        }
    }
}
