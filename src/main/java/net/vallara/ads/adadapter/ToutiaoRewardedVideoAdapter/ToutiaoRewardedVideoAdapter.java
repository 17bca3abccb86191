/*
 * Loads one Toutiao rewarded video through the bytedance open ad SDK and publishes it to the
 * AdAdapter base class as a ToutiaoRewardedVideoAd. doLoad first checks the app id and app name
 * from the toutiaosplash section, a non-empty placement list and the request requirements, and any
 * failure returns at once on the calling thread. Otherwise it posts to the main handler. There it
 * sizes the slot from the screen's pixel dimensions and picks the orientation and slot form from
 * the videoOrientation and videoAdType config values. It then signals onBidWon and issues one
 * loadRewardVideoAd call, whose load and error callbacks report the outcome.
 */
package net.vallara.ads.adadapter.ToutiaoRewardedVideoAdapter;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import ad.sdk.init.ToutiaoInit;
import adapter.toutiao.ToutiaoRewardedVideoAd;
import ads.adapter.AdAdapter;
import ads.adapter.AdUtils;
import ads.adapter.AdContext;
import ads.adapter.AdapterErrors;
import app.ad.sdk.config.adapter.AdConfigReader;
import app.stats.etl.AppContext;
import app.stats.etl.ConfigParser;
import app.stats.etl.Logger;
import app.stats.etl.ThreadManager;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoRewardedVideoAdapter extends AdAdapter {

    public ToutiaoRewardedVideoAdapter(Context context, AdContext adContext) {
        super(context, adContext);
    }

    /**
     * Always returns true; the SDK is actually started by initializeSDK, which shares ToutiaoInit
     * with the native adapter.
     */
    public static boolean initSDK(Context context) {

        return true;
    }

    public static void initializeSDK(final Application application, Runnable runnable) {
        ToutiaoInit.initAsync(application, runnable, ThreadManager.getInstance().getMainHandler());
    }

    @Override
    public boolean isSdkReady() {
        return ToutiaoInit.isInitialized();
    }

    @Override
    public void doLoad() {
        // Reuses the splash section's credentials and only checks that they are non-empty.
        final String appId = AdConfigReader.read("", "toutiaosplash", "appid");
        final String appName = AdConfigReader.read("", "toutiaosplash", "appname");
        if (TextUtils.isEmpty(appId)) {
            Logger.warn("toutiao rewardedvideo Adapter onLoad() must have appId");
            postLoadFailed(AdapterErrors.fromCode(15));
            return;
        }
        if (TextUtils.isEmpty(appName)) {
            Logger.warn("toutiao rewardedvideo Adapter onLoad() must have appName");
            postLoadFailed(AdapterErrors.fromCode(15));
            return;
        }
        // The first placement id is indexed when the slot is built, so an empty array must be
        // rejected here.
        if (vendorConfig.getPlacementIds().length <= 0) {
            Logger.warn("toutiao rewardedvideo Adapter onLoad() must have plamentId");
            postLoadFailed(AdapterErrors.fromCode(15));
            return;
        }

        // The failure is reported before posting, so a disallowed request never reaches the SDK.
        if (!AdUtils.isRequestAllowed(context, vendorConfig.getRequirements())) {
            postLoadFailed(AdapterErrors.fromCode(14));
            return;
        }
        ThreadManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The slot's image size is the full screen in pixels, e.g. a 1080x2340 display
                // requests 1080x2340 whatever orientation is configured.
                DisplayMetrics dm = AppContext.getContext().getResources().getDisplayMetrics();
                int width = dm.widthPixels;
                int height = dm.heightPixels;
                // Any value other than exactly "vertical" maps to horizontal below, e.g.
                // "Vertical" with a capital letter becomes horizontal.
                String orientation = ConfigParser.getString(getVendorConfigValue().getConfigMap(), "vertical", "videoOrientation");
                // Only the exact string "Interation" counts as an interaction video; any other
                // value, such as "Interaction", takes the plain slot.
                String videoAdType = ConfigParser.getString(vendorConfig.getConfigMap(), "Interation", "videoAdType");
                boolean isInteractionVideo = videoAdType.equals("Interation");
                TTAdNative mTTAdNative = null;
                TTAdManager ttAdManager = TTAdSdk.getAdManager();
                // Unlike the native adapter, this builds the TTAdNative from the application
                // context rather than the adapter's context.
                mTTAdNative = ttAdManager.createAdNative(AppContext.getContext());
                AdSlot adSlot = null;
                // The two slot forms differ only in setExpressViewAcceptedSize(1, 1), which is
                // added for the interaction form.
                if (isInteractionVideo) {
                    adSlot = new AdSlot.Builder()
                            //广告位id
                            .setCodeId(vendorConfig.getPlacementIds()[0])
                            .setSupportDeepLink(true)
                            .setImageAcceptedSize(width, height)
                            .setExpressViewAcceptedSize(1, 1)
                            .setOrientation(orientation.equals("vertical") ? TTAdConstant.VERTICAL : TTAdConstant.HORIZONTAL)//期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                            .build();
                } else {
                    adSlot = new AdSlot.Builder()
                            //广告位id
                            .setCodeId(vendorConfig.getPlacementIds()[0])
                            .setSupportDeepLink(true)
                            .setImageAcceptedSize(width, height)
                            .setOrientation(orientation.equals("vertical") ? TTAdConstant.VERTICAL : TTAdConstant.HORIZONTAL)//期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                            .build();
                }
                // onBidWon comes before the request, so it is signalled even when the load later
                // fails.
                onBidWon();
                mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Logger.error("toutiao Rewarded Video onError ====> errorCode = " + code + " errorMsg = " + message);
                        postLoadFailed(AdapterErrors.internalError("toutiaoRewardedVideo", message));
                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                        // Each loaded ad is wrapped with the vendor config and published as a
                        // one-element list.
                        ToutiaoRewardedVideoAd rewardVideoAd = new ToutiaoRewardedVideoAd(vendorConfig, ad);
                        List ret = new ArrayList<>();
                        ret.add(rewardVideoAd);
                        postLoadFinished(ret);

                    }

                    // Success is already reported from onRewardVideoAdLoad, so this
                    // cache-completion callback is left empty.
                    @Override
                    public void onRewardVideoCached() {

                    }


                });
            }
        });
    }

    @Override
    public void initAdapter() {
        // Sets the same cache values as the native adapter when this adapter is initialised.
        vendorConfig.setCacheConfig(3600, 100, 5);

    }
}
