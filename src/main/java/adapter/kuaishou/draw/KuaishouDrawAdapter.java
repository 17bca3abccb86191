/*
 * Adapts a Kuaishou draw ad into a view-based ad. The constructor attaches an interaction listener
 * that turns clicks into handleAdClick and shows into reportAdShown, while the video play events
 * are only logged. createView asks the draw ad for its view. doRelease runs the base release
 * before clearing the listener and the reference on the main thread.
 */
package adapter.kuaishou.draw;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.kwad.sdk.api.KsDrawAd;

import ads.adapter.AdContext;
import ads.adapter.ViewAdapter;
import app.stats.etl.Logger;

public class KuaishouDrawAdapter extends ViewAdapter {

    /**
     * The posted release task sets this to null, and createView returns null from then on.
     */
    public KsDrawAd drawAd;

    /**
     * ksDrawAd must not be null, since the listener is attached to it at once.
     */
    public KuaishouDrawAdapter(AdContext adContext, KsDrawAd ksDrawAd) {
        super(adContext);
        this.drawAd = ksDrawAd;
        this.drawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                Logger.info("AcbKuaishouBannerAdonAdClicked");
                KuaishouDrawAdapter.this.handleAdClick();
            }

            @Override
            public void onAdShow() {
                Logger.info("AcbKuaishouBannerAdonAdShow");
                KuaishouDrawAdapter.this.reportAdShown();
            }

            @Override
            public void onVideoPlayEnd() {
                Logger.info("AcbKuaishouBannerAdonVideoPlayEnd");
            }

            @Override
            public void onVideoPlayError() {
                Logger.info("AcbKuaishouBannerAdonVideoPlayError");
            }

            @Override
            public void onVideoPlayPause() {
                Logger.info("AcbKuaishouBannerAdonVideoPlayPause");
            }

            @Override
            public void onVideoPlayResume() {
                Logger.info("AcbKuaishouBannerAdonVideoPlayResume");
            }

            @Override
            public void onVideoPlayStart() {
                Logger.info("AcbKuaishouBannerAdonVideoPlayStart");
            }
        });
    }



    @Override
    public void doRelease() {
        super.doRelease();
        // The clearing runs later on the main looper, so drawAd stays set until the posted task
        // executes; the null check covers a second release.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (KuaishouDrawAdapter.this.drawAd != null) {
                    KuaishouDrawAdapter.this.drawAd.setAdInteractionListener(null);
                    KuaishouDrawAdapter.this.drawAd = null;
                }
            }
        });
    }

    @Override
    public View createView(final Context context) {
        if (this.drawAd != null) {
            return this.drawAd.getDrawView(context);
        } else {
            return null;
        }
    }
}
