/*
 * Wraps a Kuaishou KsRewardVideoAd as an AdBase. The constructor reads the mute setting and
 * attaches rewardListener, and showAd plays the video with sound set from that setting. The
 * listener then forwards SDK events to the base class's notify methods.
 */
package adapter.kuaishou.rewardvideo;

import android.app.Activity;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;

import ads.adapter.AdBase;
import ads.adapter.AdContext;
import app.stats.etl.AdError2;
import app.stats.etl.ConfigParser;
import app.stats.etl.Logger;

public class KuaishouRewardedVideoAd extends AdBase {
    public KsRewardVideoAd rewardVideoAd;
    /**
     * Read once in the constructor from videoStartMuted, defaulting to true, so later config
     * changes do not affect this instance.
     */
    public boolean isMuted;

    public KuaishouRewardedVideoAd(AdContext context, KsRewardVideoAd rewardVideoAd) {
        super(context);
        this.isMuted = ConfigParser.getBoolean(context.getConfigMap(), true, new String[]{"videoStartMuted"});
        this.rewardVideoAd = rewardVideoAd;
        // rewardListener is set by a field initializer, which Java runs right after super() and
        // before the rest of the constructor body, so it is already non-null here.
        rewardVideoAd.setRewardAdInteractionListener(rewardListener);
    }

    @Override
    public void showAd(Activity activity) {
        if (rewardVideoAd != null) {
            KsVideoPlayConfig config = isMuted ? new KsVideoPlayConfig.Builder().videoSoundEnable(false).build()
                    : new KsVideoPlayConfig.Builder().videoSoundEnable(true).build();
            rewardVideoAd.showRewardVideoAd(activity, config);
        }
    }

    /**
     * Play start counts as shown, page dismissal as closed, and reward verification as rewarded. A
     * play error becomes a failure carrying the SDK code, while play end is only logged.
     */
    public KsRewardVideoAd.RewardAdInteractionListener rewardListener = new KsRewardVideoAd.RewardAdInteractionListener() {
        @Override
        public void onAdClicked() {
            Logger.info("AcbKuaishouRewardedVideoAd", "onAdClicked");
            KuaishouRewardedVideoAd.super.notifyAdClicked();
        }

        @Override
        public void onPageDismiss() {
            Logger.info("AcbKuaishouRewardedVideoAd", "onAdClosed");
            KuaishouRewardedVideoAd.super.notifyAdClosed();
        }

        @Override
        public void onRewardVerify() {
            Logger.info("AcbKuaishouRewardedVideoAd", "onRewarded");
            KuaishouRewardedVideoAd.super.notifyRewarded();
        }

        @Override
        public void onVideoPlayStart() {
            Logger.info("AcbKuaishouRewardedVideoAd", "onAdDisplay");
            KuaishouRewardedVideoAd.super.notifyAdShown();
        }

        @Override
        public void onVideoPlayEnd() {
            Logger.info("AcbKuaishouRewardedVideoAd", "onVideoPlayEnd");
        }

        @Override
        public void onVideoPlayError(int code, int extra) {
            Logger.info("AcbKuaishouRewardedVideoAd", "onVideoPlayError");
            KuaishouRewardedVideoAd.super.notifyAdFailed(new AdError2(code, "AcbKuaishouRewardedVideoAdonVideoPlayError"));
        }
    };

    @Override
    public void doRelease() {
        super.doRelease();
    }
}
