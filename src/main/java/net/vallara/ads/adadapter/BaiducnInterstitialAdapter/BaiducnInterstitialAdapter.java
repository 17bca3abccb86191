/*
 * Loads a Baidu interstitial ad for the ad framework. doLoad checks the current activity,
 * placement IDs and request requirements on the calling thread, then posts an InterstitialLoadTask
 * to the thread manager's handler. That task creates interstitialAd and attaches an
 * InterstitialAdListener. The static helpers let the task and listener read vendorConfig and
 * report results through the inherited postLoadFailed and postLoadFinished. cancelLoad posts the
 * release of interstitialAd to the same handler.
 */
package net.vallara.ads.adadapter.BaiducnInterstitialAdapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import e.f.b.g_2;

import ads.adapter.AdAdapter;
import ads.adapter.AdapterErrors;
import ads.adapter.AdUtils;
import ads.adapter.AdContext;
import app.stats.etl.AdError2;
import app.stats.etl.Logger;
import app.stats.etl.ThreadManager;
import h.ads.AdsManager;

import java.util.List;

public class BaiducnInterstitialAdapter extends AdAdapter {

    /**
     * Set by the load task and cleared by the listener once the wrapper holds the ad, so
     * cancelLoad only reaches an ad that has not yet been handed off.
     */
    public g_2 interstitialAd;

    public BaiducnInterstitialAdapter(Context context, AdContext adContext) {
        super(context, adContext);
    }

    // Gives the load task and its listener access to the inherited protected members.
    public static AdContext vendorConfigOf(BaiducnInterstitialAdapter adapter) {
        return adapter.vendorConfig;
    }

    public static void failLoad(BaiducnInterstitialAdapter adapter, AdError2 error) {
        adapter.postLoadFailed(error);
    }

    public static void finishLoad(BaiducnInterstitialAdapter adapter, List list) {
        adapter.postLoadFinished(list);
    }

    /**
     * The Baidu SDK needs no start-up; the callback, if any, runs at once.
     */
    public static void initializeSDK(Application application, Runnable callback) {
        if (callback != null) {
            callback.run();
        }
    }

    /**
     * Only Android versions below Gingerbread fail, with the minimum version logged; the context
     * is not used.
     */
    public static boolean initSDK(Context context) {
        boolean initSuccess;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            Logger.error("Failed to Create Ad, The Android version wasn't supported! Baidu support version is " +
                     Build.VERSION_CODES.GINGERBREAD);

            initSuccess = false;
            return initSuccess;
        }

        initSuccess = true;
        return initSuccess;
    }

    @Override
    public void cancelLoad() {
        super.cancelLoad();

        // The release is posted to the handler rather than run here, so it goes through the same
        // handler as the load task.
        ThreadManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd != null) {
                    interstitialAd.c();
                }
            }
        });
    }

    @Override
    public void doLoad() {
        // Unlike in the banner adapter, these checks run on the calling thread before anything is
        // posted, and the activity is checked first.
        Activity activity = AdsManager.getInstance().getCurrentActivity();

        if (activity == null) {
            Logger.debug("Baidu Intersitial must have activity");
            postLoadFailed(AdapterErrors.fromCode(23));
            return;
        }

        if (vendorConfig.getPlacementIds().length < 1) {
            Logger.error("Baidu native Adapter onLoad() must have plamentId");
            postLoadFailed(AdapterErrors.fromCode(15));
            return;
        }

        if (!AdUtils.isRequestAllowed(context, vendorConfig.getRequirements())) {
            postLoadFailed(AdapterErrors.fromCode(14));
            return;
        }

        // The task captures the activity found here, so a later change of current activity does
        // not affect this load.
        ThreadManager.getInstance().getHandler().post(new InterstitialLoadTask(this, activity));
    }

    @Override
    public void initAdapter() {
        // The banner adapter uses the same cache settings.
        vendorConfig.setCacheConfig(3600, 20, 1);
    }
}
