/*
 * Loads one Toutiao native ad through the bytedance open ad SDK and hands it to the AdAdapter base
 * class, wrapped as a ToutiaoNativeAd. doLoad first checks the app id and app name from the
 * toutiaosplash config section, the placement ids and the request requirements. If any check
 * fails, the load fails at once on the calling thread. Otherwise the request is posted to the main
 * handler, where the primaryImageSize config value picks both the requested image size and the SDK
 * call: a native-ad, draw-feed or plain feed request. Each load callback ends in postLoadFinished
 * with a one-element list or in postLoadFailed, and a successful wrapper is also kept in the
 * nativeAd field.
 */
package net.vallara.ads.adadapter.ToutiaoNativeAdapter;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import ad.sdk.init.ToutiaoInit;
import toutiao.nativead.ToutiaoNativeAd;
import ads.adapter.AdAdapter;
import ads.adapter.AdUtils;
import ads.adapter.AdContext;
import ads.adapter.AdapterErrors;
import app.ad.sdk.config.adapter.AdConfigReader;
import app.stats.etl.ConfigParser;
import app.stats.etl.Logger;
import app.stats.etl.ThreadManager;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoNativeAdapter extends AdAdapter {
    /**
     * Stays null until the first successful load; each later success overwrites it with the newest
     * wrapper.
     */
    public ToutiaoNativeAd nativeAd;

    public ToutiaoNativeAdapter(Context context, AdContext adContext) {
        super(context, adContext);
    }

    /**
     * Always returns true without doing any work; the SDK is actually started through
     * initializeSDK.
     */
    public static boolean initSDK(Context context) {

        return true;
    }

    /**
     * Starts the shared ToutiaoInit asynchronously and passes it the caller's runnable together
     * with the main handler; isSdkReady reads the same ToutiaoInit state.
     */
    public static void initializeSDK(final Application application, Runnable runnable) {
        ToutiaoInit.initAsync(application, runnable, ThreadManager.getInstance().getMainHandler());
    }


    @Override
    public boolean isSdkReady() {
        return ToutiaoInit.isInitialized();
    }

    @Override
    public void doLoad() {
        // The credentials come from the toutiaosplash section, so native loads depend on that
        // section being configured; only emptiness is checked, never the values themselves.
        final String appId = AdConfigReader.read("", "toutiaosplash", "appid");
        final String appName = AdConfigReader.read("", "toutiaosplash", "appname");
        // An empty result selects the 690x388 feed layout in the posted runnable below.
        final String primaryImageSize = ConfigParser.getString(vendorConfig.getConfigMap(), "", "primaryImageSize");

        // All three precondition failures report the same fromCode(15) error, so only the logged
        // warning tells which setting was missing.
        if (TextUtils.isEmpty(appId)) {
            Logger.warn("Toutiao Native Adapter onLoad() must have appId");
            postLoadFailed(AdapterErrors.fromCode(15));
            return;
        }
        if (TextUtils.isEmpty(appName)) {
            Logger.warn("Toutiao Native Adapter onLoad() must have appName");
            postLoadFailed(AdapterErrors.fromCode(15));
            return;
        }
        // Only the first placement id is used later, so an empty array must be rejected here
        // before anything indexes [0].
        if (vendorConfig.getPlacementIds().length <= 0) {
            Logger.warn("Toutiao Native Adapter onLoad() must have plamentId");
            postLoadFailed(AdapterErrors.fromCode(15));
            return;
        }

        // This is checked before posting, so a disallowed request fails on the calling thread and
        // never reaches the SDK.
        if (!AdUtils.isRequestAllowed(context, vendorConfig.getRequirements())) {
            postLoadFailed(AdapterErrors.fromCode(14));
            return;
        }

        // From here on, only SDK outcomes are reported; every config failure has already returned
        // above.
        ThreadManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // requested image size depends on the configured layout
                int imageWidth = 0;
                int imageHeight = 0;
                boolean isAdDrawVideo = false;
                // Traced mapping: "drawVideo" gives 1080x1920 and draw-feed loading; "" gives a
                // 690x388 feed; "interstitial" gives 1080x1920 but uses loadNativeAd; any other
                // value, e.g. "vertical", gives a 388x690 feed.
                if (primaryImageSize.equals("drawVideo")) {
                    imageWidth = 1080;
                    imageHeight = 1920;
                    isAdDrawVideo = true;
                } else if (primaryImageSize.equals("")) {
                    imageWidth = 690;
                    imageHeight = 388;
                    isAdDrawVideo = false;
                } else if (primaryImageSize.equals("interstitial")) {
                    imageWidth = 1080;
                    imageHeight = 1920;
                    isAdDrawVideo = false;
                } else {
                    imageWidth = 388;
                    imageHeight = 690;
                    isAdDrawVideo = false;
                }
                TTAdNative mTTAdNative = null;
                TTAdManager ttAdManager = TTAdSdk.getAdManager();
                // A new TTAdNative is created for every load from the adapter's context.
                mTTAdNative = ttAdManager.createAdNative(context);
                // onBidWon is signalled before the request is sent, so it fires even when the SDK
                // later reports an error or an empty list.
                onBidWon();

                // The interstitial check is repeated because isAdDrawVideo is false for
                // interstitial and for the feed layouts alike, so it cannot tell them apart.
                if (primaryImageSize.equals("interstitial")) {
                    // Requests a single native ad of native type 2 with deep links enabled, at the
                    // size chosen above.
                    mTTAdNative.loadNativeAd(new AdSlot.Builder()
                            .setCodeId(vendorConfig.getPlacementIds()[0])
                            .setSupportDeepLink(true)
                            .setAdCount(1)
                            .setImageAcceptedSize(imageWidth, imageHeight)
                            .setNativeAdType(2)
                            .build(), new TTAdNative.NativeAdListener() {
                        @Override
                        public void onError(int code, String errorMsg) {
                            Logger.error("Toutiao native interstitial onError ====> errorCode = " + code + " errorMsg = " + errorMsg);
                            // The SDK's message is passed on in the error, but its numeric code
                            // only reaches the log.
                            postLoadFailed(AdapterErrors.internalError("ToutiaoNative", errorMsg));
                        }

                        @Override
                        public void onNativeAdLoad(List<TTNativeAd> ads) {

                            // A null or empty list counts as a failure with an empty message; only
                            // the first element is used, matching setAdCount(1).
                            if (ads == null || ads.isEmpty()) {
                                postLoadFailed(AdapterErrors.internalError("ToutiaoNative", ""));
                                return;
                            }
                            TTNativeAd ad = ads.get(0);
                            if (ad == null) {
                                postLoadFailed(AdapterErrors.internalError("ToutiaoNative", ""));
                                return;
                            }
                            // The raw SDK ad is wrapped with the vendor config and published as a
                            // one-item list, the same shape every success path produces.
                            nativeAd = new ToutiaoNativeAd(vendorConfig, ad);
                            List ret = new ArrayList<>();
                            ret.add(nativeAd);
                            postLoadFinished(ret);
                        }


                    });
                } else {
                    // Outside the interstitial case, only "drawVideo" sets this flag and so takes
                    // the draw-feed path.
                    if (isAdDrawVideo) {
                        mTTAdNative.loadDrawFeedAd(new AdSlot.Builder()
                                .setCodeId(vendorConfig.getPlacementIds()[0])
                                .setSupportDeepLink(true)
                                .setAdCount(1)
                                .setImageAcceptedSize(imageWidth, imageHeight)
                                .build(), new TTAdNative.DrawFeedAdListener() {

                            @Override
                            public void onDrawFeedAdLoad(List<TTDrawFeedAd> pList) {
                                // The empty-list and null-element guards mirror the native-ad
                                // listener and produce the same empty-message failure.
                                if (pList == null || pList.isEmpty()) {
                                    postLoadFailed(AdapterErrors.internalError("ToutiaoNative", ""));
                                    return;
                                }
                                TTDrawFeedAd ad = pList.get(0);
                                if (ad == null) {
                                    postLoadFailed(AdapterErrors.internalError("ToutiaoNative", ""));
                                    return;
                                }
                                ad.setCanInterruptVideoPlay(true); // 设置短视频播放的时候是否允许用户触发暂停事件
                                nativeAd = new ToutiaoNativeAd(vendorConfig, ad);
                                List ret = new ArrayList<>();
                                ret.add(nativeAd);
                                postLoadFinished(ret);
                            }

                            @Override
                            public void onError(int code, String errorMsg) {
                                Logger.error("Toutiao native draw onError ====> errorCode = " + code + " errorMsg = " + errorMsg);
                                postLoadFailed(AdapterErrors.internalError("ToutiaoNative", errorMsg));
                            }

                        });
                    } else {
                        // The plain feed request covers both the empty layout and any unrecognised
                        // primaryImageSize value.
                        mTTAdNative.loadFeedAd(new AdSlot.Builder()
                                .setCodeId(vendorConfig.getPlacementIds()[0])
                                .setSupportDeepLink(true)
                                .setAdCount(1)
                                .setImageAcceptedSize(imageWidth, imageHeight)
                                .build(), new TTAdNative.FeedAdListener() {
                            @Override
                            public void onFeedAdLoad(List<TTFeedAd> ads) {
                                if (ads == null || ads.isEmpty()) {
                                    postLoadFailed(AdapterErrors.internalError("ToutiaoNative", ""));
                                    return;
                                }
                                TTFeedAd ad = ads.get(0);
                                if (ad == null) {
                                    postLoadFailed(AdapterErrors.internalError("ToutiaoNative", ""));
                                    return;
                                }
                                nativeAd = new ToutiaoNativeAd(vendorConfig, ad);
                                List ret = new ArrayList<>();
                                ret.add(nativeAd);
                                postLoadFinished(ret);
                            }

                            @Override
                            public void onError(int code, String errorMsg) {
                                Logger.error("Toutiao native onError ====> errorCode = " + code + " errorMsg = " + errorMsg);
                                postLoadFailed(AdapterErrors.internalError("ToutiaoNative", errorMsg));
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void initAdapter() {
        // Applies the cache settings to this vendor's config when the adapter is initialised; the
        // rewarded-video adapter passes the same three values.
        vendorConfig.setCacheConfig(3600, 100, 5);
    }
}
