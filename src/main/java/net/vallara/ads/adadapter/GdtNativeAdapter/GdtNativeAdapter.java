/*
 * Loads native ads from the Gdt SDK for one placement and reports them to the AdAdapter base
 * either as one list of BaseAd wrappers or as one failure. doLoad checks the placement id and
 * request rules. It then posts work to the ThreadManager handler that builds a NativeUnifiedAD,
 * applies its video settings and requests vendorConfig.getLoadCount() ads. The SDK listener wraps
 * each returned ad in a GdtNativeAd and preloads video for pattern type 2. Results go to
 * postLoadFinished or postLoadFailed through the static deliver helpers, and cancelLoad nulls the
 * three shared fields.
 */
package net.vallara.ads.adadapter.GdtNativeAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.VideoPreloadListener;
import com.qq.e.comm.util.AdError;

import ads.adapter.AdAdapter;
import ads.adapter.AdUtils;
import ads.adapter.AdContext;
import ads.adapter.AdapterErrors;
import ads.adapter.BaseAd;
import ad.sdk.init.GdtInit;
import ads.gdt.nativead.GdtNativeAd;
import app.stats.etl.AdError2;
import app.stats.etl.Logger;
import app.stats.etl.ThreadManager;

import java.util.ArrayList;
import java.util.List;

public class GdtNativeAdapter extends AdAdapter {

    /**
     * Raw SDK ads from the last onADLoaded; the loop compares adItems.size() with this list's size
     * to tell when every ad has been wrapped.
     */
    public List<NativeUnifiedADData> gdtAds;
    /**
     * Created only inside doLoad's posted runnable; configureVideoAd dereferences it, so that call
     * must come after construction.
     */
    public NativeUnifiedAD nativeAd;
    /**
     * Wrappers handed to postLoadFinished; filled one ad at a time while the loop runs.
     */
    public ArrayList<BaseAd> adItems;

    public GdtNativeAdapter(Context context, AdContext vendorConfig) {
        super(context, vendorConfig);
    }

    @Override
    public void initAdapter() {
        // The meaning of these three numbers is defined by AdContext.setCacheConfig, not here.
        vendorConfig.setCacheConfig(3600, 100, 5);
    }

    /**
     * Checks only the platform level: it logs and returns false below API level 9, and returns
     * true otherwise.
     */
    public static boolean initSDK(Context context) {
        if (Build.VERSION.SDK_INT < 9) {
            Logger.log("Failed to Create Ad, The Android version wasn't supported! Baidu support version is 9");
            return false;
        }
        return true;
    }

    /**
     * Starts Gdt SDK initialization asynchronously, handing the callback and the ThreadManager
     * handler to GdtInit; isSdkReady then reflects GdtInit.isInitialized().
     */
    public static void initializeSDK(Application application, Runnable callback) {
        GdtInit.initAsync(application, callback, ThreadManager.getInstance().getHandler());
    }

