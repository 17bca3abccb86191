/*
 * Loads a single Kuaishou native ad for a placement and hands it to the AdAdapter base class.
 * doLoad checks for a placement id and for the request requirements on the calling thread. It then
 * posts to the main handler, where the first placement id is parsed as a long into a KsScene and
 * passed to the SDK load manager together with nativeAdListener. The listener turns the SDK's
 * answer into postLoadFinished with a one-element list, or into postLoadFailed. The small report
 * and notify helpers each forward to one of these two base methods.
 */
package net.vallara.ads.adadapter.KuaishouNativeAdapter;

import android.app.Application;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;

import ad.sdk.init.KuaishouInit;
import adapter.kuaishou.nativead.KuaishouNativeAd;
import ads.adapter.AdAdapter;
import ads.adapter.AdUtils;
import ads.adapter.AdContext;
import ads.adapter.AdapterErrors;
import app.stats.etl.AdError2;
import app.stats.etl.Logger;
import app.stats.etl.ThreadManager;

import java.util.ArrayList;
import java.util.List;

public class KuaishouNativeAdapter extends AdAdapter{

    public KuaishouNativeAdapter(Context context, AdContext placement) {
        super(context, placement);
    }

    /**
     * Returns true without touching the SDK; setup goes through initializeSDK, and readiness is
     * read from KuaishouInit by isSdkReady.
     */
    public static boolean initSDK(Context context) {
        return true;
    }

    public static void initializeSDK(Application context, Runnable callback) {
        KuaishouInit.initAsync(context, callback, ThreadManager.getInstance().getMainHandler());
    }

    @Override
    public boolean isSdkReady() {
        return KuaishouInit.isInitialized();
    }

    @Override
    public void doLoad() {
        // An empty placement id array fails at once with code 15, before anything is posted to the
        // main thread.
        if (vendorConfig.getPlacementIds().length <= 0) {
            Logger.warn("Toutiao Native Adapter onLoad() must have plamentId");
            postLoadFailed(AdapterErrors.fromCode(15));
            return;
        }

        if (!AdUtils.isRequestAllowed(context, vendorConfig.getRequirements())) {
            postLoadFailed(AdapterErrors.fromCode(14));
            return;
        }
        ThreadManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Only the first placement id is used; a non-numeric id such as "abc" makes
                // Long.parseLong throw, which is caught here and reported as a load failure, so
                // the SDK is never asked to load.
                KsScene scene = null;
                try {
                    String placementId = getPlacement().getPlacementIds()[0];
                    long id = Long.parseLong(placementId);
                    scene = new KsScene.Builder(id).build();
                }catch (Throwable e){
                    Logger.info("kuaishou Native Long.parseLong ====> errorMsg = " + e.getMessage());
                    reportFailure(AdapterErrors.internalError("KuaishouNative", e.getMessage()));
                    return;
                }

                // This and the load below run only when the scene was built.
                onBidWon();
                KsAdSDK.getLoadManager().loadNativeAd(scene, nativeAdListener);
            }
        });

    }

    /**
     * Kept as a field so that every load on this adapter reuses one listener; each of its
     * callbacks ends in either postLoadFinished or postLoadFailed.
     */
    public KsLoadManager.NativeAdListener nativeAdListener = new KsLoadManager.NativeAdListener() {
        @Override
        public void onError(int code, String msg) {
            Logger.info("Kuaishou native draw onError ====> errorCode = " + code + " errorMsg = " + msg);
            reportErrorResult(AdapterErrors.internalError("KuaishouNative", msg));
        }

        @Override
        public void onNativeAdLoad(List<KsNativeAd> list) {
            // Only the first SDK ad is wrapped, so a list of three ads still yields a one-element
            // list; a null or empty list is reported as no fill.
            if (list != null && list.size() != 0) {
                KuaishouNativeAd kuaishouNativeAd = new KuaishouNativeAd(getPlacementInfo(), list.get(0), getContext());
                List<KuaishouNativeAd> ad = new ArrayList<>();
                ad.add(kuaishouNativeAd);
                notifyAdsLoaded(ad);
            } else {
                reportNoFill(AdapterErrors.internalError("KuaishouNative", "No fill"));
            }
        }
    };

    @Override
    public void initAdapter() {
        vendorConfig.setCacheConfig(3600, 100, 5);
    }

    protected void reportErrorResult(AdError2 result) {
        postLoadFailed(result);
    }

    protected void reportFailure(AdError2 result) {
        postLoadFailed(result);
    }

    protected void reportNoFill(AdError2 result) {
        postLoadFailed(result);
    }

    protected void notifyAdsLoaded(List ads) {
        postLoadFinished(ads);
    }

    protected AdContext getPlacementInfo() {
        return vendorConfig;
    }

    public Context getContext() {
        return context;
    }

    protected AdContext getPlacement() {
        return vendorConfig;
    }

}
