/*
 * Loads and shows a splash ad in one pass. It takes the first placement id, makes sure the SDK is
 * initialised, registers a listener, and asks for a bid whose success starts preload. When the ad
 * loads, the listener reports a match and shows the ad at once in the container given to onLoad.
 * Bid failures, load failures and no-fill all go to notifyFailed, and the end of the timer and the
 * dismiss button together yield at most one dismissed notification.
 */
package net.vallara.ads.adadapter.AdcaffepandaSplashAd;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ad.adcaffe.adview.AdCaffeAd;
import com.ad.adcaffe.adview.BidRequestListener;
import com.ad.adcaffe.adview.splash.SplashAd;

import ads.adapter.AdContext;
import ads.adapter.AdapterErrors;
import ads.adapter.SplashAd2;
import app.stats.etl.Logger;
import ad.sdk.init.AdcaffepandaInit;

public class AdcaffepandaSplashAd extends SplashAd2 {
    private static String logTag = "AdcaffepandaSplashAd";
    private SplashAd splashAd;

    @Override
    public void onLoad(Activity activity, final ViewGroup container) {
        String[] pids = getVendorConfig().getPlacementIds();
        // No ids gives null, and TextUtils.isEmpty treats null and "" alike, so both fail with
        // code 15.
        String pid = pids.length > 0 ? pids[0] : null;
        if (TextUtils.isEmpty(pid)) {
            notifyFailed(AdapterErrors.fromCode(15));
            return;
        }
        if(!AdcaffepandaInit.isInitialized()){
            // Init is requested with null arguments, and the ad is built right after this call.
            AdcaffepandaInit.initSdk(null, null);
        }

        splashAd = new SplashAd(activity);
        splashAd.setSplashAdListener(new SplashAd.SplashAdListener() {
            // This flag belongs to this listener alone; it keeps onTimerFinish and onDismiss from
            // both reporting a dismissal.
            private boolean dismissed = false;

            @Override
            public void onShow(SplashAd splashAd) {
                Logger.debug(logTag, "onShow");
                notifyAdDisplayed(AdcaffepandaSplashAd.this);
            }

            @Override
            public void onClick(SplashAd splashAd) {
                Logger.debug(logTag, "onClick");
                notifyAdClicked(AdcaffepandaSplashAd.this);
            }

            @Override
            public void onFail(Exception e) {
                Logger.debug(logTag, "onFail");
                // A null exception gives "Adcaffepanda Error null"; otherwise the cause and
                // message are concatenated, and either may print as "null".
                String msg = e == null ? "Adcaffepanda Error null" : "Adcaffepanda Error code " + e.getCause() + " Error msg " + e.getMessage();

                notifyFailed(AdapterErrors.internalError("AdcaffepandaSplash", msg));
            }

            @Override
            public void onLoaded(SplashAd splashAd) {
                Logger.debug(logTag, "onLoaded");
                notifyAdMatched();
                // The ad is shown right away in the container passed to onLoad, after the match is
                // reported.
                splashAd.showAd(container);
            }

            @Override
            public void onNoAdAvailable(SplashAd splashAd) {
                Logger.debug(logTag, "onNoAdAvailable");
                notifyFailed(AdapterErrors.internalError("AdcaffepandaSplash", "no onNoAdAvailable"));
            }

            @Override
            public void onTimerFinish(SplashAd splashAd) {
                Logger.debug(logTag, "onTimerFinish");
                if (!dismissed) {
                    notifyAdDissmissed(AdcaffepandaSplashAd.this);
                    dismissed = true;
                }
            }

            @Override
            public void onDismiss(SplashAd splashAd) {
                Logger.debug(logTag, "onDismiss button click");
                if (!dismissed) {
                    notifyAdDissmissed(AdcaffepandaSplashAd.this);
                    dismissed = true;
                }
            }
        });
        splashAd.requestBid(pid, new BidRequestListener() {
            @Override
            public void onResponse(AdCaffeAd adCaffeAd) {
                Logger.log(logTag, "Get bid success");
                // The AdCaffeAd argument is unused; the bid's success only triggers preload on the
                // splashAd field.
                splashAd.preload();
            }

            @Override
            public void onFail(Exception e) {
                Logger.log(logTag, "Get bid fail");
                e.printStackTrace();
                notifyFailed(AdapterErrors.internalError("AdcaffepandaSplash", "Get bid fail"));
            }
        });

    }

    public AdcaffepandaSplashAd(AdContext adContext) {
        super(adContext);
    }
}
