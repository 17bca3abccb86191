/*
 * Holds one NativeExpressADView for ViewAdapter. createView renders that view and hands it back,
 * and clicks are reported through onViewClicked. doRelease destroys the view on the main thread
 * after the base release.
 */
package ads.gdt.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.qq.e.ads.nativ.NativeExpressADView;

import app.stats.etl.Logger;

import ads.adapter.AdContext;
import ads.adapter.ViewAdapter;

public class GdtBannerAd extends ViewAdapter {

    public NativeExpressADView expressView;
    public Activity loadActivity;

    public GdtBannerAd(AdContext adContext, NativeExpressADView expressView, Activity loadActivity) {
        super(adContext);
        this.expressView = expressView;
        this.loadActivity = loadActivity;
    }


    @Override
    public View createView(Context context) {

        Logger.debug("GdtBanner", "onAdShow()");
        if (expressView != null) {
            // render() runs on every createView call, and a null view makes the method return
            // null.
            expressView.render();
        }
        return expressView;
    }


    @Override
    public void doRelease() {
        super.doRelease();

        // The destroy step is posted to the main looper, so the view is torn down on the UI thread
        // whichever thread calls doRelease.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (expressView != null) {
                    expressView.destroy();
                    expressView = null;
                }
            }
        });
    }

    public void onViewClicked() {
        handleAdClick();
    }

    @Override
    public Activity getLoadActivity() {
        return loadActivity;
    }
}
