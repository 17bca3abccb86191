/*
 * Loads a single banner-style ad through the openadsdk SDK. doLoad first checks the app id, app
 * name, placement list and request requirements, then posts the SDK work onto the ThreadManager
 * handler. There the materialType config value picks one of three SDK loads: native express,
 * interaction express or banner express. The configured ad size picks the image and express-view
 * sizes requested. SDK callbacks report back through postLoadFinished with a one-element list
 * holding a ToutiaoBannerAd, or through postLoadFailed. initializeSDK starts ToutiaoInit
 * asynchronously, and isSdkReady reads ToutiaoInit's initialized state.
 */
package net.vallara.ads.adadapter.ToutiaoBannerAdapter;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import ad.sdk.init.ToutiaoInit;
import adapter.toutiao.banner.ToutiaoBannerAd;
import ads.adapter.AdAdapter;
import ads.adapter.AdContext;
import ads.adapter.AdapterErrors;
import ads.adapter.AdUtils;
import app.ad.sdk.config.adapter.AdConfigReader;
import app.stats.etl.ConfigParser;
import app.stats.etl.Logger;
import app.stats.etl.ThreadManager;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoBannerAdapter extends AdAdapter {
    public ToutiaoBannerAdapter(Context context, AdContext vendorContext) {
        super(context, vendorContext);
    }

    /**
     * Does no work and always returns true; SDK start-up happens in initializeSDK instead.
     */
    public static boolean initSDK(Context context) {
        return true;
    }

    /**
     * Hands the application, the completion callback and the ThreadManager handler to
     * ToutiaoInit.initAsync, so initialization does not block the caller.
     */
    public static void initializeSDK(Application application, Runnable callback) {
        ToutiaoInit.initAsync(application,callback,ThreadManager.getInstance().getHandler());
    }

    @Override
    public boolean isSdkReady() {
        // Readiness is taken entirely from ToutiaoInit, the same state the interstitial adapter
        // reports.
        return ToutiaoInit.isInitialized();
    }

    @Override
    public void doLoad() {
        // Both values come from the "toutiaosplash" config section, the same section the
        // interstitial adapter reads.
        String appName = AdConfigReader.read("", "toutiaosplash", "appname");
        String appId = AdConfigReader.read("", "toutiaosplash", "appid");
        // The checks run in the order appId, appName, placement ids, request requirements. The
        // first failure posts an error and returns before anything is posted to the handler.
        // Missing configuration maps to error code 15, and a refused requirements check maps to
        // 14.
        if (TextUtils.isEmpty(appId)) {
            Logger.error("Toutiao Banner Adapter onLoad() must have appId");
            postLoadFailed(AdapterErrors.fromCode(15));
            return;
        }
        if (TextUtils.isEmpty(appName)) {
            Logger.error("Toutiao Banner Adapter onLoad() must have appName");
            postLoadFailed(AdapterErrors.fromCode(15));
            return;
        }

        // This check guarantees that getPlacementIds()[0], used inside the posted runnable,
        // exists.
        if (vendorConfig.getPlacementIds().length <= 0) {
            Logger.error("Toutiao Banner Adapter onLoad() must have plamentId");
            postLoadFailed(AdapterErrors.fromCode(15));
            return;
        }
        if (!AdUtils.isRequestAllowed(context, vendorConfig.getRequirements())) {
            postLoadFailed(AdapterErrors.fromCode(14));
            return;
        }

        // The SDK work runs on the ThreadManager handler, so doLoad returns at once and the
        // outcome arrives later through the listener callbacks.
        ThreadManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {

                // Only "native" and "interstitial" get their own load calls; any other
                // materialType value falls through to a banner express load.
                String adTypeStr = ConfigParser.getString(vendorConfig.getConfigMap(), "banner", new String[]{"materialType"});
                boolean isNativeAd = adTypeStr.equals("native");
                int tempWidth = vendorConfig.getAdSize().getWidth();
                int tempHeight = vendorConfig.getAdSize().getHeight();

                // A new TTAdNative is created on every load, bound to the adapter's context.
                TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);

                int width = tempWidth;
                int height = tempHeight;
                // A 300x50 express size is the starting point. The native branch keeps the 300
                // width and sets the height to 0.
                float expressViewWidth = 300f;
                float expressViewHeight = 50f;


                if (isNativeAd) {
                    expressViewHeight = 0;
                } else {
                    // 不是Native的情况
                    if (tempWidth == 16 && tempHeight == 9) {
                        width = 690;
                        height = 388;
                        expressViewHeight = 169;

                    } else if (tempWidth == 6 && tempHeight == 5) {
                        // The express width is the screen width in dp minus 50. For example, 1080
                        // px at density 3 gives 360 - 50 = 310 dp wide and 310 * 5 / 6 ≈ 258.3 dp
                        // high, with a 600x500 image.
                        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                        float density = metrics.density;
                        float displayWidth = metrics.widthPixels;

                        expressViewWidth = displayWidth / density - 50;
                        width = 600;
                        expressViewHeight = expressViewWidth * 5f / 6;
                        height = 500;

                    } else if (tempWidth == 6 && tempHeight == 4) {
                        // This is the same width rule with a 4:6 height ratio: 310 dp wide gives
                        // 310 * 4 / 6 ≈ 206.7 dp high, with a 600x400 image.
                        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                        float density = metrics.density;
                        float displayWidth = metrics.widthPixels;

                        expressViewWidth = displayWidth / density - 50;
                        width = 600;
                        expressViewHeight = expressViewWidth * 4f / 6;
                        height = 400;
                    } else {
                        //默认
                        width = 640;
                        // Any other size, for example a configured 320x50, ends here with a
                        // 640x100 image and a 320x50 express view.
                        height = 100;
                        expressViewWidth = 320f;
                        expressViewHeight = 50f;
                    }
                }


                // The slot uses only the first placement id and asks for one ad. The interstitial
                // branch below builds its own adSlot2 instead.
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(vendorConfig.getPlacementIds()[0])
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setImageAcceptedSize(width, height)
                        .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                        .build();

                // onBidWon runs before any load is issued, so it is reported even when the request
                // later errors or has no fill.
                onBidWon();
                if (isNativeAd) {
                    mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

                        @Override
                        public void onError(int i, String s) {
                            Logger.debug("Toutiao Banner onError ====> errorCode = " + i + " errorMsg = " + s);
                            postLoadFailed(AdapterErrors.internalError("ToutiaoBanner", s));
                        }

                        @Override
                        public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                            // A null or empty list is reported as "No fill".
                            if (list == null || list.isEmpty()) {
                                postLoadFailed(AdapterErrors.internalError("ToutiaoBanner", "No fill"));
                                return;
                            }
                            final TTNativeExpressAd mTTAd = list.get(0);
                            // For native ads, success is posted from onRenderSuccess, not on load.
                            // The wrapper then receives the rendered view together with the ad,
                            // and a render failure is posted as a load failure.
                            mTTAd.render();
                            mTTAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                                @Override
                                public void onAdClicked(View view, int i) {
                                }

                                @Override
                                public void onAdShow(View view, int i) {
                                }

                                @Override
                                public void onRenderFail(View view, String s, int i) {
                                    Logger.debug("Toutiao Banner onError ====> errorCode = " + i + " errorMsg = " + s);
                                    postLoadFailed(AdapterErrors.internalError("ToutiaoBanner", s));
                                }

                                @Override
                                public void onRenderSuccess(View view, float v, float v1) {
                                    if (view == null) {
                                        return;
                                    }
                                    List adList = new ArrayList<>();
                                    adList.add(new ToutiaoBannerAd(vendorConfig,view,mTTAd));
                                    postLoadFinished(adList);
                                }

                                @Override
                                public void onAdDismiss() {

                                }
                            });

                        }
                    });
                }else if(adTypeStr.equals("interstitial")){

                    // The express view is the full screen width in dp, with height set to 3/2 of
                    // the width. For example, 360 dp wide gives 360 / 2 * 3 = 540 dp high, with a
                    // fixed 640x320 image size.
                    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                    float density = metrics.density;
                    float displayWidth = metrics.widthPixels;
                    //使用.setSupportDeepLink(true)设置支持deeplink
                    AdSlot adSlot2 = new AdSlot.Builder()
                            .setCodeId(vendorConfig.getPlacementIds()[0])
                            .setSupportDeepLink(true)
                            .setAdCount(1)
                            .setImageAcceptedSize(640, 320)
                            .setExpressViewAcceptedSize(displayWidth / density, displayWidth / density / 2f * 3)
                            .build();
                    mTTAdNative.loadInteractionExpressAd(adSlot2, new TTAdNative.NativeExpressAdListener() {
                        @Override
                        public void onError(int i, String s) {
                            Logger.debug("Toutiao Banner onError ====> errorCode = " + i + " errorMsg = " + s);
                            postLoadFailed(AdapterErrors.internalError("ToutiaoBanner", s));
                        }


                        @Override
                        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                            if (ads == null || ads.isEmpty()) {
                                postLoadFailed(AdapterErrors.internalError("ToutiaoBanner", "No fill"));
                                return;
                            }
                            // The interaction ad is wrapped without a view, and no render step is
                            // awaited before reporting success.
                            List adList = new ArrayList<>();
                            adList.add(new ToutiaoBannerAd(vendorConfig,ads.get(0)));
                            postLoadFinished(adList);
                        }
                    });



                } else {
                    // Banner express ads are also handed on unrendered; only the first ad in the
                    // list is wrapped.
                    mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                        @Override
                        public void onError(int i, String s) {
                            Logger.debug("Toutiao Banner onError ====> errorCode = " + i + " errorMsg = " + s);
                            postLoadFailed(AdapterErrors.internalError("ToutiaoBanner", s));
                        }

                        @Override
                        public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                            if (list == null || list.isEmpty()) {
                                postLoadFailed(AdapterErrors.internalError("ToutiaoBanner", "No fill"));
                                return;
                            }
                            List adList = new ArrayList<>();

                            adList.add(new ToutiaoBannerAd(vendorConfig,list.get(0)));
                            postLoadFinished(adList);
                        }
                    });

                }

            }
        });
    }

    @Override
    public void initAdapter() {
        // Both adapters set the same cache configuration values.
        vendorConfig.setCacheConfig(3600, 100, 5);
    }
}
