/*
 * Loads an interstitial from the Kuaishou SDK either as a full-screen video ad or as a draw ad,
 * and in both cases returns it to the AdAdapter base class wrapped in a KuaishouFullscreenAd.
 * doLoad validates the placement and the request requirements, then on the ThreadManager handler
 * builds a KsScene from the first placement ID and reads materialType from the config map to pick
 * the SDK call. Each format has its own listener field, and both end in postLoadFinished with a
 * one-element list or in postLoadFailed. isSdkReady and initializeSDK rely on the same
 * KuaishouInit state as the banner adapter.
 */
package net.vallara.ads.adadapter.KuaishouInterstitialAdapter;

import android.app.Application;
import android.content.Context;
import android.support.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import ad.sdk.init.KuaishouInit;
import adapter.kuaishou.interstitial.KuaishouFullscreenAd;
import app.stats.etl.ConfigParser;
import app.stats.etl.Logger;
import app.stats.etl.ThreadManager;
import ads.adapter.AdAdapter;
import ads.adapter.AdapterErrors;
import ads.adapter.AdContext;
import ads.adapter.AdUtils;

import java.util.ArrayList;
import java.util.List;

public class KuaishouInterstitialAdapter extends AdAdapter {

    /**
     * Used when materialType is "interstitial"; an SDK error is logged with its code, and its
     * message is passed on as an internal error.
     */
    public KsLoadManager.FullScreenVideoAdListener mInteractionListener = new KsLoadManager.FullScreenVideoAdListener() {
        @Override
        public void onError(int i, String s) {
            Logger.debug("Kuaishou Interstitial onError ====> errorCode = " + i + " errorMsg = " + s);
            postLoadFailed(AdapterErrors.internalError("KuaishouInterstitial", s));
        }

        @Override
        public void onRequestResult(int i) {
            Logger.debug("Kuaishou Interstitial onRequestResult");
        }

        @Override
        public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {

            // Null or empty means no fill; otherwise the first video ad is kept and the rest are
            // ignored.
            if (list == null || list.size() == 0) {
                postLoadFailed(AdapterErrors.internalError("KuaishouInterstitial", "No fill"));
            } else {
                KsFullScreenVideoAd drawAd = list.get(0);
                KuaishouFullscreenAd fullscreenAd = new KuaishouFullscreenAd(vendorConfig, drawAd);
                List result = new ArrayList<>();
                result.add(fullscreenAd);
                postLoadFinished(result);
            }
        }
    };

    /**
     * Used for every other materialType value; it wraps the first draw ad in the same
     * KuaishouFullscreenAd type, so callers receive one result type for both formats.
     */
    public KsLoadManager.DrawAdListener drawAdListener = new KsLoadManager.DrawAdListener() {
        @Override
        public void onError(int i, String s) {
            Logger.debug("Kuaishou Draw onError ====> errorCode = " + i + " errorMsg = " + s);
            postLoadFailed(AdapterErrors.internalError("KuaishouInterstitial", s));
        }

        @Override
        public void onDrawAdLoad(@Nullable List<KsDrawAd> list) {
            if (list == null || list.size() == 0) {
                postLoadFailed(AdapterErrors.internalError("KuaishouInterstitial", "No fill"));
            } else {
                KsDrawAd ksDrawAd = list.get(0);
                KuaishouFullscreenAd kuaishouFullscreenAd = new KuaishouFullscreenAd(vendorConfig, ksDrawAd);
                List result = new ArrayList<>();
                result.add(kuaishouFullscreenAd);
                postLoadFinished(result);
            }
        }
    };

    public KuaishouInterstitialAdapter(Context context, AdContext vendorConfig) {
        super(context, vendorConfig);
    }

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
        // Both checks run before posting, so these failures are reported synchronously from
        // doLoad; code 15 is used for a missing placement and 14 when AdUtils rejects the request.
        if (!(vendorConfig.getPlacementIds().length > 0)) {
            Logger.error("Kuaishou Interstitial Adapter onLoad() must have plamentId");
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

                try {
                    // A placement ID that is not a number, such as "12a", throws here; the failure
                    // is posted and scene stays null, so the return below skips the SDK call.
                    long pid = Long.parseLong(vendorConfig.getPlacementIds()[0]);
                    scene = new KsScene.Builder(pid).build();

                } catch (Throwable e) {
                    Logger.debug("kuaishou Interstitial Long.parseLong ====> errorMsg = " + e.getMessage());
                    postLoadFailed(AdapterErrors.internalError("KuaishouInterstitial", e.getMessage()));
                }

                if (scene == null) {
                    return;
                }
                // "materialType" selects between the full-screen video and the draw ad format
                String materialType = ConfigParser.getString(vendorConfig.getConfigMap(), "interstitial", new String[]{"materialType"});
                // onBidWon is called before the load is issued, unlike the banner adapter, where
                // it follows loadDrawAd. The comparison is case-sensitive: only the exact string
                // "interstitial" selects loadFullScreenVideoAd, so "Interstitial" would load a
                // draw ad.
                onBidWon();
                if(materialType.equals("interstitial"))
                    mLoadManager.loadFullScreenVideoAd(scene, mInteractionListener);
                else
                    mLoadManager.loadDrawAd(scene, drawAdListener);
            }
        });


    }

    /**
     * Always true; initialization is done asynchronously by initializeSDK, which runs KuaishouInit
     * on the same handler that doLoad posts to.
     */
    public static boolean initSDK(Context context) {
        return true;
    }

    public static void initializeSDK(Application application, Runnable initListener) {
        KuaishouInit.initAsync(application, initListener, ThreadManager.getInstance().getHandler());
    }
}
