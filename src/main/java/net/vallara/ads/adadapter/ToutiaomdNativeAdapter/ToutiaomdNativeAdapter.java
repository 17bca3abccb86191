/*
 * Loads one native ad through the Bytedance mediation SDK's unified native API for the AdAdapter
 * base class. doLoad checks the placement ids and the request requirements. It then posts work to
 * the ThreadManager handler, which calls requestAd directly when the mediation config is loaded or
 * registers configCallback to call it later through onConfigReady. requestAd asks for a single ad;
 * on success the callback wraps the first ad in a ToutiaoNativeAd, stores it in nativeAd, records
 * its network placement id and ecpm on vendorConfig, and posts it as a one-element list. Failure
 * paths post an AdError2 through postLoadFailed.
 */
package net.vallara.ads.adadapter.ToutiaomdNativeAdapter;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTAdsSdk;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.bytedance.msdk.api.nativeAd.TTNativeAdLoadCallback;
import com.bytedance.msdk.api.nativeAd.TTUnifiedNativeAd;

import ad.sdk.init.ToutiaomdInit;
import ad.sdk.init.VideoOptionFactory;
import ads.adapter.AdAdapter;
import ads.adapter.AdapterErrors;
import ads.adapter.AdContext;
import ads.adapter.AdUtils;
import app.toutiao.nativead.ToutiaoNativeAd;
import app.stats.etl.AdError2;
import app.stats.etl.ThreadManager;
import app.stats.etl.Logger;
import app.stats.etl.ConfigParser;

import java.util.ArrayList;
import java.util.List;

public class ToutiaomdNativeAdapter extends AdAdapter {
    /**
     * Created anew on each requestAd call from the adapter's context and the first placement id.
     */
    public TTUnifiedNativeAd unifiedNativeAd;
    /**
     * Wrapper around the first loaded TTNativeAd, assigned through setNativeAd before it is added
     * to the result list.
     */
    public ToutiaoNativeAd nativeAd;

    /**
     * Readiness is delegated to ToutiaomdInit's initialization state.
     */
    @Override
    public boolean isSdkReady() {
        return ToutiaomdInit.isInitialized();
    }

    /**
     * Starts asynchronous initialization through ToutiaomdInit and passes it the shared
     * ThreadManager handler along with the completion handler.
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

    public ToutiaomdNativeAdapter(Context context, AdContext listener) {
        super(context, listener);
    }

    /**
     * Registered only when doLoad finds the SDK config not yet loaded; its configLoad starts
     * requestAd.
     */
    public TTSettingConfigCallback configCallback = new TTSettingConfigCallback() {
        @Override
        public void configLoad() {
            Log.e("ToutiaomdNativeAdapter", "load ad 在config 回调中加载广告");
            onConfigReady(ToutiaomdNativeAdapter.this);
        }
    };

