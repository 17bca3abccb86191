/*
 * Loads one interstitial through the SDK's unified interstitial API, either as an image ad or as a
 * full-screen video. doLoad checks the app id, placement ids, request requirements and current
 * activity, then posts a task to the handler that builds the SDK object and starts the load. The
 * SDK listener turns the ready signal into a GdtInterstitialAd stored in loadedAd and reported as
 * finished. Later exposure, click and close callbacks are forwarded to that same stored ad.
 * interstitialAD and loadedAd are shared between the posted task, the listener and
 * configureVideoOption.
 */
package net.vallara.ads.adadapter.GdtInterstitialAdapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import h.ads.AdsManager;
import ads.adapter.AdAdapter;
import ads.adapter.AdUtils;
import ads.adapter.AdContext;
import ads.adapter.AdapterErrors;
import ads.adapter.BaseAd;
import app.ad.sdk.config.adapter.AdConfigReader;
import app.stats.etl.ConfigParser;
import app.stats.etl.Logger;
import app.stats.etl.ThreadManager;
import ad.sdk.init.GdtInit;
import ads.gdt.interstitial.GdtInterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class GdtInterstitialAdapter extends AdAdapter {
    /**
     * Set on the handler thread inside the posted task, and read later by the listener and by
     * configureVideoOption.
     */
    public UnifiedInterstitialAD interstitialAD;
    /**
     * Assigned only when a load succeeds, and used by the exposure, click and close callbacks.
     */
    public GdtInterstitialAd loadedAd;
    /**
     * Used as the default when the config has no "interstitialApi" entry.
     */
    public String apiVersion = "2_0";

    public GdtInterstitialAdapter(Context context, AdContext adContext) {
        super(context, adContext);
    }


    public static void initializeSDK(Application application, Runnable runnable) {
        GdtInit.initAsync(application, runnable, ThreadManager.getInstance().getHandler());
    }


    public static boolean initSDK(Context context) {
        // Devices below API level 9 are rejected, and every later version passes.
        if (Build.VERSION.SDK_INT < 9) {
            Logger.error("Failed to Create Ad, The Android version wasn't supported! Baidu support version is 9");
            return false;
        } else
            return true;

    }


    @Override
    public boolean isSdkReady() {
        return GdtInit.isInitialized();
    }

    @Override
    public void doLoad() {
        // The app id is read from the "gdtsplash" config section, and an empty or missing value
        // fails with code 15 before placement ids are checked.
        String appId = AdConfigReader.read("", "gdtsplash", "appid");
        if (TextUtils.isEmpty(appId)) {
            Logger.error("Gdt Interstitial Adapter onLoad() must have appId");
            postLoadFailed(AdapterErrors.fromCode(15));
            return;
        }
        if (vendorConfig.getPlacementIds().length <= 0) {
            Logger.error("Gdt Interstitial Adapter onLoad() must have plamentId");
            postLoadFailed(AdapterErrors.fromCode(15));
            return;
        }


        if(!AdUtils.isRequestAllowed(context, vendorConfig.getRequirements())){
            postLoadFailed(AdapterErrors.fromCode(14));
            return;
        }

        // Defaults to "image" when the config has no "videoAdType" entry.
        final String videoAdType = ConfigParser.getString(vendorConfig.getConfigMap(), "image", "videoAdType");

        //判断是否有activity
        final Activity targetActivity;

        // Both branches need a current activity, and a null one fails with code 23 before any task
        // is posted.
        if (videoAdType.equals("image")) {
            targetActivity = AdsManager.getInstance().getCurrentActivity();
            if (targetActivity == null) {
                Logger.debug("Gdt Interstitial Adapter onLoad() must have activity");
                postLoadFailed(AdapterErrors.fromCode(23));
                return;
            }
        } else {
            targetActivity = AdsManager.getInstance().getCurrentActivity();
            if (targetActivity == null) {
                Logger.debug("Gdt Interstitial Adapter onLoad() must have activity");
                postLoadFailed(AdapterErrors.fromCode(23));
                return;
            }
        }


        ThreadManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {


                // Only the value "2_0" builds and starts a request, and for any other value the
                // task returns without calling the SDK.
                String api = ConfigParser.getString(vendorConfig.getConfigMap(), apiVersion, "interstitialApi");

                Logger.debug("Gdt Interstitial Adapter:" + api + ", videoAdType:" + videoAdType);
                if (api.equals("2_0")) {
                    // The SDK object is created with the first placement id and the activity
                    // captured in doLoad.
                    interstitialAD = new UnifiedInterstitialAD(targetActivity, vendorConfig.getPlacementIds()[0], new UnifiedInterstitialADListener() {

                        @Override
                        public void onADReceive() {
                            Logger.debug("GdtInterstitialAdapter", "AcbGdtInterstitialAd onADReceive，是图文吗？答：" + videoAdType.equals("image"));
                            // For image ads the load completes here, and for other types this
                            // signal is ignored and completion waits for onVideoCached.
                            if (videoAdType.equals("image")) {
                                loadedAd = new GdtInterstitialAd(vendorConfig, interstitialAD, targetActivity, false);

                                List<BaseAd> ads = new ArrayList<BaseAd>();
                                ads.add(loadedAd);
                                postLoadFinished(ads);
                            }
                        }

                        @Override
                        public void onVideoCached() {
                            Logger.debug("GdtInterstitialAdapter", "AcbGdtInterstitialAd onVideoCached，是视频吗？答：" + videoAdType.equals("fullscreenvideo"));

                            // For example, with videoAdType "fullscreenvideo" the request uses
                            // loadFullScreenAD, onADReceive posts nothing, and this callback
                            // builds the ad with the video flag set and posts a one-item list.
                            if (videoAdType.equals("fullscreenvideo")) {
                                loadedAd = new GdtInterstitialAd(vendorConfig, interstitialAD, targetActivity, true);

                                List<BaseAd> ads = new ArrayList<BaseAd>();
                                ads.add(loadedAd);
                                postLoadFinished(ads);
                            }
                        }

                        @Override
                        public void onNoAD(AdError error) {
                            String errorMsg = error == null ? "Gdt Error null" : "Gdt Error code " + error.getErrorCode() + " Error msg " + error.getErrorMsg();
                            // Error text is built as in the banner listener, tagged
                            // "GdtInterstitial".
                            postLoadFailed(AdapterErrors.internalError("GdtInterstitial", errorMsg));
                        }

                        @Override
                        public void onADOpened() {
                            Logger.debug("GdtInterstitialAdapter", "AcbGdtInterstitialAd adDisplayed");
                        }

                        @Override
                        public void onADExposure() {
                            Logger.debug("GdtInterstitialAdapter", "AcbGdtInterstitialAd adImpression");

                            // Exposure, click and close all act on the same ad that the ready
                            // callback stored.
                            loadedAd.notifyAdShown();
                        }

                        @Override
                        public void onADClicked() {
                            Logger.debug("GdtInterstitialAdapter", "AcbGdtInterstitialAd adClicked");

                            loadedAd.notifyClicked();
                        }

                        @Override
                        public void onADLeftApplication() {

                        }


                        @Override
                        public void onADClosed() {

                            Logger.debug("GdtInterstitialAdapter", "AcbGdtInterstitialAd adClosed");

                            loadedAd.notifyDismissed();
                        }
                    });


                    // The win is reported before loading starts, so it is reported even if onNoAD
                    // follows.
                    onBidWon();

                    // Only "image" uses the plain load, and every other type goes to the
                    // full-screen path.
                    if (videoAdType.equals("image")) {
                        interstitialAD.loadAD();
                    } else {
                        // The video options must be applied to interstitialAD before
                        // loadFullScreenAD starts the request.
                        configureVideoOption();
                        interstitialAD.loadFullScreenAD();
                    }
                }
            }
        });

    }

    @Override
    public void initAdapter() {
        // The interstitial cache settings differ from the banner settings only in the last
        // argument, 5 here against 1.
        vendorConfig.setCacheConfig(3600, 100, 5);
    }


    /**
     * Muted autoplay follows the "videoStartMuted" config flag and defaults to true. The same
     * policy value 1 is passed both to the option builder and to the ad itself.
     */
    public final void configureVideoOption() {
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayMuted(ConfigParser.getBoolean(vendorConfig.getConfigMap(), true,"videoStartMuted"))
                .setAutoPlayPolicy(1)
                .build();

        interstitialAD.setVideoOption(videoOption);
        interstitialAD.setVideoPlayPolicy(1);
    }
}
