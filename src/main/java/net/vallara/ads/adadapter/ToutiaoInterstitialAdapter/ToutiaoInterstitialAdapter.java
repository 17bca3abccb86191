/*
 * Loads one interstitial ad through the openadsdk SDK. doLoad runs the same toutiaosplash app id,
 * app name, placement and requirement checks as the banner adapter, then posts the SDK work to the
 * ThreadManager handler. There the videoAdType config value chooses between two paths. One is an
 * express interstitial slot sized from the screen and loaded through loadInteractionAd. The other
 * is a full screen video slot loaded directly. videoOrientation sets the slot orientation on both
 * paths, and results return as a one-element list of ToutiaoInterstitialAd through
 * postLoadFinished, or through postLoadFailed.
 */
package net.vallara.ads.adadapter.ToutiaoInterstitialAdapter;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import ad.sdk.init.ToutiaoInit;
import toutiao.interstitial.ToutiaoInterstitialAd;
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

public class ToutiaoInterstitialAdapter extends AdAdapter {
    public ToutiaoInterstitialAdapter(Context context, AdContext vendorContext) {
        super(context, vendorContext);
    }

    /**
     * Does no work and always returns true; SDK start-up happens in initializeSDK.
     */
    public static boolean initSDK(Context context) {
        return true;
    }

    /**
     * Starts ToutiaoInit asynchronously, passing the callback and the ThreadManager handler
     * through.
     */
    public static void initializeSDK(Application application, Runnable callback) {
        ToutiaoInit.initAsync(application,callback,ThreadManager.getInstance().getHandler());
    }

    @Override
    public boolean isSdkReady() {
        // Readiness is read from ToutiaoInit, the same state the banner adapter checks.
        return ToutiaoInit.isInitialized();
    }

    @Override
    public void doLoad() {
        String appId = AdConfigReader.read("", "toutiaosplash", "appid");
        String appName = AdConfigReader.read("", "toutiaosplash", "appname");
        // The checks run in the order appId, appName, placement ids, requirements, and the first
        // failure returns early. Missing configuration maps to error code 15, and a refused
        // requirements check maps to 14.
        if (TextUtils.isEmpty(appId)) {
            Logger.error("Toutiao Intersitial Adapter onLoad() must have appId");
            postLoadFailed(AdapterErrors.fromCode(15));
            return;
        }
        if (TextUtils.isEmpty(appName)) {
            Logger.error("Toutiao Intersitial Adapter onLoad() must have appName");
            postLoadFailed(AdapterErrors.fromCode(15));
            return;
        }

        // This check guarantees that getPlacementIds()[0], used in every slot built below, exists.
        if (vendorConfig.getPlacementIds().length <= 0) {
            Logger.error("Toutiao Interstitial Adapter onLoad() must have plamentId");
            postLoadFailed(AdapterErrors.fromCode(15));
            return;
        }
        if (!AdUtils.isRequestAllowed(context, vendorConfig.getRequirements())) {
            postLoadFailed(AdapterErrors.fromCode(14));
            return;
        }

        // The slot is built and loaded on the ThreadManager handler, so doLoad returns before any
        // result.
        ThreadManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                int width, height;
                // In every branch, any value other than "vertical" yields horizontal orientation.
                String videoOrientation = ConfigParser.getString(vendorConfig.getConfigMap(), "vertical", new String[]{"videoOrientation"});
                int orientation; // 视频播放方向
                // The express types are "interstitial", "interstitial1x1", "interstitial2x3" and
                // "interstitial3x2". Every other value, including "fullscreenvideoInteration",
                // leads to a full screen video load.
                String videoAdTypeStr = ConfigParser.getString(vendorConfig.getConfigMap(), "interstitial", new String[]{"videoAdType"});

                boolean isVerticalView;
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                float displayWidth = metrics.widthPixels;
                float displayHeight = metrics.heightPixels;
                // The image accepted size is the raw screen size in pixels in every branch.
                // Express sizes are in dp, that is, pixels divided by density.
                width = (int)displayWidth;
                height = (int)displayHeight;
                float expressViewAcceptedWidth;
                float expressViewAcceptedHeight;
                AdSlot adSlot;

                TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);