    @Override
    public void doLoad() {
        ConfigParser.getString(vendorConfig.getConfigMap(), "690x388", new String[]{"primaryImageSize"});
        // An empty placement list fails with code 15, because requestAd reads element 0.
        if (vendorConfig.getPlacementIds().length <= 0) {
            Logger.log("Toutiaomd Native Adapter onLoad() must have plamentId");

            postLoadFailed(AdapterErrors.fromCode(15));
            return;
        }

        String appId = vendorConfig.getAppId();
        // Requirements that fail the request filter end the load with code 14 before any SDK call.
        if (!AdUtils.isRequestAllowed(context, vendorConfig.getRequirements())) {
            postLoadFailed(AdapterErrors.fromCode(14));
            return;

        }
        // The config check and the request run on the ThreadManager handler; the check uses
        // TTMediationAdSdk, while the callback is registered through TTAdsSdk.
        ThreadManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (TTMediationAdSdk.configLoadSuccess()) {
                    Log.e("ToutiaomdNativeAdapter", "load ad 当前config配置存在，直接加载广告");
                    onConfigReady(ToutiaomdNativeAdapter.this);
                } else {
                    Log.e("ToutiaomdNativeAdapter", "load ad 当前config配置不存在，正在请求config配置....");
                    TTAdsSdk.registerConfigCallback(getConfigCallback(ToutiaomdNativeAdapter.this));

                }
            }
        });
    }

    @Override
    public void initAdapter() {
        vendorConfig.setCacheConfig(3600, 100, 5);
    }

    public static void onConfigReady(final ToutiaomdNativeAdapter adapter) {
        adapter.requestAd();
    }

    /**
     * Runs on the ThreadManager handler, called either from doLoad or from configCallback.
     */
    public final void requestAd() {
        String codeId = vendorConfig.getPlacementIds()[0];
        unifiedNativeAd = new TTUnifiedNativeAd(context, codeId);
        // materialType defaults to "banner", and videoStartMuted defaults to true and becomes the
        // slot's video option.
        String mediaType = ConfigParser.getString(vendorConfig.getConfigMap(), "banner", new String[]{"materialType"});

        boolean rewardAutoMuted = ConfigParser.getBoolean(vendorConfig.getConfigMap(), true, new String[]{"videoStartMuted"});
        // Each request asks for exactly one ad with a fixed 640 x 320 image size.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setTTVideoOption(VideoOptionFactory.createVideoOption(rewardAutoMuted))
                .setImageAdSize(640,320)
                .setAdCount(1);

        // style type 1 for banner material, 2 otherwise
        AdSlot adSlot;
        if (mediaType.equals("banner")) {
            adSlot = builder.setAdStyleType(1).build();
        } else {
            adSlot = builder.setAdStyleType(2).build();
        }

        unifiedNativeAd.loadAd(adSlot, new TTNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<TTNativeAd> ads) {
                // A null or empty list is reported as a mediation no-ad error; otherwise only the
                // first ad is used.
                if (ads != null && !ads.isEmpty()) {
                    if (ads != null && !ads.isEmpty()) {
                        TTNativeAd nativeAd = ads.get(0);
                        if (nativeAd != null) {
                            // The wrapper gets vendorConfig as its listener and is stored in
                            // nativeAd, then read back into the result list.
                            setNativeAd(ToutiaomdNativeAdapter.this, new ToutiaoNativeAd(getListener(ToutiaomdNativeAdapter.this), nativeAd));
                            List result = new ArrayList<>();
                            result.add(getNativeAd(ToutiaomdNativeAdapter.this));
                            // The network placement id of the ad that was served is recorded on
                            // vendorConfig before the ecpm.
                            getTrackingListener(ToutiaomdNativeAdapter.this).setNetworkPlacementId(nativeAd.getAdNetworkRitId());
                            try {
                                Logger.log("ToutiaomdNativeAdapter","TtmdPlamentId :" + nativeAd.getAdNetworkRitId() + ",PreEcpm" + nativeAd.getPreEcpm());
                                // The pre-ecpm text is divided by 100 before it is stored, so
                                // "1250" becomes 12.5; any Throwable from parsing or setting it is
                                // caught and passed to reportEcpmError instead of leaving the SDK
                                // callback.
                                getCallbackListener(ToutiaomdNativeAdapter.this).setEcpm(Float.parseFloat(nativeAd.getPreEcpm())/100);
                            } catch (Throwable thr) {
                                reportEcpmError(ToutiaomdNativeAdapter.this, AdapterErrors.internalError("ToutiaoNative","Ecpm Float.parseFloat fail"));
                            }
                            reportSuccess(ToutiaomdNativeAdapter.this, result);
                        } else {
                            // A null first element gets a plain no-ad internal error.
                            AdError2 tibb_error = AdapterErrors.internalError("ToutiaoNative", "No ad");
                            reportNoAd(ToutiaomdNativeAdapter.this, tibb_error);

                        }
                    } else {
                        AdError2 tibb_error = AdapterErrors.internalError("ToutiaoNative", "No ad");
                        reportNoAdInList(ToutiaomdNativeAdapter.this, tibb_error);
                    }

                } else {
                    AdError2 tibb_error = AdapterErrors.internalError("ToutiaoNative Mediation", "No ad");
                    reportMediationNoAd(ToutiaomdNativeAdapter.this, tibb_error);
                }
            }

            @Override
            public void onAdLoadedFial(AdError adError) {
                Logger.log("ToutiaomdNativeAdapter", "load Native ad error : "+adError.code+", "+adError.message);
                // The SDK error becomes an internal error of the form
                // "errorCode:<code>mes:<message>", with no separator between the parts.
                AdError2 error = AdapterErrors.internalError("ToutiaoNative", "errorCode:"+adError.code+"mes:"+adError.message);
                reportLoadFailure(ToutiaomdNativeAdapter.this, error);

            }
        });


    }

    /**
     * Assigns nativeAd and returns the wrapper that was assigned.
     */
    public static ToutiaoNativeAd setNativeAd(ToutiaomdNativeAdapter toutiaomdNativeAdapter, ToutiaoNativeAd toutiaoNativeAd) {
        return toutiaomdNativeAdapter.nativeAd = toutiaoNativeAd;
    }

    /**
     * The listener, callback and tracking getters all return the same vendorConfig object.
     */
    public static AdContext getListener(ToutiaomdNativeAdapter toutiaomdNativeAdapter) {
        return toutiaomdNativeAdapter.vendorConfig;
    }

    public static ToutiaoNativeAd getNativeAd(ToutiaomdNativeAdapter toutiaomdNativeAdapter) {
        return toutiaomdNativeAdapter.nativeAd;
    }

    public static AdContext getCallbackListener(ToutiaomdNativeAdapter toutiaomdNativeAdapter) {
        return toutiaomdNativeAdapter.vendorConfig;
    }

    public static AdContext getTrackingListener(ToutiaomdNativeAdapter toutiaomdNativeAdapter) {
        return toutiaomdNativeAdapter.vendorConfig;
    }

    public static TTSettingConfigCallback getConfigCallback(ToutiaomdNativeAdapter toutiaomdNativeAdapter) {
        return toutiaomdNativeAdapter.configCallback;
    }

    /**
     * Each report helper forwards to postLoadFinished or postLoadFailed; the failure variants
     * differ only in name.
     */
    public static void reportSuccess(final ToutiaomdNativeAdapter toutiaomdNativeAdapter, final List result) {
        toutiaomdNativeAdapter.postLoadFinished(result);
    }
    public static void reportNoAd(final ToutiaomdNativeAdapter toutiaomdNativeAdapter, final AdError2 error) {
        toutiaomdNativeAdapter.postLoadFailed(error);
    }
    public static void reportEcpmError(final ToutiaomdNativeAdapter toutiaomdNativeAdapter, final AdError2 error) {
        toutiaomdNativeAdapter.postLoadFailed(error);
    }
    public static void reportNoAdInList(final ToutiaomdNativeAdapter toutiaomdNativeAdapter, final AdError2 error) {
        toutiaomdNativeAdapter.postLoadFailed(error);
    }
    public static void reportMediationNoAd(final ToutiaomdNativeAdapter toutiaomdNativeAdapter, final AdError2 error) {
        toutiaomdNativeAdapter.postLoadFailed(error);
    }
    public static void reportLoadFailure(final ToutiaomdNativeAdapter toutiaomdNativeAdapter, final AdError2 error) {
        toutiaomdNativeAdapter.postLoadFailed(error);
    }


}
