/*
 * Shows a Baidu splash ad in a caller-supplied container and maps the SDK's splash events onto
 * SplashAd2 notifications. onLoad posts to the main-thread handler and checks the activity,
 * placement ID and request requirements. It then creates a SplashLoader whose listener reports
 * display, clicks, dismissal and failure.
 */
package net.vallara.ads.adadapter.BaiducnSplashAd;

import android.app.Activity;
import android.view.ViewGroup;

import ads.adapter.AdUtils;
import ads.adapter.AdContext;
import ads.adapter.AdapterErrors;
import ads.adapter.SplashAd2;
import app.stats.etl.Logger;
import app.stats.etl.ThreadManager;
import e.f.b.SplashListener;
import e.f.b.SplashLoader;
import e.f.b.j_2;

public class BaiducnSplashAd extends SplashAd2 {

    public BaiducnSplashAd(AdContext vendor) {
        super(vendor);
    }

    /**
     * Returns at once; every outcome arrives later through the notify methods.
     */
    @Override
    public void onLoad(final Activity activity, final ViewGroup container) {
        ThreadManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {

                // Checked first because the requirement check below needs the activity; a null
                // activity fails with code 23.
                if (activity == null) {
                    Logger.error("Baidu splash onLoad() must have activity");
                    notifyFailed(AdapterErrors.fromCode(23));
                    return;
                }
                if (vendorConfig.getPlacementIds().length < 1) {
                    Logger.error("Baidu splash onLoad() must have plamentId");
                    notifyFailed(AdapterErrors.fromCode(15));
                    return;
                }
                if (!AdUtils.isRequestAllowed(activity, vendorConfig.getRequirements())) {
                    notifyFailed(AdapterErrors.fromCode(14));
                    return;
                }

                // Only the first placement ID is used.
                String placementId = vendorConfig.getPlacementIds()[0];

                j_2.b(true);
                j_2.a(true);

                // The loader is not stored; its listener is the only link back to this ad.
                new SplashLoader(activity, container, new SplashListener() {
                    // Loading alone reports nothing; the ad counts as matched only once it is
                    // presented.
                    @Override
                    public void onADLoaded() {
                    }

                    @Override
                    public void onAdPresent() {
                        // Matched is always reported just before displayed, so both fire together
                        // on presentation.
                        notifyAdMatched();
                        notifyAdDisplayed(BaiducnSplashAd.this);
                    }

                    @Override
                    public void onAdClick() {
                        notifyAdClicked(BaiducnSplashAd.this);
                    }

                    @Override
                    public void onAdDismissed() {
                        notifyAdDissmissed(BaiducnSplashAd.this);
                    }

                    @Override
                    public void onAdFailed(String s) {
                        // The SDK's failure text is passed on unchanged as an internal error.
                        notifyFailed(AdapterErrors
                                .internalError(BaiducnSplashAd.class.getSimpleName(), s));
                    }
                }, placementId, true);
            }
        });
    }
}
