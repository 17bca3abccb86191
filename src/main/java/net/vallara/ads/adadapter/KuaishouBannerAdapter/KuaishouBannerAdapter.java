/*
 * Loads a single Kuaishou draw ad for a banner placement and hands it back to the AdAdapter base
 * class wrapped in a KuaishouDrawAdapter. doLoad checks that a placement ID exists and that
 * AdUtils allows the request, then posts the SDK call to the ThreadManager handler. drawAdListener
 * receives the SDK result and reports it through postLoadFinished or postLoadFailed. SDK start-up
 * goes through KuaishouInit, whose initialized state isSdkReady reports.
 */
package net.vallara.ads.adadapter.KuaishouBannerAdapter;

import android.app.Application;
import android.content.Context;
import android.support.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import ad.sdk.init.KuaishouInit;
import adapter.kuaishou.draw.KuaishouDrawAdapter;
import app.stats.etl.Logger;
import app.stats.etl.ThreadManager;
import ads.adapter.AdAdapter;
import ads.adapter.AdapterErrors;
import ads.adapter.AdContext;
import ads.adapter.AdUtils;

import java.util.ArrayList;
import java.util.List;

public class KuaishouBannerAdapter extends AdAdapter {
    public KuaishouBannerAdapter(Context context, AdContext vendorConfig) {
        super(context, vendorConfig);
    }

    /**
     * Created along with the adapter, so it already exists when doLoad passes it to loadDrawAd; an
     * SDK error is logged with its code, and its message becomes the internal error.
     */
    public KsLoadManager.DrawAdListener drawAdListener = new KsLoadManager.DrawAdListener() {
        @Override
        public void onError(int i, String s) {
            Logger.debug("Kuaishou Banner onError ====> errorCode = " + i + " errorMsg = " + s);
            postLoadFailed(AdapterErrors.internalError("KuaishouBanner", s));
        }

        @Override
        public void onDrawAdLoad(@Nullable List<KsDrawAd> list) {

            // A null or empty list is treated as no fill; otherwise only the first ad is kept and
            // any others are dropped, so a successful result list always has exactly one element.
            if (list == null || list.size() == 0) {
                postLoadFailed(AdapterErrors.internalError("KuaishouInterstitial", "No fill"));
            } else {
                KsDrawAd ksDrawAd = list.get(0);
                KuaishouDrawAdapter kuaishouDrawAdapter = new KuaishouDrawAdapter(vendorConfig, ksDrawAd);
                List result = new ArrayList<>();
                result.add(kuaishouDrawAdapter);
                postLoadFinished(result);
            }
        }
    };

    @Override
    public void initAdapter() {
        vendorConfig.setCacheConfig(3600, 100, 5);
    }

    @Override
    public boolean isSdkReady() {
        return KuaishouInit.isInitialized();
    }

    @Override
    public void doLoad() {
        // Checked before anything is posted, so a missing placement fails synchronously inside
        // doLoad and the SDK is never touched.
        if (!(vendorConfig.getPlacementIds().length > 0)) {
            Logger.error("Kuaishou Banner Adapter onLoad() must have plamentId");
            postLoadFailed(AdapterErrors.fromCode(15));
            return;
        }
        if(!AdUtils.isRequestAllowed(context, vendorConfig.getRequirements())) {
            postLoadFailed(AdapterErrors.fromCode(14));
            return;
        }
        ThreadManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                KsLoadManager mLoadManager = KsAdSDK.getLoadManager();

                KsScene scene = null;

                // Only the first placement ID is used, and it must parse as a long; for "abc"
                // parseLong throws, the failure is posted, scene stays null and the check below
                // returns without calling the SDK.
                try {
                    long pid = Long.parseLong(vendorConfig.getPlacementIds()[0]);
                    scene = new KsScene.Builder(pid).build();

                } catch (Throwable e) {
                    Logger.debug("kuaishou Banner Long.parseLong ====> errorMsg = " + e.getMessage());
                    postLoadFailed(AdapterErrors.internalError("KuaishouBanner", e.getMessage()));
                }

                if (scene == null) {
                    return;
                }

                mLoadManager.loadDrawAd(scene, drawAdListener);
                // Called right after loadDrawAd is issued, before the listener has answered.
                onBidWon();
            }
        });

    }

    /**
     * Always returns true; the real start-up is done asynchronously by initializeSDK on the same
     * handler that doLoad posts to.
     */
    public static boolean initSDK(Context context) {
        return true;
    }

    public static void initializeSDK(Application application, Runnable initListener) {
        KuaishouInit.initAsync(application, initListener, ThreadManager.getInstance().getHandler());
    }
}
