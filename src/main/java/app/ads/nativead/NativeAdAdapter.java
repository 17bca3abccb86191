/*
 * Wraps a vendor AdAdapter. doLoad creates the source from the vendor config when none was given,
 * relays its result through postLoadFailed or postLoadFinished, and appends every loaded batch to
 * ads. The adapter-taking constructor reuses that adapter's context and vendor config. The other
 * constructor sets group and priority and leaves creating the source to doLoad.
 */
package app.ads.nativead;

import android.content.Context;

import ads.adapter.AdAdapter;
import ads.adapter.AdContext;
import ads.adapter.AdapterErrors;
import ads.adapter.BaseAd;
import app.stats.etl.AdError2;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads native ads through a vendor adapter (the source) and keeps what it loaded.
 */
public class NativeAdAdapter extends AdAdapter {
    public AdAdapter sourceAdapter;
    public String group;
    public int priority;
    /**
     * Grows with every successful load, and getAds returns this same live list.
     */
    public final List<BaseAd> ads = new ArrayList<>();

    public NativeAdAdapter(Context context, AdContext adContext, String group, int priority) {
        super(context, adContext);
        this.group = group;
        this.priority = priority;
    }

    public NativeAdAdapter(AdAdapter adapter) {
        super(adapter.getContext(), adapter.getVendorConfigValue());
        sourceAdapter = adapter;
    }

    @Override
    public void initAdapter() {
    }

    @Override
    public void doLoad() {
        // The source is created on the first load, and later loads reuse it.
        if (sourceAdapter == null) {
            sourceAdapter = AdAdapter.createAdapter(context, vendorConfig);
        }
        // A null from createAdapter ends the load as failed, with error code 11.
        if (sourceAdapter == null) {
            postLoadFailed(AdapterErrors.fromCode(11));
            return;
        }
        // The listener is set before load, so a result delivered during load is not missed.
        sourceAdapter.setLoadListener(new AdapterLoadListener() {
            @Override
            public void onLoadResult(AdAdapter adapter, List<BaseAd> result, AdError2 error) {
                // Only a null list counts as failure; an empty list is appended and reported as
                // finished.
                if (result == null) {
                    postLoadFailed(error);
                    return;
                }
                ads.addAll(result);
                postLoadFinished(result);
            }
        });
        sourceAdapter.load();
    }

    public AdAdapter getSourceAdapter() {
        return sourceAdapter;
    }

    public void setSourceAdapter(AdAdapter sourceAdapter) {
        this.sourceAdapter = sourceAdapter;
    }

    public List<BaseAd> getAds() {
        return ads;
    }
}
