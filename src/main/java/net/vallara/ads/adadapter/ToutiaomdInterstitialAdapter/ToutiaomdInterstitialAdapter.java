/*
 * Loads one interstitial ad from the Bytedance mediation SDK for the AdAdapter base class. doLoad
 * checks the vendor config on the caller's thread. It then posts work to the ThreadManager
 * handler, which either calls requestAd at once when the mediation config is already loaded or
 * registers configCallback to call it later through onConfigReady. requestAd uses the configured
 * videoAdType to choose between an image interstitial sized from the screen and a full-screen
 * video ad, and keeps the SDK object in interstitialAd or fullVideoAd. Each SDK callback ends in
 * postLoadFinished with a one-element list wrapping that object, or in postLoadFailed with an
 * AdError2.
 */
package net.vallara.ads.adadapter.ToutiaomdInterstitialAdapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdLoadCallback;
import com.bytedance.msdk.api.interstitial.TTInterstitialAd;
import com.bytedance.msdk.api.interstitial.TTInterstitialAdLoadCallback;

import h.ads.AdsManager;
import ad.sdk.init.ToutiaomdInit;
import ad.sdk.init.VideoOptionFactory;
import ads.adapter.AdAdapter;
import ads.adapter.AdapterErrors;
import ads.adapter.AdContext;
import ads.adapter.AdUtils;
import app.ads.toutiao.interstitial.ToutiaoInterstitialAd;
import app.stats.etl.AdError2;
import app.stats.etl.ThreadManager;
import app.stats.etl.Logger;
import app.stats.etl.ConfigParser;

import java.util.ArrayList;
import java.util.List;

public class ToutiaomdInterstitialAdapter extends AdAdapter {

    /**
     * Set by requestAd for the four image interstitial types and read back by getInterstitialAd
     * when the load succeeds.
     */
    public TTInterstitialAd interstitialAd;
    /**
     * Set by requestAd for any other videoAdType and read back by getFullVideoAd when the video
     * load succeeds.
     */
    public TTFullVideoAd fullVideoAd;

    /**
     * Readiness comes only from ToutiaomdInit's initialization state, not from anything held by
     * this adapter instance.
     */
    @Override
    public boolean isSdkReady() {
        return ToutiaomdInit.isInitialized();
    }

    /**
     * Starts SDK initialization asynchronously, handing ToutiaomdInit the completion handler
     * together with the shared ThreadManager handler.
     */
    public static void initializeSDK(Application context, Runnable completionHandler) {
        ToutiaomdInit.initAsync(context, completionHandler, ThreadManager.getInstance().getHandler());
    }

    /**
     * Does no work and always returns true.
     */
    public static boolean initSDK(Context context) {

        return true;
    }

    public ToutiaomdInterstitialAdapter(Context context, AdContext listener) {
        super(context, listener);
    }

