/*
 * Loads one native ad from the Baidu SDK and hands it to the ad framework through the AdAdapter
 * base class. doLoad posts its work to the main-thread handler, checks for a placement ID and the
 * request requirements, then issues a native request. That request's callback wraps the first
 * returned item in a BaiduNativeAd. Every outcome goes through postLoadFinished or postLoadFailed,
 * and the static SDK setup methods do no real work.
 */
package net.vallara.ads.adadapter.BaiducnNativeAdapter;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.baidu.mobads.AppActivity;

import ads.adapter.AdAdapter;
import ads.adapter.AdUtils;
import ads.adapter.AdContext;
import ads.adapter.AdapterErrors;
import app.stats.etl.ConfigParser;
import app.stats.etl.Logger;
import app.stats.etl.ThreadManager;
import ads.baidu.nativead.BaiduNativeAd;
import e.f.a.a.b;
import e.f.a.a.g_2;
import e.f.a.a.h_2;
import e.f.b.j_2;

import java.util.ArrayList;
import java.util.List;

public class BaiducnNativeAdapter extends AdAdapter {
    /**
     * Last ad wrapped by onNativeLoad; replaced on each successful load and left unchanged when a
     * load fails.
     */
    public BaiduNativeAd nativeAd;

    public BaiducnNativeAdapter(Context context, AdContext vendorConfig) {
        super(context, vendorConfig);
    }

    /**
     * The Baidu SDK needs no start-up; the callback, if any, runs at once.
     */
    public static void initializeSDK(Application application, Runnable callback) {
        if (callback != null) {
            callback.run();
        }
    }

    /**
     * Always reports the SDK as ready, whatever context is passed.
     */
    public static boolean initSDK(Context context) {
        return true;
    }

    /**
     * Returns at once; the checks and the request run later on the main thread, so results arrive
     * only through the post callbacks.
     */
    @Override
    public void doLoad() {

        ThreadManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Fails with code 15 when no placement ID is configured, before anything reads the
                // array's first slot.
                if (vendorConfig.getPlacementIds().length < 1) {
                    Logger.error("Baidu native Adapter onLoad() must have plamentId");
                    postLoadFailed(AdapterErrors.fromCode(15));
                    return;
                }
                // The requirement check uses the adapter's context; a refusal ends the load with
                // code 14 and sends no request.
                if (!AdUtils.isRequestAllowed(context, vendorConfig.getRequirements())) {
                    postLoadFailed(AdapterErrors.fromCode(14));
                    return;
                }
                try {
                    // Reads canLpShowWhenLocked from the config map, false when absent, and passes
                    // it on before the request is built.
                    AppActivity.a(ConfigParser.getBoolean(vendorConfig.getConfigMap(), false,
                            new String[]{"canLpShowWhenLocked"}));
                    // Only the first placement ID is used; any further IDs are ignored.
                    String placementId = vendorConfig.getPlacementIds()[0];
                    j_2.b(true);
                    j_2.a(true);
                    // 参数设置
                    e.f.a.a.j_2.a builder = new e.f.a.a.j_2.a();
                    builder.a(1);
                    e.f.a.a.j_2 requestParameters = builder.a();
                    // onBidWon runs before the request is sent, so it is called even when the load
                    // later fails.
                    onBidWon();
                    new b(context, placementId, new b.b_2() {
                        @Override
                        public void onNativeLoad(List<h_2> list) {
                            // A null or empty result is a failure with code 20, not an empty
                            // success.
                            if (list == null || list.isEmpty()) {
                                Logger.debug("baidu ad is null or empty");
                                postLoadFailed(AdapterErrors.fromCode(20));
                                return;
                            }
                            // Only the first item is wrapped; with three items returned, two are
                            // dropped and the posted list holds one ad.
                            List adLists = new ArrayList<>();
                            BaiducnNativeAdapter.this.nativeAd = new BaiduNativeAd(vendorConfig, list.get(0));
                            adLists.add(BaiducnNativeAdapter.this.nativeAd);
                            postLoadFinished(adLists);
                        }

                        @Override
                        public void onNativeFail(g_2 reason) {
                            Logger.debug("onNativeFail reason:" + reason.name());
                            postLoadFailed(AdapterErrors.internalError(BaiducnNativeAdapter.class.getSimpleName(),
                                    "onAdFailed" + reason.name()));
                        }

                        // Video download and landing-page events are ignored and do not change the
                        // load result.
                        @Override
                        public void onVideoDownloadSuccess() {

                        }

                        @Override
                        public void onVideoDownloadFailed() {

                        }

                        @Override
                        public void onLpClosed() {

                        }

                        @Override
                        public void onLoadFail(String reason, String errCode) {
                            // Both SDK values go into the message, e.g. errCode "1" and reason "x"
                            // give "onAdFailed: errorCode: 1,onLoadFail reason:x".
                            Logger.debug("onNativeFail reason:" + reason);
                            postLoadFailed(AdapterErrors.internalError(BaiducnNativeAdapter.class.getSimpleName(),
                                    "onAdFailed: errorCode: " + errCode + ",onLoadFail reason:" + reason));
                        }
                    }).a(requestParameters);
                } catch (Exception e) {
                    // Any exception while setting up or issuing the request becomes code 9
                    // carrying the full stack trace text.
                    postLoadFailed(AdapterErrors
                            .build(9, "Unexpected exception " + Log.getStackTraceString(e)));
                }
            }

        });
    }

    @Override
    public void initAdapter() {
        // Applies fixed cache settings to the vendor context, whatever its own config holds.
        vendorConfig.setCacheConfig(3600, 20, 1);
    }

}
