/*
 * Wraps one reward ad instance, keyed by its first placement id, for the shared GdtRewardAdapter.
 * showAd registers it with the adapter, and doRelease unregisters it before the base release.
 * show, dismiss, click and pause raise base notifications, and pause is the hook that reports the
 * reward.
 */
package adapter.gdt.reward;

import android.app.Activity;

import ads.adapter.AdBase;
import ads.adapter.AdContext;
import ads.adapter.AdapterManager2;

public class GdtRewardAdWrapper extends AdBase implements AdapterManager2.AdInstance {
	
	public GdtRewardAdWrapper(AdContext adContext) {
		super(adContext);
	}
	
	@Override
	public void show() {
		notifyAdShown();
	}
	
	@Override
	public void showAd(Activity activity) {
		GdtRewardAdapter.getInstance().onInstanceReady(adContext.getPlacementIds()[0], this);
	}
	
	@Override
	public void dismiss() {
		notifyAdClosed();
	}
	
	@Override
	public void click() {
		notifyAdClicked();
	}
	
	@Override
	public void doRelease() {
		GdtRewardAdapter.getInstance().removeInstance(adContext.getPlacementIds()[0], this);
		super.doRelease();
	}
	
	@Override
	public void pause() {
		notifyRewarded();
	}
	
	@Override
	public Activity getLoadActivity() {
	
		return GdtRewardAdapter.getInstance().getActivity();
	}
}
