/*
 * Loads one banner ad through the mediation SDK and reports the outcome to the AdAdapter base
 * through postLoadFinished or postLoadFailed. The ad is loaded either as a banner view or as a
 * native ad wrapped for banner display. doLoad checks the activity, the placement IDs and the
 * request rules, then moves to the ThreadManager handler to build the slot and pick a path from
 * the config. If the SDK config has not arrived yet, configCallback starts the load once it does.
 * activityRef, adSlot and nativeMaterial are set in doLoad and read later by the load methods and
 * the callback, so doLoad must run before either load method.
 */
package net.vallara.ads.adadapter.ToutiaomdBannerAdapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTAdsSdk;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.banner.TTAdBannerListener;
import com.bytedance.msdk.api.banner.TTAdBannerLoadCallBack;
import com.bytedance.msdk.api.banner.TTBannerViewAd;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.bytedance.msdk.api.nativeAd.TTNativeAdLoadCallback;
import com.bytedance.msdk.api.nativeAd.TTUnifiedNativeAd;

import h.ads.AdsManager;
import ad.sdk.init.ToutiaomdInit;
import ad.sdk.init.VideoOptionFactory;
import app.ads.toutiao.express.ToutiaoExpressBannerAd;
import ads.adapter.AdAdapter;
import ads.adapter.AdapterErrors;
import ads.adapter.AdContext;
import ads.adapter.AdUtils;
import app.stats.etl.ThreadManager;
import app.stats.etl.Logger;
import app.stats.etl.ConfigParser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ToutiaomdBannerAdapter extends AdAdapter {

    /**
     * Weak, so the adapter does not keep the activity alive. loadBannerAd reads it later without
     * checking for null again.
     */
    public WeakReference<Activity> activityRef;
    public AdSlot adSlot;
    /**
     * True only when the config's banner materialType is exactly "native"; any other value selects
     * the banner-view path.
     */
    public boolean nativeMaterial;
    public TTUnifiedNativeAd unifiedNativeAd;
    public TTBannerViewAd bannerViewAd;
    /**
     * Each wrapper is created only inside its own load callback and then handed to
     * postLoadFinished. bannerListener forwards show and click events to bannerAdWrapper.
     */
    public ToutiaoExpressBannerAd nativeAdWrapper;
    public ToutiaoExpressBannerAd bannerAdWrapper;

    public ToutiaomdBannerAdapter(Context context, AdContext vendorConfig) {
        super(context, vendorConfig);
    }

    public static boolean initSDK(Context context) {
        return true;
    }

    public static void initializeSDK(Application application, Runnable runnable) {
        // Initialization runs asynchronously on the shared ThreadManager handler, and runnable is
        // passed along for ToutiaomdInit to run.
        ToutiaomdInit.initAsync(application, runnable, ThreadManager.getInstance().getHandler());
    }

    @Override
    public boolean isSdkReady() {
        return ToutiaomdInit.isInitialized();
    }

    @Override
    public void doLoad() {
        // Takes the activity AdsManager has as current at load time; without one there is nothing
        // to host the banner view, so the load fails at once.
        activityRef = new WeakReference<>(AdsManager.getInstance().getCurrentActivity());
        Activity activity = activityRef.get();
        if (activity == null) {
            Logger.log("Toutiaomd Banner Adapter onLoad() must have activity");
            postLoadFailed(AdapterErrors.fromCode(23));
            return;
        }

        String[] placementIds = vendorConfig.getPlacementIds();
        // Only the first placement ID is used by either load path, so an empty array has to be
        // rejected here.
        if (placementIds.length <= 0) {
            Logger.log("Toutiaomd Banner Adapter onLoad() must have plamentId");
            postLoadFailed(AdapterErrors.fromCode(15));
            return;
        }

        if (!AdUtils.isRequestAllowed(context, vendorConfig.getRequirements())) {
            postLoadFailed(AdapterErrors.fromCode(14));
            return;
        }


        // The rest of the load runs later on the handler thread, so doLoad returns before any
        // result is reported.
        ThreadManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                int width = vendorConfig.getAdSize().getWidth();
                int height = vendorConfig.getAdSize().getHeight();

                // Only an exact 16 by 9 configured size selects banner size 3; every other size,
                // such as 320 by 50, gets size 1.
                if (width == 16 && height == 9) {
                    adSlot = new AdSlot.Builder().setAdCount(1).setBannerSize(3).build();
                } else {
                    adSlot = new AdSlot.Builder().setAdCount(1).setBannerSize(1).build();
                }

                String materialType = ConfigParser.getString(vendorConfig.getConfigMap(), "banner", new String[]{"materialType"});

                // Must be set before the config callback is registered, because configLoad reads
                // this flag to choose the load path.
                nativeMaterial = materialType.equals("native");

                onBidWon();

                // Both paths wait for the SDK config the same way and differ only in which load
                // method runs. The native path registers with TTMediationAdSdk, and the banner
                // path registers with TTAdsSdk.
                if (nativeMaterial) {
                    if (TTMediationAdSdk.configLoadSuccess()) {
                        //config 配置已经存在
                        Logger.log("ToutiaomdBannerAdapter", "load ad 当前config配置存在，直接加载广告");
                        loadNativeAd();
                    } else {
                        //config 配置不存在 初始化配置信息
                        Logger.log("ToutiaomdBannerAdapter", "load ad 当前config配置不存在，正在请求config配置....");
                        TTMediationAdSdk.registerConfigCallback(configCallback);
                    }
                } else {
                    if (TTMediationAdSdk.configLoadSuccess()) {
                        //config 配置已经存在
                        Logger.log("ToutiaomdBannerAdapter", "load ad 当前config配置存在，直接加载广告");
                        loadBannerAd();
                    } else {
                        //config 配置不存在 初始化配置信息
                        Logger.log("ToutiaomdBannerAdapter", "load ad 当前config配置不存在，正在请求config配置....");
                        TTAdsSdk.registerConfigCallback(configCallback);
                    }
                }


            }
        });

    }

    /**
     * Called once the SDK config has loaded, and picks the same path doLoad would have taken if
     * the config had already been present.
     */
    public TTSettingConfigCallback configCallback = new TTSettingConfigCallback() {
        @Override
        public void configLoad() {
            Log.e("ToutiaomdBannerAdapter", "load ad 在config 回调中加载广告");
            if (nativeMaterial) {
                loadNativeAd();
            } else {
                loadBannerAd();
            }
        }
    };

    @Override
    public void initAdapter() {
        vendorConfig.setCacheConfig(3600, 100, 5);
    }


    //banner
    public final void loadBannerAd() {

        // Uses only the first placement ID. The slot built in doLoad is passed to loadAd below.
        bannerViewAd = new TTBannerViewAd(activityRef.get(), vendorConfig.getPlacementIds()[0]);
        bannerViewAd.setRefreshTime(30);
        bannerViewAd.setAllowShowCloseBtn(true);
        bannerViewAd.setTTAdBannerListener(bannerListener);
        // The listener is attached before loading so that show and click events reach
        // bannerAdWrapper once it exists.
        bannerViewAd.loadAd(adSlot, new TTAdBannerLoadCallBack() {
            @Override
            public void onAdLoaded() {
                if (bannerViewAd != null) {
                    View bannerView = bannerViewAd.getBannerView();
                    // A load reported as successful but with no view is treated as a failure,
                    // since the wrapper needs a view to show.
                    if (bannerView == null) {
                        postLoadFailed(AdapterErrors.internalError("ToutiaomdBanner", "TTBannerView.getBannerView == null"));
                        return;
                    }

                    List aggregations = new ArrayList<>();
                    bannerAdWrapper = new ToutiaoExpressBannerAd(vendorConfig, bannerView);


                    aggregations.add(bannerAdWrapper);

                    // Records the placement ID of the network that actually served the ad, which
                    // can differ from the mediation placement ID.
                    vendorConfig.setNetworkPlacementId(bannerViewAd.getAdNetworkRitId());
                    try {
                        Logger.log("ToutiaomdBannerAdapter", "TtmdPlamentId :" + bannerViewAd.getAdNetworkRitId() + ",PreEcpm" + bannerViewAd.getPreEcpm());

                        // The SDK reports the pre-eCPM as a string scaled by 100; for example
                        // "250" parses to 250.0 and is stored as 2.5. The same value goes to both
                        // the config and the wrapper.
                        vendorConfig.setEcpm(Float.parseFloat(bannerViewAd.getPreEcpm()) / 100);
                        bannerAdWrapper.setEcpm(Float.parseFloat(bannerViewAd.getPreEcpm()) / 100);
                    } catch (Throwable th) {
                        postLoadFailed(AdapterErrors.internalError("ToutiaoNative", "Ecpm Float.parseFloat fail"));
                    }

                    postLoadFinished(aggregations);
                }
                Logger.log("ToutiaomdBannerAdapter", "banner load success " );
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                Log.e("ToutiaomdBannerAdapter", "load banner ad error : " + adError.code + ", " + adError.message);
                postLoadFailed(AdapterErrors.internalError("ToutiaomdBanner", adError.code + ", " + adError.message));
            }
        });

    }

    /**
     * Only show and click are forwarded to the wrapper; open, leave-application and close are
     * logged only.
     */
    public TTAdBannerListener bannerListener = new TTAdBannerListener() {
        @Override
        public void onAdShow() {
            Logger.log("ToutiaomdBannerAdapter", "onAdShow");
            bannerAdWrapper.notifyAdShown();
        }

        @Override
        public void onAdClicked() {
            Logger.log("ToutiaomdBannerAdapter", "onAdClicked");
            bannerAdWrapper.notifyAdClicked();
        }

        @Override
        public void onAdOpened() {
            Logger.log("ToutiaomdBannerAdapter", "onAdOpened");
        }

        @Override
        public void onAdLeftApplication() {
            Logger.log("ToutiaomdBannerAdapter", "onAdLeftApplication");
        }

        @Override
        public void onAdClosed() {
            Logger.log("ToutiaomdBannerAdapter", "onAdClosed");
        }
    };

    /**
     * Unlike the banner path, this one uses the adapter context rather than the activity.
     */
    public final void loadNativeAd() {
        String spotId = vendorConfig.getPlacementIds()[0];
        unifiedNativeAd = new TTUnifiedNativeAd(context, spotId);
        // Muting defaults to true when the config has no videoStartMuted entry.
        boolean videoStartMuted = ConfigParser.getBoolean(vendorConfig.getConfigMap(), true, new String[]{"videoStartMuted"});
        // This local slot shadows the adSlot field, so the slot built in doLoad is not used on the
        // native path.
        AdSlot adSlot = new AdSlot.Builder()
                .setTTVideoOption(VideoOptionFactory.createVideoOption(videoStartMuted))
                .setImageAdSize(300, 0)
                .setAdCount(1)
                .setAdStyleType(1)
                .build();


        unifiedNativeAd.loadAd(adSlot, new TTNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<TTNativeAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    postLoadFailed(AdapterErrors.internalError("ToutiaoNative Mediation", "No ad"));
                    return;
                }
                if (ads == null || ads.isEmpty()) {
                    postLoadFailed(AdapterErrors.internalError("ToutiaoNative", "No ad"));
                    return;
                }
                // A single ad is requested, so only the first entry is used.
                TTNativeAd nativeAd = ads.get(0);
                if (nativeAd != null) {
                    nativeAdWrapper = new ToutiaoExpressBannerAd(vendorConfig, nativeAd);

                    // The wrapper renders the native ad first. The first runnable reports success
                    // only after rendering, and the second reports a render failure.
                    nativeAdWrapper.loadAd(new Runnable() {
                        @Override
                        public void run() {
                            // Placement ID and eCPM are taken from the served ad, scaled by 100
                            // the same way as on the banner path.
                            List aggregations = new ArrayList<>();
                            aggregations.add(nativeAdWrapper);
                            vendorConfig.setNetworkPlacementId(nativeAd.getAdNetworkRitId());
                            try {
                                Logger.log("ToutiaomdBannerAdapter", "TtmdPlamentId :" + nativeAd.getAdNetworkRitId() + ",PreEcpm" + nativeAd.getPreEcpm());
                                vendorConfig.setEcpm(Float.parseFloat(nativeAd.getPreEcpm()) / 100);
                                nativeAdWrapper.setEcpm(Float.parseFloat(nativeAd.getPreEcpm())/100);
                            } catch (Throwable th) {
                                postLoadFailed(AdapterErrors.internalError("ToutiaoNative", "Ecpm Float.parseFloat fail"));
                            }
                            postLoadFinished(aggregations);
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            postLoadFailed(AdapterErrors.internalError("ToutiaoNative", "load success but render fail"));
                        }
                    });
                } else {
                    postLoadFailed(AdapterErrors.internalError("ToutiaoNative", "No ad"));
                }
            }

            @Override
            public void onAdLoadedFial(AdError adError) {
                // Logged and reported with the SDK's code and message, so the cause reaches the
                // base adapter.
                Logger.log("ToutiaomdBannerAdapter", "load Native ad error : " + adError.code + ", " + adError.message);
                postLoadFailed(AdapterErrors.internalError("ToutiaoNative", "errorCode:" + adError.code + "mes:" + adError.message));
            }
        });
    }
}