    /**
     * The checks below run on the caller's thread, and the SDK work is deferred to the
     * ThreadManager handler.
     */
    @Override
    public void doLoad() {
        // An empty placement list fails with code 15, because both load paths in requestAd read
        // element 0.
        if (vendorConfig.getPlacementIds().length <= 0) {
            Logger.log("Toutiaomd Interstitial Adapter onLoad() must have plamentId");

            postLoadFailed(AdapterErrors.fromCode(15));
            return;
        }

        String appId = vendorConfig.getAppId();
        // Fails with code 14 before any SDK call when the vendor config's requirements do not
        // pass the request filter.
        if (!AdUtils.isRequestAllowed(context, vendorConfig.getRequirements())) {
            postLoadFailed(AdapterErrors.fromCode(14));
            return;
        }
        // The config check and the load are posted to the same ThreadManager handler that
        // initializeSDK passes to ToutiaomdInit.
        ThreadManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // With the mediation config already loaded, the ad is requested immediately;
                // otherwise configCallback is registered, and requestAd runs only when the SDK
                // calls configLoad.
                if (TTMediationAdSdk.configLoadSuccess()) {
                    Logger.log("ToutiaomdInterstitialAdapter", "load ad 当前config配置存在，直接加载广告");
                    onConfigReady(ToutiaomdInterstitialAdapter.this);
                } else {
                    Logger.log("ToutiaomdInterstitialAdapter", "load ad 当前config配置不存在，正在请求config配置....");
                    TTMediationAdSdk.registerConfigCallback(getConfigCallback(ToutiaomdInterstitialAdapter.this));

                }
            }
        });
    }

    @Override
    public void initAdapter() {
        vendorConfig.setCacheConfig(3600, 100, 5);
    }

    public static void onConfigReady(final ToutiaomdInterstitialAdapter adapter) {
        adapter.requestAd();
    }


    /**
     * Registered by doLoad only when the SDK config is not yet loaded; configLoad then starts the
     * request through onConfigReady.
     */
    public TTSettingConfigCallback configCallback = new TTSettingConfigCallback() {
        @Override
        public void configLoad() {
            Logger.log("ToutiaomdInterstitialAdapter", "load ad 在config 回调中加载广告");
            onConfigReady(ToutiaomdInterstitialAdapter.this);
        }
    };

    /**
     * Runs on the ThreadManager handler, called either directly from doLoad or from
     * configCallback.
     */
    public final void requestAd() {
        // videoAdType defaults to "interstitial"; the four interstitial values take the image
        // path, and any other string takes the full-screen video path.
        String mediaType = ConfigParser.getString(vendorConfig.getConfigMap(), "interstitial", new String[]{"videoAdType"});

        // onBidWon is called before either path, so it runs even when no activity is found and the
        // load then fails with code 23.
        onBidWon();
        if (mediaType.equals("interstitial") || mediaType.equals("interstitial1x1") || mediaType.equals("interstitial2x3") || mediaType.equals("interstitial3x2")) {
            // The image path uses the top activity, while the video path below uses the current
            // activity; a null activity fails with code 23 on both paths.
            Activity activity = AdsManager.getInstance().getTopActivity();
            if (activity != null) {
                interstitialAd = new TTInterstitialAd(activity, vendorConfig.getPlacementIds()[0]);

                // Sizes below are screen width minus 20 pixels, converted by density: for
                // widthPixels 1080 and density 3.0, round((1080 - 20) / 3.0) = round(353.33) =
                // 353.
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                int screenWidth = displayMetrics.widthPixels;
                int screenHeight = displayMetrics.heightPixels;

                int widthPixels, heightPixels;
                AdSlot adSlot;
                // For that screen, 1x1 gives 353 x 353, 2x3 gives a height of 353*3/2 = 529 and
                // 3x2 gives 353*2/3 = 235, with integer division applied after rounding.
                if (mediaType.equals("interstitial1x1")) {
                    widthPixels = Math.round((screenWidth - 20)/displayMetrics.density);
                    heightPixels = Math.round((screenWidth - 20)/displayMetrics.density);
                    adSlot = new AdSlot.Builder().setImageAdSize(widthPixels, heightPixels).build();
                } else if (mediaType.equals("interstitial2x3")) {
                    widthPixels = Math.round((screenWidth - 20)/displayMetrics.density);
                    heightPixels = Math.round((screenWidth - 20)/displayMetrics.density)*3/2;
                    adSlot = new AdSlot.Builder().setImageAdSize(widthPixels, heightPixels).build();
                } else if (mediaType.equals("interstitial3x2")) {
                    widthPixels = Math.round((screenWidth - 20)/displayMetrics.density);
                    heightPixels = Math.round((screenWidth - 20)/displayMetrics.density)*2/3;
                    adSlot = new AdSlot.Builder().setImageAdSize(widthPixels, heightPixels).build();
                } else {
                    // Plain "interstitial" uses a fixed 600 x 600 size rather than one derived
                    // from the screen.
                    adSlot = new AdSlot.Builder().setImageAdSize(600, 600).build();
                }


                // Success wraps the object held in the interstitialAd field, not a callback
                // argument, so the field must still refer to the ad of this request.
                interstitialAd.loadAd(adSlot, new TTInterstitialAdLoadCallback() {
                    @Override
                    public void onInterstitialLoad() {
                        Logger.log("ToutiaomdInterstitialAdapter", "load interaction ad success ! ");
                        ToutiaoInterstitialAd interstitialAd = new ToutiaoInterstitialAd(getAdListener(ToutiaomdInterstitialAdapter.this), getInterstitialAd(ToutiaomdInterstitialAdapter.this));
                        List result = new ArrayList<>();
                        result.add(interstitialAd);
                        reportInterstitialSuccess(ToutiaomdInterstitialAdapter.this, result);
                    }

                    @Override
                    public void onInterstitialLoadFail(AdError error) {
                        Logger.log("ToutiaomdInterstitialAdapter", "load interaction ad error : "+ error.code + ", " + error.message);
                        // SDK errors become an internal error whose message is the code and
                        // message joined by ", ".
                        AdError2 adError = AdapterErrors.internalError("ToutiaomdInterstitial", error.code + ", " + error.message);
                        reportInterstitialError(ToutiaomdInterstitialAdapter.this, adError);

                    }
                });
            } else {
                postLoadFailed(AdapterErrors.fromCode(23));
            }
        } else {

            Activity activity = AdsManager.getInstance().getCurrentActivity();
            if (activity != null) {
                // videoOrientation defaults to "vertical" (1), and any other string maps to 2;
                // videoStartMuted defaults to true and goes into the slot's video option.
                String orientation = ConfigParser.getString(vendorConfig.getConfigMap(), "vertical", new String[]{"videoOrientation"});
                boolean autoMuted = ConfigParser.getBoolean(vendorConfig.getConfigMap(), true, new String[]{"videoStartMuted"});

                int videoOrientation;

                // 1 = vertical, 2 = horizontal
                if (orientation.equals("vertical")) {
                    videoOrientation = 1;

                } else {
                    videoOrientation = 2;
                }

                fullVideoAd = new TTFullVideoAd(activity, vendorConfig.getPlacementIds()[0]);

                TTVideoOption videoOption = VideoOptionFactory.createVideoOption(autoMuted);

                AdSlot adSlot = new AdSlot.Builder()
                        .setTTVideoOption(videoOption)
                        .setOrientation(videoOrientation)
                        .build();

                // Only onFullVideoAdLoad reports a result; onFullVideoCached just logs and posts
                // nothing.
                fullVideoAd.loadFullAd(adSlot, new TTFullVideoAdLoadCallback() {
                    @Override
                    public void onFullVideoAdLoad() {
                        Logger.log("ToutiaomdInterstitialAdapter", "onFullVideoAdLoad....加载成功！");
                        // The wrapper gets vendorConfig as its listener and the SDK object from
                        // the fullVideoAd field.
                        ToutiaoInterstitialAd interstitialAd = new ToutiaoInterstitialAd(getFullAdListener(ToutiaomdInterstitialAdapter.this), getFullVideoAd(ToutiaomdInterstitialAdapter.this));
                        List result = new ArrayList<>();
                        result.add(interstitialAd);
                        reportFullVideoSuccess(ToutiaomdInterstitialAdapter.this, result);
                    }

                    @Override
                    public void onFullVideoCached() {
                        Logger.log("ToutiaomdInterstitialAdapter", "onFullVideoCached....缓存成功！");
                    }

                    @Override
                    public void onFullVideoLoadFail(AdError adError) {
                        Logger.log("ToutiaomdInterstitialAdapter", "load FullVideo ad error : "+ adError.code + ", " + adError.message);
                        AdError2 error = AdapterErrors.internalError("ToutiaomdInterstitial", adError.code + ", " + adError.message);
                        reportFullVideoError(ToutiaomdInterstitialAdapter.this, error);
                    }
                });
            } else {
                postLoadFailed(AdapterErrors.fromCode(23));
            }
        }


    }

    /**
     * These static accessors let the anonymous callbacks reach the adapter's fields; both listener
     * getters return vendorConfig itself.
     */
    public static AdContext getFullAdListener(ToutiaomdInterstitialAdapter toutiaomdInterstitialAdapter) {
        return toutiaomdInterstitialAdapter.vendorConfig;
    }

    public static TTFullVideoAd getFullVideoAd(ToutiaomdInterstitialAdapter toutiaomdInterstitialAdapter) {
        return toutiaomdInterstitialAdapter.fullVideoAd;
    }

    public static AdContext getAdListener(ToutiaomdInterstitialAdapter toutiaomdInterstitialAdapter) {
        return toutiaomdInterstitialAdapter.vendorConfig;
    }

    public static TTInterstitialAd getInterstitialAd(ToutiaomdInterstitialAdapter toutiaomdInterstitialAdapter) {
        return toutiaomdInterstitialAdapter.interstitialAd;
    }

    public static TTSettingConfigCallback getConfigCallback(ToutiaomdInterstitialAdapter toutiaomdInterstitialAdapter) {
        return toutiaomdInterstitialAdapter.configCallback;
    }

    /**
     * The four report helpers only forward to postLoadFinished or postLoadFailed, and the
     * full-video and interstitial variants behave the same way.
     */
    public static void reportFullVideoSuccess(final ToutiaomdInterstitialAdapter adapter, final List result) {
        adapter.postLoadFinished(result);
    }

    public static void reportFullVideoError(final ToutiaomdInterstitialAdapter adapter, final AdError2 error) {
        adapter.postLoadFailed(error);
    }

    public static void reportInterstitialSuccess(final ToutiaomdInterstitialAdapter adapter, final List result) {
        adapter.postLoadFinished(result);
    }
    public static void reportInterstitialError(final ToutiaomdInterstitialAdapter adapter, final AdError2 error) {
        adapter.postLoadFailed(error);
    }

}
