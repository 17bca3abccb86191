/*
 * Wraps a loaded TTRewardVideoAd as an AdBase and turns the SDK's playback and download callbacks
 * into the base class notify calls. The constructor registers both listener fields on the ad and
 * turns on its download bar, and showAd then plays the ad in the given activity. Shown, clicked,
 * closed, failed and rewarded events pass through rewardListener. Only active, finished and
 * installed download events reach AdBase, while idle, paused and failed downloads are just logged.
 */
package adapter.toutiao;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import ads.adapter.AdBase;
import ads.adapter.AdContext;
import ads.adapter.AdapterErrors;
import app.stats.etl.Logger;

public class ToutiaoRewardedVideoAd extends AdBase {

    public ToutiaoRewardedVideoAd(AdContext adContext, TTRewardVideoAd ad) {
        super(adContext);
        // Field initializers run after super returns and before this body, so rewardListener and
        // downloadListener are already built when they are registered here.
        rewardVideoAd = ad;
        rewardVideoAd.setRewardAdInteractionListener(rewardListener);
        rewardVideoAd.setShowDownLoadBar(true);

        rewardVideoAd.setDownloadListener(downloadListener);
    }

    /**
     * There is one instance per wrapper, so its rewarded flag holds across every showing of this
     * ad.
     */
    public TTRewardVideoAd.RewardAdInteractionListener rewardListener = new TTRewardVideoAd.RewardAdInteractionListener() {
        // Completion and verification both grant the reward, but only once
        public boolean rewarded = false;

        @Override
        public void onAdShow() {
            Logger.debug("AcbToutiaoRewardedVideoAd", "onAdShow");
            ToutiaoRewardedVideoAd.this.notifyAdShown();
        }

        @Override
        public void onAdVideoBarClick() {
            Logger.debug("AcbToutiaoRewardedVideoAd", "onAdVideoBarClick");
            ToutiaoRewardedVideoAd.this.notifyAdClicked();
        }

        @Override
        public void onAdClose() {
            Logger.debug("AcbToutiaoRewardedVideoAd", "onAdClose");
            ToutiaoRewardedVideoAd.this.notifyAdClosed();
        }

        @Override
        public void onVideoComplete() {
            Logger.debug("AcbToutiaoRewardedVideoAd", "onVideoComplete");
            // Whichever of onVideoComplete or onRewardVerify arrives first calls notifyRewarded.
            // The later one finds rewarded true and does nothing.
            if ( !rewarded ) {
                rewarded = true;
                ToutiaoRewardedVideoAd.this.notifyRewarded();
            }

        }

        @Override
        public void onVideoError() {
            Logger.debug("AcbToutiaoRewardedVideoAd", "onVideoError");
            ToutiaoRewardedVideoAd.this.notifyAdFailed(AdapterErrors.internalError("Toutiao rewardedvideo", "Video Display Failed"));
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String message) {
            Logger.debug("AcbToutiaoRewardedVideoAd", "onRewardVerify" + rewardVerify +"is"+ code+message);
            if ( !rewarded ) {
                rewarded = true;
                ToutiaoRewardedVideoAd.this.notifyRewarded();
            }
        }

        @Override
        public void onSkippedVideo() {

        }
    };

    public TTRewardVideoAd rewardVideoAd;

    public TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
        @Override
        public void onIdle() {
            Logger.info("AcbToutiaoRewardedVideoAd", "绑定下载监听回调");

        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            Logger.info("AcbToutiaoRewardedVideoAd", "下载中回调");
            // Only the file and app names are forwarded; the byte counts go unused.
            ToutiaoRewardedVideoAd.this.notifyDownloadActive(fileName, appName);
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            Logger.info("AcbToutiaoRewardedVideoAd", "下载暂停回调");

        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            Logger.info("AcbToutiaoRewardedVideoAd", "下载失败回调");

        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            Logger.info("AcbToutiaoRewardedVideoAd", "下载完成回调");
            ToutiaoRewardedVideoAd.this.notifyDownloadFinished(fileName, appName);
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            Logger.info("AcbToutiaoRewardedVideoAd", "安装完成回调");
            ToutiaoRewardedVideoAd.this.notifyAppInstalled(fileName, appName);
        }
    };

    @Override
    public void showAd(Activity activity) {
        // A null ad makes this a no-op, so the caller gets no shown or failed callback in that
        // case.
        if (rewardVideoAd == null ) {
            return;
        }
        rewardVideoAd.showRewardVideoAd(activity);
    }

    @Override
    public void doRelease() {
        // Release only runs the AdBase cleanup, and the listeners stay registered on the SDK ad.
        super.doRelease();
    }
}
