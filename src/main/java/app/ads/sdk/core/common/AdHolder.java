/*
 * Wraps one AdAdapter fixed at construction, which may be null, and returns it unchanged.
 */
package app.ads.sdk.core.common;

import ads.adapter.AdAdapter;

/**
 * Holds the adapter that loads an ad.
 */
public class AdHolder {
    private final AdAdapter adapter;

    public AdHolder(AdAdapter adapter) {
        this.adapter = adapter;
    }

    public AdAdapter getAdapter() {
        return adapter;
    }
}
