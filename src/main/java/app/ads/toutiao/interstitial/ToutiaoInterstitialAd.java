/*
 * Full-screen adapter for two vendor ad kinds, an interstitial or a full-screen video, one set per
 * constructor. displayAd checks the activity and the ad, then reads an ad type string from the
 * vendor config through ConfigParser. Four interstitial type values use the interstitial ad, and
 * any other value uses the full-screen video. On show, each listener records the network placement
 * id and eCPM before calling finishShow. Clicks and closes go to handleAdClick and handleAdClose.
 * doRelease posts destruction of whichever ads exist to the ThreadManager handler.
 */
package app.ads.toutiao.interstitial;

import android.app.Activity;

import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdListener;
import com.bytedance.msdk.api.interstitial.TTInterstitialAd;
import com.bytedance.msdk.api.interstitial.TTInterstitialAdListener;

import ads.adapter.AdContext;
import ads.adapter.AdapterErrors;
import ads.adapter.FullScreenAdapter;
import app.stats.etl.ConfigParser;
import app.stats.etl.Logger;
import app.stats.etl.ThreadManager;

public class ToutiaoInterstitialAd extends FullScreenAdapter {
    public TTInterstitialAd interstitialAd;
    public TTFullVideoAd fullVideoAd;
    public Activity activity;

    public ToutiaoInterstitialAd(AdContext context, TTInterstitialAd interstitialAd) {
        super(context);
        this.interstitialAd = interstitialAd;
    }

    public ToutiaoInterstitialAd(AdContext context, TTFullVideoAd fullVideoAd) {
        super(context);
        this.fullVideoAd = fullVideoAd;
    }

    @Override
    public void displayAd(Activity activity) {
        // Stored so the activity can be used to show the ad and cleared again in doRelease.
        this.activity = activity;

        // Problems before showing are reported through onAdLoaded as internal errors, and nothing
        // is shown.
        if (this.activity == null) {
            onAdLoaded(AdapterErrors.internalError("AcbToutiaomdInterstitialAd", "Host activity should not be null"));
        } else {
            if (interstitialAd == null && fullVideoAd == null) {
                onAdLoaded(AdapterErrors.internalError("AcbToutiaomdInterstitialAd", "Ad is null"));
            } else {
                String adType = ConfigParser.getString(getVendorConfig().getConfigMap(), "interstitial", new String[]{"videoAdType"});

                // For example "interstitial2x3" takes the interstitial path, and any other string
                // calls showFullAd. Each path needs the matching ad object from its constructor.
                if (adType.equals("interstitial") || adType.equals("interstitial1x1") ||
                        adType.equals("interstitial2x3") || adType.equals("interstitial3x2")) {
                    // The listener is set just before showing, so show, click and close events
                    // from this ad reach the adapter.
                    interstitialAd.setTTAdInterstitialListener(interstitialListener);
                    interstitialAd.showAd(this.activity);
                } else {
                    fullVideoAd.showFullAd(this.activity, fullVideoListener);
                }
            }
        }
    }

    public TTInterstitialAdListener interstitialListener = new TTInterstitialAdListener() {
        @Override
        public void onInterstitialShow() {
            Logger.debug("AcbToutiaomdInterstitialAd", "onInterstitialShow");
            try {
                // The pre-eCPM string is parsed and divided by 100, so "250" becomes 2.5, and the
                // result is stored on both the vendor config and the adapter. A parse failure is
                // swallowed.
                vendorConfig.setNetworkPlacementId(interstitialAd.getAdNetworkRitId());
                Logger.debug("AcbToutiaomdInterstitialAd","TtmdPlamentId :" + interstitialAd.getAdNetworkRitId() +
                        ",PreEcpm" + interstitialAd.getPreEcpm());
                vendorConfig.setEcpm(Float.parseFloat(interstitialAd.getPreEcpm()) / 100.0f);
                setEcpm(Float.parseFloat(interstitialAd.getPreEcpm()) / 100.0f);
            } catch (Throwable e) {}
            // Called outside the try, so the show finishes even when the id or eCPM cannot be
            // read.
            finishShow();
        }

        @Override
        public void onInterstitialClosed() {
            Logger.debug("AcbToutiaomdInterstitialAd", "onInterstitialClosed");
            handleAdClose();
        }

        @Override
        public void onInterstitialAdClick() {
            Logger.debug("AcbToutiaomdInterstitialAd", "onInterstitialAdClick");
            handleAdClick();
        }

        @Override
        public void onAdLeftApplication() {
            Logger.debug("AcbToutiaomdInterstitialAd", "onAdLeftApplication");
        }

        @Override
        public void onAdOpened() {
            Logger.debug("AcbToutiaomdInterstitialAd", "onAdOpened");
        }
    };

    public TTFullVideoAdListener fullVideoListener = new TTFullVideoAdListener() {
        @Override
        public void onFullVideoAdShow() {
            Logger.debug("AcbToutiaomdInterstitialAd", "onFullVideoAdShow");
            // The same conversion as the interstitial path, for example "250" becomes 2.5, but
            // here the placement id is set before the try block.
            vendorConfig.setNetworkPlacementId(fullVideoAd.getAdNetworkRitId());
            try {
                Logger.debug("AcbToutiaomdInterstitialAd","TtmdPlamentId :" + fullVideoAd.getAdNetworkRitId() +
                        ",PreEcpm" + fullVideoAd.getPreEcpm());
                vendorConfig.setEcpm(Float.parseFloat(fullVideoAd.getPreEcpm()) / 100.0f);
                setEcpm(Float.parseFloat(fullVideoAd.getPreEcpm()) / 100.0f);
            } catch (Throwable e) {}
            finishShow();
        }

        @Override
        public void onFullVideoAdClick() {
            Logger.debug("AcbToutiaomdInterstitialAd", "onFullVideoAdClick");
            handleAdClick();
        }

        @Override
        public void onFullVideoAdClosed() {
            Logger.debug("AcbToutiaomdInterstitialAd", "onFullVideoAdClosed");
            handleAdClose();
        }

        // Video completion, error and skip are only logged; the close is reported only by
        // onFullVideoAdClosed.
        @Override
        public void onVideoComplete() {
            Logger.debug("AcbToutiaomdInterstitialAd", "onVideoComplete");
        }

        @Override
        public void onVideoError() {
            Logger.debug("AcbToutiaomdInterstitialAd", "onVideoError");
        }

        @Override
        public void onSkippedVideo() {
            Logger.debug("AcbToutiaomdInterstitialAd", "onSkippedVideo");
        }
    };

    @Override
    public void doRelease() {
        super.doRelease();
        // Runs later on the ThreadManager handler. Each non-null ad is destroyed and the activity
        // reference is dropped, but the ad fields keep their references.
        ThreadManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                }
                if (fullVideoAd != null) {
                    fullVideoAd.destroy();
                }
                activity = null;
            }
        });
    }
}
