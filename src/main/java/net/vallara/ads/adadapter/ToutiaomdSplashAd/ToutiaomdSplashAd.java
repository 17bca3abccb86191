/*
 * Loads and shows a splash ad through the mediation SDK inside a container supplied by the caller.
 * onLoad checks the placement IDs, then on the shared ThreadManager handler initializes the SDK,
 * creates the TTSplashAd and requests it with request info read from config. loadCallback shows
 * the ad in the stored container once it loads, or reports failure or timeout. splashListener
 * forwards clicks, display (with the reported eCPM), skip and dismiss to the SplashAd2 notify
 * methods. The splashAd and container fields are set in onLoad and read later by both callbacks.
 */
package net.vallara.ads.adadapter.ToutiaomdSplashAd;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.splash.TTSplashAd;
import com.bytedance.msdk.api.splash.TTSplashAdListener;
import com.bytedance.msdk.api.splash.TTSplashAdLoadCallback;

import ads.adapter.AdContext;
import ads.adapter.AdapterErrors;
import ads.adapter.SplashAd2;
import app.stats.etl.ConfigParser;
import app.stats.etl.Logger;
import app.stats.etl.ThreadManager;
import app.ads.splash.SplashAds;
import ad.sdk.init.ToutiaomdInit;

public class ToutiaomdSplashAd extends SplashAd2 {

/**
 * Set on the handler thread before loadAd, so the load callback and listener see the current
 * instance.
 */
TTSplashAd splashAd ;
    ViewGroup container ;
    @Override
    public void onLoad(final Activity activity, final ViewGroup container) {
        this.container = container;

        int finalTimeout;
        // Read from the "toutiaosplash"/"loadTimeOut" config with a default of 3000, and only
        // logged here.
        finalTimeout = ConfigParser.getInt(SplashAds.getAdapterConfig(), 3000,new String[]{"toutiaosplash","loadTimeOut"});
        Logger.log("Toutiaomd finalTimeout == "+finalTimeout);
        if (vendorConfig.getPlacementIds().length <= 0) {
            Logger.log("Toutiaomd Splash Adapter onLoad() must have plamentId");
            notifyFailed(AdapterErrors.fromCode(15));
            return;
        }

        ThreadManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Initialization is attempted on every load. If the SDK still reports not
                // initialized, the load fails with the vendor's init error code.
                ToutiaomdInit.initSdk(null, null);
                Logger.log("ToutiaomdAdCommon.isAlreadyInit()   " + ToutiaomdInit.isInitialized());

                if (!ToutiaomdInit.isInitialized()) {
                    notifyFailed(AdapterErrors.fromCode(vendorConfig.getInitErrorCode()));
                    return;
                }
                // A null activity fails with code 23 before any SDK object is created.
                if(activity == null){
                    notifyFailed(AdapterErrors.fromCode(23));
                    return;
                }

                splashAd = new TTSplashAd(activity, vendorConfig.getPlacementIds()[0]);
                //设置广告监听器
                splashAd.setTTAdSplashListener(splashListener);

                AdSlot adSlot = new AdSlot.Builder()
                        .setImageAdSize(1080, 1920)
                        .build();
                //LastAppId与LastAdId取自配置，没有时为空
                String LastAppId = ConfigParser.getString(SplashAds.getAdapterConfig(),"",new String[]{"toutiaosplash","lastappid"});
                String LastAdId = ConfigParser.getString(SplashAds.getAdapterConfig(),"",new String[]{"toutiaosplash","lastadid"});
                Logger.log("Toutiaomd lastappid == "+LastAppId +"，lastadid == "+LastAdId);
                // Both config values, empty strings when absent, go into the request info passed
                // with the load.
                PangleNetworkRequestInfo pangleNetworkRequestInfo = new PangleNetworkRequestInfo(LastAppId, LastAdId);


                // The result arrives through loadCallback. On success that callback shows the ad
                // immediately, so no separate show call is needed.
                splashAd.loadAd(adSlot ,pangleNetworkRequestInfo ,loadCallback,3000);
            }
        });
    }

    public ToutiaomdSplashAd(AdContext adContext) {
        super(adContext);
    }
    private TTSplashAdListener splashListener = new TTSplashAdListener() {

        @Override
        public void onAdClicked() {
            Logger.log("AcbToutiaomdSplashAd", "onAdClicked");
            notifyAdClicked(ToutiaomdSplashAd.this);
        }

        @Override
        public void onAdShow() {
            Logger.log("AcbToutiaomdSplashAd", "onAdShow");
            // Records the network's placement ID, then converts the string eCPM by dividing by
            // 100, so "250" becomes 2.5. A parse failure calls notifyFailed, yet notifyAdDisplayed
            // still runs afterwards.
            vendorConfig.setNetworkPlacementId(splashAd.getAdNetworkRitId());
            try {
                Logger.log("AcbToutiaomdSplashAd", "TtmdPlamentId :" + splashAd.getAdNetworkRitId()+ ",PreEcpm" + splashAd.getPreEcpm());
                vendorConfig.setEcpm(Float.parseFloat(splashAd.getPreEcpm())/100);
                setEcpm(Float.parseFloat(splashAd.getPreEcpm())/100);

            } catch (Throwable t) {
                notifyFailed(AdapterErrors.internalError("ToutiaoNative","Ecpm Float.parseFloat fail"));
            }

            notifyAdDisplayed(ToutiaomdSplashAd.this);

        }

        @Override
        public void onAdSkip() {
            Logger.log("AcbToutiaomdSplashAd", "onAdSkip");
            // Skip and dismiss both end in the same dismissal notification.
            notifyAdDissmissed(ToutiaomdSplashAd.this);
        }

        @Override
        public void onAdDismiss() {
            Logger.log("AcbToutiaomdSplashAd", "onAdDismiss");
            notifyAdDissmissed(ToutiaomdSplashAd.this);
        }
    };
    /**
     * Failure and timeout both report an internal error labelled "ToutiaomdSplash". Success shows
     * the ad only if splashAd is non-null, and sends no notification itself, because the display
     * is reported by onAdShow.
     */
    private TTSplashAdLoadCallback loadCallback = new TTSplashAdLoadCallback() {
        @Override
        public void onSplashAdLoadSuccess() {
            //在加载成功时调用，展示广告
            if (splashAd != null) {
                splashAd.showAd(container);
            }
            Logger.log("AcbToutiaomdSplashAd","load splash ad success ");
        }

        @Override
        public void onSplashAdLoadFail(AdError adError) {
            Logger.log("AcbToutiaomdSplashAd","load splash ad error : " + adError.code + ", " + adError.message);
            notifyFailed(AdapterErrors.internalError("ToutiaomdSplash", adError.code + ", " + adError.message));
        }

        @Override
        public void onAdLoadTimeout() {
            Logger.log("AcbToutiaomdSplashAd", "开屏广告加载超时.......");
            notifyFailed(AdapterErrors.internalError("ToutiaomdSplash", "Time out"));
        }
    };

}
