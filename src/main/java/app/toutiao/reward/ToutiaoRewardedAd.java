/*
 * Wraps a TTRewardAd as an ad of the shared adapter base. showAd hands the activity and one shared
 * listener to the ad, and the listener turns its callbacks into clicked, shown, rewarded and
 * closed notifications. On show it also records the network placement id and a pre-eCPM value on
 * both the context and this ad. Release destroys the wrapped ad on the ThreadManager handler
 * rather than on the calling thread.
 */
package app.toutiao.reward;

import android.app.Activity;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.reward.TTRewardedAdListener;

import ads.adapter.AdBase;
import ads.adapter.AdContext;
import app.stats.etl.Logger;
import app.stats.etl.ThreadManager;

public class ToutiaoRewardedAd extends AdBase {

    public TTRewardAd rewardAd;

    public ToutiaoRewardedAd(AdContext adContext, TTRewardAd ad) {
        super(adContext);
        rewardAd = ad;
    }

    @Override
    public void showAd(Activity activity) {
        // Does nothing once the posted release task has run.
        if (rewardAd != null) {
            rewardAd.showRewardAd(activity, rewardListener);
        }
    }

    @Override
    public void doRelease() {
        super.doRelease();
        // The null check runs when the posted task executes, so two release calls posted to the
        // same handler destroy the ad only once.
        ThreadManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (rewardAd != null) {
                    rewardAd.destroy();
                    rewardAd = null;
                }
            }
        });
    }

    public TTRewardedAdListener rewardListener = new TTRewardedAdListener() {
        // Verify and completion may both fire; the reward is reported only once
        public boolean rewarded = false;

        @Override
        public void onRewardClick() {
            Logger.debug("AcbToutiaomdRewardedVideoAd", "onRewardClick");
            ToutiaoRewardedAd.this.notifyAdClicked();
        }

        @Override
        public void onRewardVerify(RewardItem rewardItem) {
            Logger.debug("AcbToutiaomdRewardedVideoAd", "onRewardVerify");
            // The flag is never reset, and every showAd call uses this same listener, so showing
            // this object again produces no further reward notice.
            if (!rewarded) {
                rewarded = true;
                ToutiaoRewardedAd.this.notifyRewarded();
            }
        }

        @Override
        public void onSkippedVideo() {

        }

        @Override
        public void onVideoComplete() {
            Logger.debug("AcbToutiaomdRewardedVideoAd", "onVideoComplete");
            if (!rewarded) {
                rewarded = true;
                ToutiaoRewardedAd.this.notifyRewarded();
            }
        }

        @Override
        public void onVideoError() {
            Logger.debug("AcbToutiaomdRewardedVideoAd", "onVideoError");
        }

        @Override
        public void onRewardedAdShow() {
            Logger.debug("AcbToutiaomdRewardedVideoAd", "onRewardedAdShow");
            // The placement id is stored outside the try, so it is recorded even when the eCPM
            // cannot be parsed.
            adContext.setNetworkPlacementId(rewardAd.getAdNetworkRitId());
            try {
                Logger.debug("AcbToutiaomdRewardedVideoAd", "TtmdPlamentId :" + rewardAd.getAdNetworkRitId() + ",PreEcpm" + rewardAd.getPreEcpm());
                // The pre-eCPM string is divided by 100, so "1250" becomes 12.5. A string that
                // does not parse as a float throws, and the exception is swallowed. Both eCPM
                // values are then left unchanged, while the shown notice still goes out.
                adContext.setEcpm(Float.parseFloat(rewardAd.getPreEcpm()) / 100f);
                setEcpm(Float.parseFloat(rewardAd.getPreEcpm()) / 100f);
            } catch (Throwable throwable) {

            }
            ToutiaoRewardedAd.this.notifyAdShown();
        }

        @Override
        public void onRewardedAdClosed() {
            Logger.debug("AcbToutiaomdRewardedVideoAd", "onRewardedAdClosed");
            ToutiaoRewardedAd.this.notifyAdClosed();
        }
    };
}
