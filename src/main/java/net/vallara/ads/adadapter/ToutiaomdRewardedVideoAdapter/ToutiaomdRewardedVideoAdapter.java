/*
 * Loads one rewarded video through the mediation SDK and hands the result back to the base
 * adapter. doLoad first checks placement IDs and request requirements, then on the shared
 * ThreadManager handler either loads at once, if the SDK config is already fetched, or registers
 * configCallback to load once it arrives. Both paths go through loadWithOrientation, which picks
 * the orientation and calls loadRewardAd. The rewardAd field holds the SDK object that is wrapped
 * and posted on success.
 */
package net.vallara.ads.adadapter.ToutiaomdRewardedVideoAdapter;

import android.app.Application;
import android.content.Context;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.reward.TTRewardedAdLoadCallback;

import ads.adapter.AdAdapter;
import ads.adapter.AdUtils;
import ads.adapter.AdContext;
import ads.adapter.AdapterErrors;
import app.stats.etl.ConfigParser;
import app.stats.etl.Logger;
import app.stats.etl.ThreadManager;
import ad.sdk.init.ToutiaomdInit;
import app.toutiao.reward.ToutiaoRewardedAd;

import java.util.ArrayList;
import java.util.List;

public class ToutiaomdRewardedVideoAdapter extends AdAdapter {

    private static final String TAG = "ToutiaomdRewardedVideoAdapter";

    private TTRewardAd rewardAd;

/**
 * Registered only by doLoad when the mediation config has not loaded yet, so the ad request waits
 * for the config instead of being sent without it.
 */
private TTSettingConfigCallback configCallback = new TTSettingConfigCallback() {
    @Override
    public void configLoad() {
        //在config 回调中加载广告
        Logger.log(TAG, "load ad 在config 回调中加载广告");


        loadWithOrientation();

    }
};
    public ToutiaomdRewardedVideoAdapter(Context context, AdContext adContext) {
        super(context, adContext);
    }

    /**
     * Creates a new TTRewardAd each time, replacing the field, and builds the slot from config:
     * start muted defaults to true when "videoStartMuted" is absent, and the app volume is fixed
     * at 0.5.
     */
    private void loadRewardAd(final String codeId , int orientation) {
        rewardAd = new TTRewardAd(context, codeId);
        boolean videoStartMuted = ConfigParser.getBoolean(vendorConfig.getConfigMap(),true,new String[]{"videoStartMuted"});
//获取视频广告信息配置
        TTVideoOption videoOption = new TTVideoOption
                .Builder()
            .setMuted(videoStartMuted)
            .setAdmobAppVolume(0.5F)
                .build();


        AdSlot adSlot = new AdSlot.Builder()
                .setTTVideoOption(videoOption)
                .setSupportDeepLink(true)
                .setOrientation(orientation)

                .build();
        // Called before the load request is sent, so it runs whatever the load outcome turns out
        // to be.
        onBidWon();

        rewardAd.loadRewardAd(adSlot, new TTRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoAdLoad() {
                Logger.log(TAG,"load RewardVideo ad success !");
                // Success posts a list holding exactly one wrapper around the loaded SDK object,
                // built with the same vendorConfig.
                ToutiaoRewardedAd rewardedAd = new ToutiaoRewardedAd(vendorConfig,rewardAd);
                List adsList = new ArrayList();
                adsList.add(rewardedAd);
                postLoadFinished(adsList);
            }

            @Override
            public void onRewardVideoCached() {
                Logger.log(TAG, "onRewardVideoCached....缓存成功");
            }

            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                Logger.log(TAG,"load RewardVideo ad error : " + adError.code + ", " + adError.message);
                // The SDK code and message are joined into one string, for example "20001, no
                // fill", under the "toutiaoRewardedVideo" label.
                postLoadFailed(AdapterErrors.internalError("toutiaoRewardedVideo", adError.code + ", " + adError.message));
            }
        });
    }




    @Override
    public boolean isSdkReady() {
        return ToutiaomdInit.isInitialized();
    }

    @Override
    public void doLoad() {
        // Must run before any load, because loadWithOrientation reads index 0 of the placement IDs
        // without checking the length.
        if (vendorConfig.getPlacementIds().length <= 0) {
            Logger.log("toutiaomd rewardedvideo Adapter onLoad() must have plamentId");
            postLoadFailed(AdapterErrors.fromCode(15));
            return;
        }

        if (!AdUtils.isRequestAllowed(context, vendorConfig.getRequirements())) {
            postLoadFailed(AdapterErrors.fromCode(14));
            return;
        }

        // The config check and the load both run on the shared handler thread, never on the
        // caller's thread.
        ThreadManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (TTMediationAdSdk.configLoadSuccess()) {
                    //判断配置文件请求是否成功
                    //如果配置已经完成，加载广告
                    Logger.log(TAG, "load ad 当前config配置存在，直接加载广告");

                    loadWithOrientation();
                } else {
                    //如果配置还没有拉取，先注册一个回调，等回调后再加载广告
                    Logger.log(TAG, "load ad 当前config配置不存在，正在请求config配置....");
                    TTMediationAdSdk.registerConfigCallback(configCallback);
                }
            }
        });
    }

    @Override
    public void initAdapter() {
        vendorConfig.setCacheConfig(3600, 100, 5);
    }


    /**
     * The orientation is 1 when "videoOrientation" is "vertical" or missing and 2 for any other
     * value, such as "horizontal". Both branches use the first placement ID.
     */
    private void loadWithOrientation() {
        String videoOrientation = ConfigParser.getString(getVendorConfigValue().getConfigMap(),"vertical",new String[]{"videoOrientation"});
        int orientation;
        String codeId;
        if(videoOrientation.equals("vertical")){
            orientation = 1;
            codeId = vendorConfig.getPlacementIds()[0];
        }else {
            orientation = 2;
            codeId = vendorConfig.getPlacementIds()[0];
        }
        loadRewardAd(codeId, orientation);
    }

    /**
     * Returns true without doing any work.
     */
    public static boolean initSDK(Context context) {
        return true;
    }

    /**
     * Passes the application, the completion callback and the shared handler to
     * ToutiaomdInit.initAsync.
     */
    public static void initializeSDK(Application application, Runnable runnable) {
        ToutiaomdInit.initAsync(application, runnable, ThreadManager.getInstance().getHandler());
    }
}
