/*
 * Wraps a loaded AdCaffe rewarded video view as an ad of the shared adapter base and forwards its
 * click, show, dismiss and reward callbacks as the matching notifications. Load, failure and
 * no-fill callbacks are ignored, so the only failure this class reports is a throwable during
 * showAd.
 */
package app.adcaffe.reward;

import android.app.Activity;

import com.ad.adcaffe.adview.rewardedvideo.RewardedVideoView;

import ads.adapter.AdapterErrors;
import ads.adapter.AdBase;
import ads.adapter.AdContext;
import app.stats.etl.Logger;

public class AdcaffeRewardedAd extends AdBase {
    public RewardedVideoView rewardedVideoView;

    public AdcaffeRewardedAd(AdContext adContext, RewardedVideoView view) {
        super(adContext);
        rewardedVideoView = view;
        rewardedVideoView.setRewardedvideoAdListener(rewardListener);
    }

    @Override
    public void showAd(Activity activity) {
        Logger.info("AcbAdcaffepandaNativeAd", "show(), rewardedVideoView = " + rewardedVideoView);
        // After doRelease the view is null, so showing a released ad does nothing.
        if (rewardedVideoView == null) {
            return;
        }
        Logger.info("AcbAdcaffepandaNativeAd", "showAd(), rewardedVideoAd.isLoaded() = "
                + rewardedVideoView.isAdLoaded());
        try {
            // An ad that has not finished loading is skipped silently, with no failure notice.
            if (rewardedVideoView.isAdLoaded()) {
                rewardedVideoView.showAd();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Any throwable from the load check or the show call is reported as the adapter error
            // built from code 9.
            notifyAdFailed(AdapterErrors.fromCode(9));
        }
    }

    @Override
    public void doRelease() {
        super.doRelease();
        if (rewardedVideoView != null) {
            rewardedVideoView.release();
            // Clearing the reference makes a second release a no-op.
            rewardedVideoView = null;
        }
    }

    public RewardedVideoView.RewardedvideoAdListener rewardListener = new RewardedVideoView.RewardedvideoAdListener() {

        @Override
        public void onLoaded(RewardedVideoView ad) {
        }

        @Override
        public void onClick(RewardedVideoView ad) {
            Logger.debug("AcbAdcaffepandaNativeAd", "onClick");
            AdcaffeRewardedAd.this.notifyAdClicked();
        }

        @Override
        public void onShow(RewardedVideoView ad) {
            Logger.debug("AcbAdcaffepandaNativeAd", "onShow");
            AdcaffeRewardedAd.this.notifyAdShown();
        }

        @Override
        public void onDismiss(RewardedVideoView ad) {
            Logger.debug("AcbAdcaffepandaNativeAd", "onDismiss");
            AdcaffeRewardedAd.this.notifyAdClosed();
        }

        @Override
        public void onFail(Exception exception) {
        }

        @Override
        public void onReward(RewardedVideoView ad) {
            Logger.debug("AcbAdcaffepandaNativeAd", "onReward");
            AdcaffeRewardedAd.this.notifyRewarded();
        }

        @Override
        public void onNoAdAvailable(RewardedVideoView inter) {
        }
    };
}
