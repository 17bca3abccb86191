/*
 * Builds and starts one express-ad request on the handler thread that doLoad posts it to. It reads
 * the size, the first placement id and the load count from the adapter's vendor config. A
 * NativeExpressListener that holds this task receives the SDK callbacks and reaches the adapter
 * and activity through it.
 */
package net.vallara.ads.adadapter.GdtBannerAdapter;

import android.app.Activity;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;

import app.stats.etl.Logger;

public class BannerLoadTask implements Runnable {
    public final GdtBannerAdapter adapter;
    public final boolean isVideo;
    public final Activity activity;

    public BannerLoadTask(GdtBannerAdapter adapter, boolean isVideo, Activity activity) {
        this.adapter = adapter;
        this.isVideo = isVideo;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            int widthType = GdtBannerAdapter.vendorConfigOf(adapter).getAdSize().getWidth();
            int heightType = GdtBannerAdapter.vendorConfigOf(adapter).getAdSize().getHeight();

            // These values are used for every size pair except the one below.
            int width = -1,height = -2;
            // width type 2 with height type 3 gets a fixed width of 300
            if(widthType == 2 && heightType == 3){
                width = 300;
                height = -2;
            }
            ADSize size = new ADSize(width,height);
            // A video request needs the activity, which doLoad checks is non-null, and an image
            // request uses the adapter's stored context.
            NativeExpressAD nativeExpressAD = new NativeExpressAD(isVideo ? activity : GdtBannerAdapter.contextOf(adapter),
                    size, GdtBannerAdapter.vendorConfigOf(adapter).getPlacementIds()[0], new NativeExpressListener(this));

            // The win is reported before loadAD is called, so it happens even if the SDK later
            // calls onNoAD.
            adapter.onBidWon();

            Logger.debug("GdtBannerAdapter",""+GdtBannerAdapter.vendorConfigOf(adapter).getLoadCount());
            nativeExpressAD.loadAD(GdtBannerAdapter.vendorConfigOf(adapter).getLoadCount());


        } catch (Exception e) {
            // Errors here are printed and go no further.
            e.printStackTrace();
        }
    }
}
