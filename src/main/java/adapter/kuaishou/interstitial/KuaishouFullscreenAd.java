/*
 * Shows a Kuaishou ad full screen in one of two modes set by the constructor. In video mode the
 * SDK listener maps clicks, page dismissal and video start to handleAdClick, handleAdClose and
 * finishShow, and displayAd plays the ad with sound set by muted. In draw mode displayAd hands
 * this object to KuaishouInterstitialActivity through its static pendingAd field and starts that
 * activity, and events arrive through reportClick, reportShow and reportDismiss. doRelease
 * detaches any listener and drops both ad references.
 */
package adapter.kuaishou.interstitial;

import android.app.Activity;
import android.content.Intent;

import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;

import ads.adapter.AdContext;
import ads.adapter.AdapterErrors;
import ads.adapter.FullScreenAdapter;
import app.stats.etl.ConfigParser;
import app.stats.etl.Logger;

import net.vallara.ads.adadapter.KuaishouInterstitialAdapter.KuaishouInterstitialActivity;

public class KuaishouFullscreenAd extends FullScreenAdapter {
    public KsFullScreenVideoAd fullScreenAd;
    public KsDrawAd drawAd;
    /**
     * Only the video constructor reads this from videoStartMuted; it stays false in draw mode.
     */
    public boolean muted;
    /**
     * Becomes true at video start, and from then on play errors are no longer reported as load
     * failures.
     */
    public boolean videoStarted;

    public KuaishouFullscreenAd(AdContext adContext, KsFullScreenVideoAd ksFullScreenVideoAd) {
        super(adContext);
        this.muted = ConfigParser.getBoolean(adContext.getConfigMap(), true, "videoStartMuted");
        this.fullScreenAd = ksFullScreenVideoAd;
        this.fullScreenAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClicked() {
                Logger.debug("AcbKuaishouInterstitialAd", "onAdClicked");
                KuaishouFullscreenAd.this.handleAdClick();
            }

            @Override
            public void onPageDismiss() {
                Logger.debug("AcbKuaishouInterstitialAd", "onAdDismiss");
                KuaishouFullscreenAd.this.handleAdClose();
            }

            @Override
            public void onSkippedVideo() {
            }

            @Override
            public void onVideoPlayEnd() {
            }

            @Override
            public void onVideoPlayError(int errorCode, int extra) {
                Logger.debug("AcbKuaishouInterstitialAd", "onRenderFail");
                // A play error before the video started becomes an ad error with the SDK code
                // ahead of the suffix; code 5 gives "5#onVideoPlayError". Once the ad was shown,
                // the page's dismissal ends it.
                if (!videoStarted) {
                    KuaishouFullscreenAd.this.onAdLoaded(AdapterErrors.internalError("AcbKuaishouInterstitialAd", errorCode + "#onVideoPlayError"));
                }
            }

            @Override
            public void onVideoPlayStart() {
                Logger.debug("AcbKuaishouInterstitialAd", "onAdShow");
                // Set before finishShow so that any later play error is ignored.
                videoStarted = true;
                KuaishouFullscreenAd.this.finishShow();
            }
        });

    }

    /**
     * Attaches no listener, so draw-mode events come only through the report methods.
     */
    public KuaishouFullscreenAd(AdContext adContext, KsDrawAd ksDrawAd) {
        super(adContext);
        this.drawAd = ksDrawAd;
    }

    @Override
    public void displayAd(Activity activity) {
        // The video ad takes priority, and each constructor sets only one of the two ads.
        if (this.fullScreenAd != null) {
            KsVideoPlayConfig ksVideoPlayConfig = null;
            // Sound is enabled exactly when muted is false.
            if (this.muted) {
                ksVideoPlayConfig = new KsVideoPlayConfig.Builder().videoSoundEnable(false).build();
            } else {
                ksVideoPlayConfig = new KsVideoPlayConfig.Builder().videoSoundEnable(true).build();
            }
            this.fullScreenAd.showFullScreenVideoAd(activity, ksVideoPlayConfig);
        } else if (this.drawAd != null) {
            // The draw ad is handed over to the activity that renders it.
            KuaishouInterstitialActivity.pendingAd = this;
            Intent intent = new Intent(activity, KuaishouInterstitialActivity.class);
            // FLAG_ACTIVITY_NEW_TASK
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    public void reportClick() {
        this.handleAdClick();
    }

    public void reportShow() {
        this.finishShow();
    }

    public void reportDismiss() {
        this.handleAdClose();
    }

    @Override
    public void doRelease() {
        // Unlike the draw adapter, this clears listeners at once on the calling thread, after the
        // base release.
        super.doRelease();
        if (this.fullScreenAd != null) {
            this.fullScreenAd.setFullScreenVideoAdInteractionListener(null);
            this.fullScreenAd = null;
        }
        if (this.drawAd != null) {
            this.drawAd.setAdInteractionListener(null);
            this.drawAd = null;
        }
    }

    public KsDrawAd getDrawAd() {
        // Returns null in video mode and after release.
        if (this.drawAd != null) {
            return this.drawAd;
        }
        return null;
    }
}
