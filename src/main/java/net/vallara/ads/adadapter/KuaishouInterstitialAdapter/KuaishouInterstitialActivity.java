/*
 * Shows a KuaishouFullscreenAd's draw view full screen with a close button, and reports its show,
 * click and dismiss events back to that ad object. The ad arrives through the static pendingAd
 * field, which onCreate takes over and clears, so each pending ad is bound to one activity
 * instance. The SDK interaction listener forwards clicks and shows, while onDestroy reports the
 * dismissal and releases the ad; the close button only calls finish, which leads to that same
 * onDestroy path.
 */
package net.vallara.ads.adadapter.KuaishouInterstitialAdapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.kwad.sdk.api.KsDrawAd;

import adapter.kuaishou.interstitial.KuaishouFullscreenAd;
import app.stats.etl.Logger;

import net.vallara.ads.adadapter.KuaishouAdapter.R;

public class KuaishouInterstitialActivity extends Activity {
    public static final String TAG = KuaishouInterstitialActivity.class.getSimpleName();
    public KuaishouFullscreenAd fullScreenAd;

    /**
     * Static, so it outlives activity instances; it holds the ad only until the next onCreate
     * consumes it.
     */
    public static KuaishouFullscreenAd pendingAd;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置全屏展示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Window features must be requested before setContentView, which is why this comes ahead
        // of the layout being set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(pendingAd != null){
            this.fullScreenAd = pendingAd;
            pendingAd = null;
        }

        setContentView(R.layout.interstitial_draw_activity);
        FrameLayout interstitialContainer = (FrameLayout) findViewById(R.id.fl_interstitial_container);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Cleared before the ad view is added so the container holds only this ad's view.
        interstitialContainer.removeAllViews();
        // Without a pending ad the activity still opens, with an empty container in which only the
        // close button works.
        if (fullScreenAd != null) {
            fullScreenAd.getDrawAd().setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    Logger.debug(TAG + "onAdClicked");
                    fullScreenAd.reportClick();
                }

                @Override
                public void onAdShow() {
                    Logger.debug(TAG +  "onAdShow");
                    fullScreenAd.reportShow();

                }

                // Video playback events are only logged; only show and click are reported to the
                // ad object.
                @Override
                public void onVideoPlayStart() {
                    Logger.debug(TAG +  "onVideoPlayStart");
                }

                @Override
                public void onVideoPlayPause() {
                    Logger.debug(TAG +  "onVideoPlayPause");

                }

                @Override
                public void onVideoPlayResume() {
                    Logger.debug(TAG +  "onVideoPlayResume");
                }

                @Override
                public void onVideoPlayEnd() {
                    Logger.debug(TAG +  "onVideoPlayEnd");

                }

                @Override
                public void onVideoPlayError() {
                    Logger.debug(TAG +  "onVideoPlayError");
                }
            });
            if (fullScreenAd.getDrawAd() != null) {
                View drawView = fullScreenAd.getDrawAd().getDrawView(this);
                interstitialContainer.addView(drawView);
            }
        }
    }

    @Override
    public void onDestroy() {
        Logger.debug(TAG + "onAdClosed");
        // Dismiss is reported before doRelease while the ad object is still intact; fullScreenAd
        // is then nulled so the released ad cannot be used again.
        if (fullScreenAd != null) {
            fullScreenAd.reportDismiss();
        }
        if (fullScreenAd != null) {
            fullScreenAd.doRelease();
            fullScreenAd = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