                // onBidWon is reported before the request is issued, so it runs even when the load
                // later fails.
                onBidWon();
                if (videoAdTypeStr.equals("interstitial")) {
                    // The express view takes the full screen in dp: 1080x1920 px at density 3
                    // gives 360x640.
                    expressViewAcceptedWidth = displayWidth / metrics.density;
                    expressViewAcceptedHeight = displayHeight / metrics.density;

                    isVerticalView = videoOrientation.equals("vertical");

                    orientation = TTAdConstant.VERTICAL;
                    if (!isVerticalView) {
                        orientation = TTAdConstant.HORIZONTAL;
                    }

                    adSlot = new AdSlot.Builder()
                            .setCodeId(vendorConfig.getPlacementIds()[0])
                            .setSupportDeepLink(true)
                            .setImageAcceptedSize(width,height)
                            .setExpressViewAcceptedSize(expressViewAcceptedWidth,expressViewAcceptedHeight)
                            .setOrientation(orientation)
                            .build();
                } else if (videoAdTypeStr.equals("interstitial1x1")) {
                    // This is a square of the screen width in dp minus 20: 360 - 20 gives 340x340.
                    expressViewAcceptedWidth = displayWidth / metrics.density - 20;
                    expressViewAcceptedHeight = displayWidth / metrics.density - 20;
                    isVerticalView = videoOrientation.equals("vertical");
                    orientation = TTAdConstant.VERTICAL;
                    if (!isVerticalView) {
                        orientation = TTAdConstant.HORIZONTAL;
                    }
                    adSlot = new AdSlot.Builder()
                            .setCodeId(vendorConfig.getPlacementIds()[0])
                            .setSupportDeepLink(true)
                            .setImageAcceptedSize(width,height)
                            .setExpressViewAcceptedSize(expressViewAcceptedWidth,expressViewAcceptedHeight)
                            .setOrientation(orientation)
                            .build();
                } else if (videoAdTypeStr.equals("interstitial2x3")) {
                    // Height is 3/2 of the width: 340 dp wide gives 510 dp high.
                    expressViewAcceptedWidth = displayWidth / metrics.density - 20;
                    expressViewAcceptedHeight = (expressViewAcceptedWidth * 3) / 2;
                    isVerticalView = videoOrientation.equals("vertical");
                    orientation = TTAdConstant.VERTICAL;
                    if (!isVerticalView) {
                        orientation = TTAdConstant.HORIZONTAL;
                    }
                    adSlot = new AdSlot.Builder()
                            .setCodeId(vendorConfig.getPlacementIds()[0])
                            .setSupportDeepLink(true)
                            .setImageAcceptedSize(width,height)
                            .setExpressViewAcceptedSize(expressViewAcceptedWidth,expressViewAcceptedHeight)
                            .setOrientation(orientation)
                            .build();
                }else if (videoAdTypeStr.equals("interstitial3x2")) {
                    // Height is 2/3 of the width: 340 dp wide gives ≈226.7 dp high.
                    expressViewAcceptedWidth = displayWidth / metrics.density - 20;
                    expressViewAcceptedHeight = (expressViewAcceptedWidth * 2) / 3;
                    isVerticalView = videoOrientation.equals("vertical");
                    orientation = TTAdConstant.VERTICAL;
                    if (!isVerticalView) {
                        orientation = TTAdConstant.HORIZONTAL;
                    }
                    adSlot = new AdSlot.Builder()
                            .setCodeId(vendorConfig.getPlacementIds()[0])
                            .setSupportDeepLink(true)
                            .setImageAcceptedSize(width,height)
                            .setExpressViewAcceptedSize(expressViewAcceptedWidth,expressViewAcceptedHeight)
                            .setOrientation(orientation)
                            .build();
                } else {
                    if (videoAdTypeStr.equals("fullscreenvideoInteration")) {
                        // "fullscreenvideoInteration" passes a 1x1 express size. The plain video
                        // slot in the else branch sets no express size at all.
                        expressViewAcceptedWidth = 1;
                        expressViewAcceptedHeight = 1;
                        isVerticalView = videoOrientation.equals("vertical");
                        orientation = TTAdConstant.VERTICAL;
                        if (!isVerticalView) {
                            orientation = TTAdConstant.HORIZONTAL;
                        }
                        adSlot = new AdSlot.Builder()
                                .setCodeId(vendorConfig.getPlacementIds()[0])
                                .setSupportDeepLink(true)
                                .setImageAcceptedSize(width, height)
                                .setExpressViewAcceptedSize(expressViewAcceptedWidth,expressViewAcceptedHeight)
                                .setOrientation(orientation)
                                .build();
                    } else {
                        isVerticalView = videoOrientation.equals("vertical");
                        orientation = TTAdConstant.VERTICAL;
                        if (!isVerticalView) {
                            orientation = TTAdConstant.HORIZONTAL;
                        }
                        // Any unrecognised videoAdType builds a video slot with only image size
                        // and orientation.
                        adSlot = new AdSlot.Builder()
                                .setCodeId(vendorConfig.getPlacementIds()[0])
                                .setSupportDeepLink(true)
                                .setImageAcceptedSize(width, height)
                                .setOrientation(orientation)
                                .build();
                    }
                    // Both video variants share this load. The returned ad is wrapped directly,
                    // with no render step.
                    mTTAdNative.loadFullScreenVideoAd(adSlot,new TTAdNative.FullScreenVideoAdListener() {
                        @Override
                        public void onError(int i, String s) {
                            Logger.debug("Toutiao Full Screen Video onError ====> errorCode = " + i + " errorMsg = " + s);
                            postLoadFailed(AdapterErrors.internalError("ToutiaoFullScreenVideo", s));
                        }

                        @Override
                        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                            ToutiaoInterstitialAd interstitialAd = new ToutiaoInterstitialAd(vendorConfig,ad);
                            List adList = new ArrayList<>();
                            adList.add(interstitialAd);
                            postLoadFinished(adList);
                        }

                        // The caching callback does nothing; success has already been posted from
                        // onFullScreenVideoAdLoad.
                        @Override
                        public void onFullScreenVideoCached() {

                        }
                    });
                    // This return keeps the video path from also reaching loadInteractionAd below.
                    return;
                }

                // This line is reached only from the four express branches, each of which assigns
                // adSlot.
                loadInteractionAd(mTTAdNative, adSlot);
            }
        });
    }

    /**
     * Issues an interaction express load and posts success only after the wrapper's renderAd calls
     * its first runnable. The second runnable turns a render failure into a load failure, so a
     * fetched ad that fails to render still ends the load as failed.
     */
    public final void loadInteractionAd(TTAdNative mTTAdNative, AdSlot adSlot) {
        mTTAdNative.loadInteractionExpressAd(adSlot,new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                Logger.debug( "Toutiao Interstitial onError ====> errorCode = " + i + " errorMsg = " + s);
                postLoadFailed(AdapterErrors.internalError("ToutiaoInterstitial", s));
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty list is reported as "No fill".
                if (list == null || list.size() == 0) {
                    postLoadFailed(AdapterErrors.internalError("ToutiaoInterstitial","No fill"));
                    return;
                }
                // Only the first returned ad is wrapped; any further ads in the list are not used.
                final ToutiaoInterstitialAd interstitialAd = new ToutiaoInterstitialAd(vendorConfig,list.get(0));
                interstitialAd.renderAd(new Runnable() {
                    @Override
                    public void run() {
                        List adList = new ArrayList<>();
                        adList.add(interstitialAd);
                        postLoadFinished(adList);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        postLoadFailed(AdapterErrors.internalError("ToutiaoInterstitial", "load success but render fail"));
                    }
                });
            }
        });
    }

    @Override
    public void initAdapter() {
        // Uses the same cache configuration values as the banner adapter.
        vendorConfig.setCacheConfig(3600, 100, 5);
    }

}
