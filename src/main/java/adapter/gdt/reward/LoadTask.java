/*
 * Builds the SDK reward ad on the main thread for the first placement id, registers it on the
 * adapter and under adKey in adMap, then starts loading. Its RewardListener keeps this task so
 * that events go back to that adapter and key.
 */
package adapter.gdt.reward;

import android.app.Activity;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

import ads.adapter.AdAdapter;
import ads.adapter.AdContext;
import ads.adapter.AdapterManager2;
import app.stats.etl.ConfigParser;

public class LoadTask implements Runnable {
	public final GdtRewardAdapter    gdtAdapter;
	public final AdContext           adContext;
	public final String              adKey;
	public final Activity            activity;
	public final AdapterManager2.Adapter adapter;
	
	public LoadTask(GdtRewardAdapter adtAdapter, AdContext adContext, String adKey, Activity activity, AdapterManager2.Adapter adapter) {
		this.gdtAdapter = adtAdapter;
		this.adContext = adContext;
		this.adKey = adKey;
		this.activity = activity;
		this.adapter = adapter;
	}
	
	@Override
	public void run() {
		boolean muted = ConfigParser.getBoolean(adContext.getConfigMap(), true, "videoStartMuted");
		RewardListener listener = new RewardListener(this);
		// A muted start creates the ad with its volume turned off.
		if (muted) {
			GdtRewardAdapter.setRewardVideoAd(gdtAdapter, new RewardVideoAD(activity , adContext.getPlacementIds()[0], listener, false));
		} else {
			GdtRewardAdapter.setRewardVideoAd(gdtAdapter, new RewardVideoAD(activity , adContext.getPlacementIds()[0], listener));
		}
		((AdAdapter)adapter).onBidWon();
		// The ad is mapped before loadAD, so the entry exists for onInstanceShown once loading
		// finishes.
		GdtRewardAdapter.getAdMap(gdtAdapter).put(adKey, GdtRewardAdapter.getRewardVideoAd(gdtAdapter));
		GdtRewardAdapter.getRewardVideoAd(gdtAdapter).loadAD();
	}
}
