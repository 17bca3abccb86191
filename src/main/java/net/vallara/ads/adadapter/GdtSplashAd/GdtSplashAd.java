/*
 * Shows a Gdt splash ad in a caller-supplied container and turns the SDK's splash callbacks into
 * SplashAd2 notifications. onLoad first requires GdtInit to be initialized and a first placement
 * id to be present, and fails through notifyFailed otherwise. It then builds a SplashAD that
 * fetches and shows in one call. Each listener callback goes through a static dispatch helper to
 * the matching notify method, and the SplashAD object itself is not kept.
 */
package net.vallara.ads.adadapter.GdtSplashAd;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import ads.adapter.AdContext;
import ads.adapter.AdapterErrors;
import ads.adapter.SplashAd2;
import ad.sdk.init.GdtInit;
import app.stats.etl.AdError2;
import app.stats.etl.Logger;

public class GdtSplashAd extends SplashAd2 {

    public GdtSplashAd(AdContext vendorConfig) {
        super(vendorConfig);
    }

    @Override
    public void onLoad(Activity activity, ViewGroup adContainer) {

        // initSdk is called with null arguments, and the outcome is judged only by isInitialized.
        // If that is still false, the load fails with vendorConfig's init error code.
        GdtInit.initSdk(null, null);
        Logger.log("GdtAdCommon.isAlreadyInit()   " + GdtInit.isInitialized());
        if (!GdtInit.isInitialized()) {
            notifyFailed(AdapterErrors.fromCode(vendorConfig.getInitErrorCode()));
            return;
        }

        // Only the first placement id is used. An empty array is treated as an empty id.
        String[] placementIds = getVendorConfig().getPlacementIds();
        String mPlacementId = placementIds.length > 0 ? placementIds[0] : null;
        // TextUtils.isEmpty catches both the null from an empty array and an empty first id;
        // either case fails with code 15.
        if (TextUtils.isEmpty(mPlacementId)) {
            notifyFailed(AdapterErrors.fromCode(15));
            return;
        }

        // fetchAndShowIn both requests the ad and displays it in adContainer, so no loaded ad is
        // held back for a later show.
        new SplashAD(activity, mPlacementId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                Logger.debug("AcbGdtSplash", "onADDismissed()");
                dispatchDismissed(GdtSplashAd.this, GdtSplashAd.this);
            }

            @Override
            public void onNoAD(AdError adError) {
                Logger.debug("AcbGdtSplash", "onNoAD()");
                String errorMsg;
                if (adError == null) {
                    errorMsg = "Gdt Error null";
                } else {
                    errorMsg = "Gdt Error code " + adError.getErrorCode() + " Error msg " + adError.getErrorMsg();
                }

                dispatchFailed(GdtSplashAd.this, AdapterErrors.internalError("GdtSplash", errorMsg));
            }

            @Override
            public void onADPresent() {
                Logger.debug("AcbGdtSplash", "onADPresent()");
                dispatchLoadFinished(GdtSplashAd.this);
            }

            @Override
            public void onADClicked() {
                Logger.debug("AcbGdtSplash", "onADClicked()");
                dispatchClicked(GdtSplashAd.this, GdtSplashAd.this);
            }

            @Override
            public void onADTick(long l) {
                Logger.debug("AcbGdtSplash", "onADTick()");
            }

            @Override
            public void onADExposure() {
                Logger.debug("AcbGdtSplash", "onAdShow()");
                dispatchDisplayed(GdtSplashAd.this, GdtSplashAd.this);
            }

            @Override
            public void onADLoaded(long l) {
                Logger.debug("AcbGdtSplash", "onADLoaded()");
                dispatchMatched(GdtSplashAd.this);
            }
        }, 5000).fetchAndShowIn(adContainer);
    }

    /**
     * Static helpers forward to the SplashAd2 notify methods; at every call site the listener
     * passes the same GdtSplashAd as both arguments.
     */
    public static void dispatchFailed(GdtSplashAd splashAd, AdError2 error) {
        splashAd.notifyFailed(error);
    }

    public static void dispatchDisplayed(GdtSplashAd splashAd, SplashAd2 splashAd2) {
        splashAd.notifyAdDisplayed(splashAd2);
    }

    public static void dispatchClicked(GdtSplashAd splashAd, SplashAd2 splashAd2) {
        splashAd.notifyAdClicked(splashAd2);
    }

    public static void dispatchDismissed(GdtSplashAd splashAd, SplashAd2 splashAd2) {
        splashAd.notifyAdDissmissed(splashAd2);
    }

    public static void dispatchMatched(GdtSplashAd splashAd) {
        splashAd.notifyAdMatched();
    }

    public static void dispatchLoadFinished(GdtSplashAd splashAd) {
        splashAd.notifyAdLoadFinished();
    }
}
