/*
 * Runs on the thread manager's handler after the SDK reports loaded express views. It wraps each
 * view as a banner ad and hands the whole batch to the adapter as a finished load.
 */
package net.vallara.ads.adadapter.GdtBannerAdapter;

import com.qq.e.ads.nativ.NativeExpressADView;

import ads.adapter.BaseAd;
import app.stats.etl.Logger;
import ads.gdt.banner.GdtBannerAd;

import java.util.ArrayList;
import java.util.List;

public class AdLoadedTask implements Runnable {
    public final NativeExpressListener listener;
    public final List ads;

    public AdLoadedTask(NativeExpressListener listener, List list) {
        this.listener = listener;
        this.ads = list;
    }

    @Override
    public void run() {
        Logger.debug("GdtBannerAdapter", "NativeExpressAD onADLoaded： " + ads.size());
        // A new list replaces any earlier batch, so findAd and the listener's exposure and click
        // lookups only match views from this latest load.
        listener.loadTask.adapter.bannerAds= new ArrayList<BaseAd>();

        Logger.debug("GdtBannerAdapter",""+ads.size());
        for (Object adObj : ads) {
            NativeExpressADView expressADView = (NativeExpressADView) adObj;

            // Video loads keep the activity captured by the load task, and image loads pass null.
            listener.loadTask.adapter.bannerAds.add(new GdtBannerAd(GdtBannerAdapter.vendorConfigOf(listener.loadTask.adapter), expressADView, listener.loadTask.isVideo? listener.loadTask.activity : null));
        }

        GdtBannerAdapter.loadFinished(listener.loadTask.adapter, listener.loadTask.adapter.bannerAds);
    }
}
