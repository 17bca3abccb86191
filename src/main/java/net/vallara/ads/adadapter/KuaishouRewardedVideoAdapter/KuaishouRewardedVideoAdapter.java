/*
 * Loads a Kuaishou rewarded video ad for a placement through the AdAdapter base class. doLoad
 * rejects a placement with no ids, or one whose requirements AdUtils does not allow. It then posts
 * the SDK work to the main handler, where the first placement id is parsed into a KsScene and the
 * load is started with rewardVideoListener. Results come back through that listener: errors become
 * postLoadFailed, and a non-empty ad list becomes postLoadFinished with the first ad wrapped in
 * KuaishouRewardedVideoAd.
 */
package net.vallara.ads.adadapter.KuaishouRewardedVideoAdapter;

import android.app.Application;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;

import ad.sdk.init.KuaishouInit;
import adapter.kuaishou.rewardvideo.KuaishouRewardedVideoAd;
import ads.adapter.AdAdapter;
import ads.adapter.AdUtils;
import ads.adapter.AdContext;
import ads.adapter.AdapterErrors;
import app.stats.etl.AdError2;
import app.stats.etl.Logger;
import app.stats.etl.ThreadManager;

import java.util.ArrayList;
import java.util.List;

public class KuaishouRewardedVideoAdapter extends AdAdapter {

    public KuaishouRewardedVideoAdapter(Context context, AdContext placement) {
        super(context, placement);
    }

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
        // A missing placement id fails with code 15, and a request refused by
        // AdUtils.isRequestAllowed fails with code 14; both return before anything is posted.
        if (vendorConfig.getPlacementIds().length <= 0) {
            Logger.warn("kuaishou rewardedvideo Adapter onLoad() must have plamentId");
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
                // The load manager is fetched on the main thread before the scene is built.
                final KsLoadManager loadManager = KsAdSDK.getLoadManager();
                KsScene scene = null;
                // If parsing fails, the failure is reported inside the catch and scene stays null,
                // so the null check below is what stops the load.
                try{
                    String placementId = getPlacement().getPlacementIds()[0];
                    long id = Long.parseLong(placementId);
                    Logger.info("KuaishouRewardedVideoAdapter", "placementId" + placementId + ",id"+id);
                    scene = new KsScene.Builder(id).build();
                }catch (Throwable e){
                    Logger.info("kuaishou Rewarded Video Long.parseLong ====> errorMsg = " + e.getMessage());
                    reportFailure(AdapterErrors.internalError("kuaishouRewardedVideo", e.getMessage()));
                }
                if(scene == null){
                    return;
                }
                // The load is started before onBidWon is called, the reverse of the order in the
                // native adapter.
                loadManager.loadRewardVideoAd(scene, rewardVideoListener);
                onBidWon();
            }
        });
    }


    /**
     * A field listener shared by every load on this adapter; SDK errors are turned into
     * postLoadFailed through reportErrorResult.
     */
    public KsLoadManager.RewardVideoAdListener rewardVideoListener = new KsLoadManager.RewardVideoAdListener() {
        @Override
        public void onError(int code, String msg) {
            Logger.info("kuaishou Rewarded Video onError ====> errorCode = " + code + " errorMsg = " + msg);
            reportErrorResult(AdapterErrors.internalError("kuaishouRewardedVideo",msg));
        }

        @Override
        public void onRequestResult(int i) {
            Logger.info("kuaishou Rewarded Video onRequestResult");
        }

        @Override
        public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
            List<KuaishouRewardedVideoAd> kuaishouRewardedVideoAd = new ArrayList<>();
            // Only the first ad is wrapped; unlike the native adapter, KuaishouRewardedVideoAd is
            // built without a Context.
            if (list != null && list.size() > 0) {
                KuaishouRewardedVideoAd kuaishouRewardedVideoAd1 = new KuaishouRewardedVideoAd(getPlacementInfo(),list.get(0));
                kuaishouRewardedVideoAd.add(kuaishouRewardedVideoAd1);
                notifyAdsLoaded(kuaishouRewardedVideoAd);
            }
        }
    };

    @Override
    public void initAdapter() {
        vendorConfig.setCacheConfig(3600, 100, 5);
    }

    /**
     * reportErrorResult and reportFailure both forward to postLoadFailed. Only their callers
     * differ: the SDK error callback versus the id parsing step.
     */
    protected void reportErrorResult(AdError2 result) {
        postLoadFailed(result);
    }

    protected void reportFailure(AdError2 result) {
        postLoadFailed(result);
    }


    protected void notifyAdsLoaded(List ads) {
        postLoadFinished(ads);
    }

    protected AdContext getPlacementInfo() {
        return vendorConfig;
    }

    protected AdContext getPlacement() {
        return vendorConfig;
    }
}
