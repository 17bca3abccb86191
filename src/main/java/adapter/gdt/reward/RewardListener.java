/*
 * Forwards reward video SDK callbacks to the GdtRewardAdapter static helpers, always passing the
 * adapter and ad key of the LoadTask that created this listener. onADLoad only logs, so readiness
 * is reported from onVideoCached. onADExpose and onVideoComplete do nothing.
 */
package adapter.gdt.reward;

import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import ads.adapter.AdapterErrors;
import app.stats.etl.Logger;

import java.util.Map;

public class RewardListener implements RewardVideoADListener {

	public final LoadTask loadTask;

	public RewardListener(LoadTask loadTask) {
		this.loadTask = loadTask;
	}

	@Override
	public void onADLoad() {
		Logger.info("AcbGdtRewardAd", "onADLoad");
	}

	@Override
	public void onVideoCached() {
		Logger.info("AcbGdtRewardAd", "onVideoCached");
		// The load counts as done only after the video is cached, which triggers showInstance on
		// the adapter.
		GdtRewardAdapter.notifyLoaded(loadTask.gdtAdapter, loadTask.adKey);
	}

	@Override
	public void onADShow() {
		Logger.info("AcbGdtRewardAd", "onAdDisplayed");
		GdtRewardAdapter.notifyShown(loadTask.gdtAdapter, loadTask.adKey);
	}
	
	@Override
	public void onADExpose() {

	}

	@Override
	public void onReward(Map<String, Object> map) {
		Logger.info("AcbGdtRewardAd", "onAdRewarded");
		GdtRewardAdapter.notifyRewarded(loadTask.gdtAdapter, loadTask.adKey);
	}

	@Override
	public void onADClick() {
		Logger.info("AcbGdtRewardAd", "onAdClicked");
		GdtRewardAdapter.notifyClicked(loadTask.gdtAdapter, loadTask.adKey);
	}

	@Override
	public void onVideoComplete() {

	}

	@Override
	public void onADClose() {
		Logger.info("AcbGdtRewardAd", "onAdClosed");
		GdtRewardAdapter.notifyClosed(loadTask.gdtAdapter, loadTask.adKey);
	}

	@Override
	public void onError(AdError adError) {
		// A null error still yields a message; code 5 with message x gives "Gdt Error code 5 Error
		// msg x".
		String errMsg = adError == null ? "Gdt Error null" : "Gdt Error code " + adError.getErrorCode() + " Error msg " + adError.getErrorMsg();
		GdtRewardAdapter.notifyError(loadTask.gdtAdapter, loadTask.adKey, AdapterErrors.internalError("GdtRewardedVideo", errMsg));
	}


}
