/*
 * Wraps a vendor banner view as a view adapter that the host places on screen. createView attaches
 * the event listener, starts the ad and returns that same banner view. The listener passes clicks
 * to handleAdClick and shows to reportAdShown, and it ignores load, failure and no-fill events.
 * release runs the base release first and then drops the banner reference.
 */
package app.ads.adcaffe.banner;

import android.content.Context;
import android.view.View;

import com.ad.adcaffe.adview.banner.BannerView;

import ads.adapter.AdContext;
import ads.adapter.ViewAdapter;

public class AdcaffeBannerAd extends ViewAdapter {
    public BannerView bannerView;

    public AdcaffeBannerAd(AdContext context, BannerView bannerView) {
        super(context);
        this.bannerView = bannerView;
    }

    @Override
    public View createView(Context context) {
        // The listener is attached before showAd, so show and click events raised once showing
        // starts reach this adapter.
        bannerView.setBannerAdListener(adListener);
        bannerView.showAd();

        return bannerView;
    }

    /**
     * Event listener of banner ad.
     */
    public BannerView.BannerAdListener adListener = new BannerView.BannerAdListener() {

        // No-fill, failure and load events are ignored, so the base adapter is never told about
        // them through this listener.
        @Override
        public void onNoAdAvailable(BannerView bannerAd) {
        }

        @Override
        public void onFail(Exception e) {
        }

        @Override
        public void onClick(BannerView bannerAd) {
            handleAdClick();
        }

        @Override
        public void onShow(BannerView bannerAd) {
            reportAdShown();
        }

        @Override
        public void onLoaded(BannerView bannerAd) {

        }
    };

    @Override
    public void release() {
        super.release();
        if (bannerView != null) {
            bannerView = null;
        }
    }
}