    @Override
    public void cancelLoad() {
        super.cancelLoad();
        // Clearing is posted through the ThreadManager handler, the same path doLoad uses to
        // create nativeAd, instead of running on the caller's thread.
        ThreadManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (gdtAds != null) {
                    gdtAds = null;
                }
                if (adItems != null) {
                    adItems = null;
                }
                if(nativeAd != null) {
                    nativeAd = null;
                }
            }
        });
    }

    @Override
    public boolean isSdkReady() {
        return GdtInit.isInitialized();
    }

    @Override
    public void doLoad() {
        // A missing placement id fails with code 15 before any SDK object is made; later only
        // index 0 is read.
        if (vendorConfig.getPlacementIds().length <= 0) {
            Logger.log("Gdt Native Adapter onLoad() must have plamentId");
            postLoadFailed(AdapterErrors.fromCode(15));
            return;
        }

        // Requests that AdUtils.isRequestAllowed rejects for the configured requirements fail with
        // code 14.
        if (!AdUtils.isRequestAllowed(context, vendorConfig.getRequirements())) {
            postLoadFailed(AdapterErrors.fromCode(14));
            return;
        }

        ThreadManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                nativeAd = new NativeUnifiedAD(context, vendorConfig.getPlacementIds()[0], new NativeADUnifiedListener() {

                    @Override
                    public void onADLoaded(List<NativeUnifiedADData> list) {
                        // A null or empty list fails the whole load, so adItems is never created
                        // for it.
                        if (list == null || list.isEmpty()) {
                            deliverEmptyListError(GdtNativeAdapter.this, AdapterErrors.internalError("GdtNative",
                                "Null or empty ad list"));
                            return;
                        }
                        Logger.debug("GdtNativeAdapter", "请求到几条广告？答：" + list.size());
                        gdtAds = list;
                        if (gdtAds.size() <= 0) {
                            deliverNullAdError(GdtNativeAdapter.this,
                                AdapterErrors.internalError("GdtNative", "Null ad"));
                        } else {
                            adItems = new ArrayList<>();
                        }

                        // Every ad is wrapped before its own delivery decision, so adItems grows
                        // as the loop runs. The whole list is delivered once, when the last ad is
                        // wrapped (a non-video ad) or cached (a video ad).
                        final boolean[] delivered = {false};
                        // Example: for ads [video, text, text], the third ad makes adItems.size()
                        // 3, equal to gdtAds.size(), and calls deliverAds. When the video's
                        // onVideoCached fires later, delivered[0] is already true and nothing is
                        // sent twice.
                        for (final NativeUnifiedADData gdtAd : gdtAds) {
                            Logger.debug("GdtNativeAdapter", "gdtAd:" + gdtAd);
                            adItems.add(new GdtNativeAd(getAdapterConfig(GdtNativeAdapter.this), gdtAd));
                            Logger.debug("GdtNativeAdapter", "是不是视频广告？答：" + (gdtAd.getAdPatternType() == 2));
                            // Pattern type 2 takes the preload path; its delivery waits for
                            // onVideoCached instead of happening in the loop.
                            if (gdtAd.getAdPatternType() == 2) {
                                gdtAd.preloadVideo(new VideoPreloadListener() {
                                    @Override
                                    public void onVideoCached() {
                                        Logger.debug("GdtNativeAdapter", "onVideoCached");
                                        try {
                                            // Same size check as the non-video branch, so a cache
                                            // callback delivers only when all ads are wrapped and
                                            // nothing has been delivered yet.
                                            if (!delivered[0] && adItems.size() == gdtAds.size()) {
                                                delivered[0] = true;
                                                Logger.debug("GdtNativeAdapter",  "adsLoadFinished:" + adItems.size());
                                                deliverLoadedAds(GdtNativeAdapter.this, adItems);
                                            }
                                        } catch (Throwable e) {
                                            // An exception thrown while delivering is turned into
                                            // a load failure here.
                                            deliverVideoError(GdtNativeAdapter.this,
                                                AdapterErrors.internalError("GdtNative", "onVideoCacheFailed" + e));
                                        }
                                    }

                                    @Override
                                    public void onVideoCacheFailed(int errCode, String msg) {
                                        Logger.debug("GdtNativeAdapter", "onVideoCacheFailed");
                                        // One failed video preload fails the load through
                                        // postLoadFailed, even if other ads in the list could be
                                        // used.
                                        deliverVideoCacheError(GdtNativeAdapter.this,
                                            AdapterErrors.internalError("GdtNative", "onVideoCacheFailed"));
                                    }
                                });
                            } else if (!delivered[0] && adItems.size() == gdtAds.size()) {
                                delivered[0] = true;
                                Logger.debug("GdtNativeAdapter", "onADLoaded");
                                deliverAds(GdtNativeAdapter.this, adItems);
                            }
                        }
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        String errorMsg;
                        // A null AdError still yields a readable message for the failure.
                        if (adError == null) {
                            errorMsg = "Gdt Error null";
                        } else {
                            errorMsg = "Gdt Error code " + adError.getErrorCode() + " Error msg "
                                + adError.getErrorMsg();
                        }
                        deliverNoAdError(GdtNativeAdapter.this, AdapterErrors.internalError("GdtNative", errorMsg));
                    }
                });
                onBidWon();
                // 配置视频广告
                configureAdapterVideo(GdtNativeAdapter.this);
                Logger.debug("GdtNativeAdapter", "去请求几条广告？答：" + vendorConfig.getLoadCount());
                // 请求广告
                nativeAd.loadData(vendorConfig.getLoadCount());
            }
        });
    }

    /**
     * Sets both video options to 1 on the current nativeAd; callers must make sure nativeAd is
     * already built.
     */
    public final void configureVideoAd() {
        nativeAd.setVideoADContainerRender(1);
        nativeAd.setVideoPlayPolicy(1);
    }

    /**
     * The static deliver helpers let the anonymous listeners reach the adapter. The two success
     * helpers both end in postLoadFinished, and the five failure helpers all end in
     * postLoadFailed.
     */
    public static void deliverAds(GdtNativeAdapter gdtNativeAdapter, List<BaseAd> ads) {
        gdtNativeAdapter.postLoadFinished(ads);
    }

    public static void deliverLoadedAds(GdtNativeAdapter gdtNativeAdapter, List<BaseAd> ads) {
        gdtNativeAdapter.postLoadFinished(ads);
    }

    public static void deliverVideoCacheError(GdtNativeAdapter adapter, AdError2 error) {
        adapter.postLoadFailed(error);
    }

    public static void deliverVideoError(GdtNativeAdapter adapter, AdError2 error) {
        adapter.postLoadFailed(error);
    }

    public static void deliverEmptyListError(GdtNativeAdapter adapter, AdError2 error) {
        adapter.postLoadFailed(error);
    }

    public static void deliverNoAdError(GdtNativeAdapter adapter, AdError2 error) {
        adapter.postLoadFailed(error);
    }

    public static void deliverNullAdError(GdtNativeAdapter adapter, AdError2 error) {
        adapter.postLoadFailed(error);
    }

    /**
     * Gives each GdtNativeAd the adapter's own vendorConfig.
     */
    public static AdContext getAdapterConfig(GdtNativeAdapter adapter) {
        return adapter.vendorConfig;
    }

    public static void configureAdapterVideo(GdtNativeAdapter adapter) {
        adapter.configureVideoAd();
    }
}
