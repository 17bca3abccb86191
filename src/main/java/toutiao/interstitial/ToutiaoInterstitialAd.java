/*
 * Wraps either a loaded Toutiao full-screen video ad or a native express ad as a full-screen
 * adapter, and turns their SDK callbacks into the adapter's finishShow, handleAdClick and
 * handleAdClose steps. The video constructor attaches its interaction listener at once. For an
 * express ad, renderAd lets a caller render it and learn the outcome through runnables. displayAd
 * then chooses which object to show from the vendor config's videoAdType and installs the listener
 * that reports to the adapter. doRelease destroys the express ad.
 */
package toutiao.interstitial;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import ads.adapter.AdContext;
import ads.adapter.AdapterErrors;
import ads.adapter.FullScreenAdapter;

import app.stats.etl.AdError2;
import app.stats.etl.ConfigParser;
import app.stats.etl.Logger;

public class ToutiaoInterstitialAd extends FullScreenAdapter
{

    /**
     * Each constructor sets exactly one of these two fields and leaves the other null; renderAd
     * and displayAd check for that null.
     */
    public TTFullScreenVideoAd fullScreenVideoAd;
    public TTNativeExpressAd expressAd;

    public ToutiaoInterstitialAd(AdContext context, TTFullScreenVideoAd ad)
    {
        super(context);
        fullScreenVideoAd = ad;

        // Attached at construction because displayAd only calls showFullScreenVideoAd for this
        // kind of ad and never installs a listener for it.
        fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener()
        {

            @Override
            public void onAdClose()
            {
                Logger.debug("AcbToutiaoInterstitialAd", "onAdClose");
                handleAdClose();
            }

            @Override
            public void onAdShow()
            {
                Logger.debug("AcbToutiaoInterstitialAd", "onAdShow");
                // The adapter's show step completes when the SDK reports the show, not when
                // displayAd returns.
                finishShow();
            }

            @Override
            public void onAdVideoBarClick()
            {
                Logger.debug("AcbToutiaoInterstitialAd", "onAdVideoBarClick");
                handleAdClick();
            }

            @Override
            public void onSkippedVideo()
            {
                // Skipping or finishing the video is only logged; closing is reported separately
                // through onAdClose.
                Logger.debug("AcbToutiaoInterstitialAd", "onSkippedVideo");

            }

            @Override
            public void onVideoComplete()
            {
                Logger.debug("AcbToutiaoInterstitialAd", "onVideoComplete");

            }
        });
    }

    public ToutiaoInterstitialAd(AdContext context, TTNativeExpressAd ad)
    {
        super(context);
        expressAd = ad;
    }


    /**
     * Either runnable may be null. An adapter built around a video ad has no express ad, so it
     * fails at once without rendering.
     */
    public void renderAd(final Runnable onSuccess, final Runnable onFail)
    {
        if(expressAd==null){
            if(onFail != null){
                onFail.run();
            }
           return;
        }
        // This listener only logs clicks, shows and dismissal, and passes the render result to the
        // runnables. displayAd later replaces it with one that reports events to the adapter.
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Logger.debug("AcbToutiaoInterstitialAd", "onAdClicked");
            }

            @Override
            public void onAdShow(View view, int type) {
                Logger.debug("AcbToutiaoInterstitialAd", "onAdShow");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Logger.debug("AcbToutiaoInterstitialAd", "onRenderFail");
                if(onFail != null){
                    onFail.run();
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Logger.debug("AcbToutiaoInterstitialAd", "onRenderSuccess");
                if(onSuccess != null){
                    onSuccess.run();
                }
            }

            @Override
            public void onAdDismiss() {
                Logger.debug("AcbToutiaoInterstitialAd", "onAdDismiss");
            }
        });

        // The render result comes back through onRenderSuccess or onRenderFail on the listener set
        // just above.
        expressAd.render();
    }

    @Override
    public void displayAd(Activity activity)
    {
        AdError2 error = null;
        // A missing activity is reported as an internal error through onAdLoaded rather than
        // thrown.
        if (null == activity)
        {
            error = AdapterErrors.internalError("AcbToutiaoInterstitialAd", "Host activity should not be null");
            onAdLoaded(error);
            return;
        }

        // Reads the videoAdType entry under the interstitial section of this vendor's config map.
        String videoAdType = ConfigParser.getString(getVendorConfig().getConfigMap(), "interstitial", new String[]{"videoAdType"});

        // Interstitial layouts show the express ad, any other type shows the full screen video ad
        if (videoAdType.equals("interstitial") || videoAdType.equals("interstitial2x3") || videoAdType.equals("interstitial1x1") || videoAdType.equals("interstitial3x2")) {
            // If the type names an interstitial layout but only a video ad exists, control falls
            // through to the null-ad error instead of showing the video.
            if(expressAd != null) {
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Logger.debug("AcbToutiaoInterstitialAd", "onAdClicked");
                        handleAdClick();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Logger.debug("AcbToutiaoInterstitialAd", "onAdShow");
                        finishShow();
                    }

                    // Render outcomes are ignored here, because this listener only reports clicks,
                    // shows and dismissal.
                    @Override
                    public void onRenderFail(View view, String msg, int code) {

                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {

                    }

                    @Override
                    public void onAdDismiss() {
                        Logger.debug("AcbToutiaoInterstitialAd", "onAdDismiss");
                        handleAdClose();
                    }
                });
                expressAd.showInteractionExpressAd(activity);
                return;
            }
        } else if (fullScreenVideoAd != null) {
            fullScreenVideoAd.showFullScreenVideoAd(activity);
            return;
        }
        // Reached when the kind of ad chosen above is missing; like the null-activity case, the
        // failure goes out through onAdLoaded.
        error = AdapterErrors.internalError("AcbToutiaoInterstitialAd", "Ad is null");
        onAdLoaded(error);
    }

    @Override
    public void doRelease()
    {
        super.doRelease();
        // Only the express ad is destroyed; the video ad gets no explicit release here.
        if(expressAd!=null){
            expressAd.destroy();
        }
    }
}
