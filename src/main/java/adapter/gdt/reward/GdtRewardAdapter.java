/*
 * Manages reward video loading as a lazily created singleton. onAdapterStarted captures the
 * current activity in a weak reference. It fails the load with a distinct error when there is no
 * activity, no placement id or the request is not allowed, and otherwise posts a LoadTask to the
 * main thread. That task stores the SDK ad both in rewardVideoAd and in adMap under its key.
 * onInstanceShown plays the mapped ad, onInstanceLoaded drops the entry, and the listener's events
 * come back through the static notify helpers.
 */
package adapter.gdt.reward;

import android.app.Activity;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

import h.ads.AdsManager;
import ads.adapter.AdContext;
import ads.adapter.AdUtils;
import ads.adapter.AdapterErrors;
import ads.adapter.AdapterManager2;
import app.stats.etl.AdError2;
import app.stats.etl.AppContext;
import app.stats.etl.Logger;
import app.stats.etl.ThreadManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import net.vallara.ads.adadapter.GdtRewardedVideoAdapter.GdtRewardedVideoAdapter;

public class GdtRewardAdapter extends AdapterManager2 {

    public static GdtRewardAdapter      instance;
    /**
     * Every LoadTask overwrites this, so it holds only the latest ad; per-key lookups use adMap.
     */
    public        RewardVideoAD         rewardVideoAd;
    /**
     * Refreshed on each onAdapterStarted; the weak reference does not keep the activity alive.
     */
    public        WeakReference<Activity> activityRef;
    public        Map<String, RewardVideoAD> adMap = new HashMap<>();

    public static GdtRewardAdapter getInstance() {
        if (instance == null) {
            synchronized (GdtRewardAdapter.class) {
                // The second check inside the lock stops two racing callers from both constructing
                // an instance.
                if (instance == null) {
                    instance = new GdtRewardAdapter();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public void onAdapterLoading(String adKey, Adapter adapter) {
    }

    @Override
    public void onAdapterStarted(String adKey, Adapter adapter) {
        // Throws ClassCastException unless the adapter is a GdtRewardedVideoAdapter.
        GdtRewardedVideoAdapter rewardedVideoAdapter = (GdtRewardedVideoAdapter) adapter;
        final AdContext adContext = rewardedVideoAdapter.getVendorConfigValue();
        activityRef = new WeakReference<Activity>(AdsManager.getInstance().getCurrentActivity());
        Activity activity = activityRef.get();
        if (activity == null) {
            Logger.info("Gdt Interstitial Adapter onLoad() must have activity");
            failLoad(adKey, AdapterErrors.fromCode(23));
            return;
        }
        // LoadTask reads index 0 of the placement ids, so an empty array must fail here.
        if (adContext.getPlacementIds().length <= 0) {
            Logger.warn("Gdt Interstitial Adapter onLoad() must have plamentId");
            failLoad(adKey, AdapterErrors.fromCode(15));
            return;
        }
        if (!AdUtils.isRequestAllowed(AppContext.getContext(), adContext.getRequirements())) {
            failLoad(adKey, AdapterErrors.fromCode(14));
            return;
        }
        ThreadManager.getInstance().getMainHandler().post(new LoadTask(this, adContext, adKey, activity, adapter));
    }

    @Override
    public void onInstanceLoaded(String adKey, AdInstance adInstance) {
        adMap.remove(adKey);
    }

    @Override
    public void onInstanceShown(String adKey, AdInstance adInstance) {
        // Nothing plays when the key has no entry or maps to null.
        if (adMap.containsKey(adKey)) {
            RewardVideoAD rewardvideoAd = adMap.get(adKey);
            if (rewardvideoAd != null) {
                rewardvideoAd.showAD();
            }
        }
    }

    public Activity getActivity() {
        // Throws NullPointerException before any onAdapterStarted has set activityRef, and returns
        // null once the activity is collected.
        return activityRef.get();
    }

    // Static helpers through which LoadTask and RewardListener reach this adapter's state and callbacks.
    public static RewardVideoAD getRewardVideoAd(GdtRewardAdapter adapter) {
        return adapter.rewardVideoAd;
    }

    public static RewardVideoAD setRewardVideoAd(GdtRewardAdapter adapter, RewardVideoAD rewardVideoAd) {
        adapter.rewardVideoAd = rewardVideoAd;
        return rewardVideoAd;
    }

    /**
     * Each helper maps one listener event to one base callback: cached video to showInstance,
     * shown to resumeInstance, reward to pauseInstance, click to closeInstance and close to
     * releaseInstance.
     */
    public static void notifyLoaded(GdtRewardAdapter adapter, String adKey) {
        adapter.showInstance(adKey);
    }

    public static void notifyError(GdtRewardAdapter adapter, String adKey, AdError2 error) {
        adapter.failLoad(adKey, error);
    }

    public static Map<String, RewardVideoAD> getAdMap(GdtRewardAdapter adapter) {
        return adapter.adMap;
    }

    public static void notifyShown(GdtRewardAdapter adapter, String adKey) {
        adapter.resumeInstance(adKey);
    }

    public static void notifyRewarded(GdtRewardAdapter adapter, String adKey) {
        adapter.pauseInstance(adKey);
    }

    public static void notifyClicked(GdtRewardAdapter adapter, String adKey) {
        adapter.closeInstance(adKey);
    }

    public static void notifyClosed(GdtRewardAdapter adapter, String adKey) {
        adapter.releaseInstance(adKey);
    }

}
