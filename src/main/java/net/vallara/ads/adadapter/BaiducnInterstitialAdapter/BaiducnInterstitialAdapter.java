package net.vallara.ads.adadapter.BaiducnInterstitialAdapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import e.f.b.g_2;

import ads.adapter.AdAdapter;
import ads.adapter.AdapterErrors;
import app.ads.core.adapter.AdConfigChecker;
import ads.adapter.AdContext;
import app.stats.etl.AdError2;
import app.stats.etl.Logger;
import app.stats.etl.ThreadManager;
import app.ads.core.activity.InterstitialProvider;

import java.util.List;

/**
 * Loads one Baidu interstitial. Checks run on the caller's thread, and the SDK work runs on the
 * ThreadManager handler.
 */
public class BaiducnInterstitialAdapter extends AdAdapter {

    public g_2 interstitialAd;

    public BaiducnInterstitialAdapter(Context context, AdContext adContext) {
        super(context, adContext);
    }

    // Gives the load task and its listener access to the inherited protected members.
    public static AdContext vendorConfigOf(BaiducnInterstitialAdapter adapter) {
        return adapter.vendorConfig;
    }

    /**
     * Static bridges that let InterstitialAdListener and InterstitialLoadTask report results
     * through this adapter.
     */
    public static void failLoad(BaiducnInterstitialAdapter adapter, AdError2 error) {
        adapter.postLoadFailed(error);
    }

    public static void finishLoad(BaiducnInterstitialAdapter adapter, List list) {
        adapter.postLoadFinished(list);
    }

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

        // The SDK object is released on the same handler thread that created it, after this call
        // returns.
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
        // The activity is taken here, on the caller's thread, and passed to the task, so the task
        // uses it even if the current activity changes later.
        Activity activity = InterstitialProvider.getInstance().getCurrentActivity();

        if (activity == null) {
            Logger.debug("Baidu Intersitial must have activity");
            postLoadFailed(AdapterErrors.fromCode(23));
            return;
        }

        // Only the first placement ID is used by InterstitialLoadTask.
        if (vendorConfig.getPlacementIds().length < 1) {
            Logger.error("Baidu native Adapter onLoad() must have plamentId");
            postLoadFailed(AdapterErrors.fromCode(15));
            return;
        }

        if (!AdConfigChecker.isManifestSatisfied(context, vendorConfig.getManifestRequirements())) {
            postLoadFailed(AdapterErrors.fromCode(14));
            return;
        }

        ThreadManager.getInstance().getHandler().post(new InterstitialLoadTask(this, activity));
    }

    @Override
    public void configureLoadLimits() {
        vendorConfig.setLoadLimits(3600, 20, 1);
    }
}
