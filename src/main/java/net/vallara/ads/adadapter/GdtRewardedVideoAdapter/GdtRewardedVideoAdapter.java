/*
 * Hands rewarded video loading to the GdtRewardAdapter singleton. doLoad registers this adapter
 * under the first placement id, and cancelLoad cancels it under the same id. createInstance
 * supplies a GdtRewardAdWrapper for AdapterManager2, while readiness and initialization go through
 * GdtInit.
 */
package net.vallara.ads.adadapter.GdtRewardedVideoAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import ads.adapter.AdAdapter;
import ads.adapter.AdContext;
import ads.adapter.AdapterErrors;
import ads.adapter.AdapterManager2;
import ad.sdk.init.GdtInit;
import adapter.gdt.reward.GdtRewardAdWrapper;
import adapter.gdt.reward.GdtRewardAdapter;
import app.stats.etl.Logger;
import app.stats.etl.ThreadManager;

/**
 * Rewarded video adapter. Loading and instances are handled by GdtRewardAdapter, keyed by the
 * first placement id.
 */
public class GdtRewardedVideoAdapter extends AdAdapter implements AdapterManager2.Adapter {

    public GdtRewardedVideoAdapter(Context context, AdContext vendorConfig) {
        super(context, vendorConfig);
    }

    @Override
    public AdapterManager2.AdInstance createInstance(AdContext vendorConfig) {
        return new GdtRewardAdWrapper(vendorConfig);
    }

    @Override
    public boolean isSdkReady() {
        return GdtInit.isInitialized();
    }

    @Override
    public void doLoad() {
        // Without a placement id the load fails with code 15 and nothing is registered with
        // GdtRewardAdapter.
        if (vendorConfig.getPlacementIds().length <= 0) {
            Logger.log("Gdt reward Adapter onLoad() must have plamentId");
            postLoadFailed(AdapterErrors.fromCode(15));

            return;
        } else
            GdtRewardAdapter.getInstance().addAdapter(vendorConfig.getPlacementIds()[0], this);

    }

    @Override
    public void initAdapter() {
        vendorConfig.setCacheConfig(3600, 100, 5);
    }

    /**
     * Returns false only below API level 9.
     */
    public static boolean initSDK(Context context) {
        if (Build.VERSION.SDK_INT < 9) {
            Logger.log("Failed to Create Ad, The Android version wasn't supported! Baidu support version is 9");
            return false;
        }
        return true;
    }

    public static void initializeSDK(Application application, Runnable callback) {
        GdtInit.initAsync(application, callback, ThreadManager.getInstance().getHandler());
    }

    @Override
    public void cancelLoad() {
        super.cancelLoad();
        // Expects a non-empty placement id array; id 0 and this adapter identify the registration
        // that doLoad made.
        GdtRewardAdapter.getInstance().cancelLoad(vendorConfig.getPlacementIds()[0], this);
    }

}
