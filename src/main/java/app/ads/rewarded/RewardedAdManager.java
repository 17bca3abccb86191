/*
 * Singleton manager for the rewarded-video ad type: it creates RewardedAdWrapper objects for
 * placements, filters mixed lists down to AdBase items and builds RewardedAdLoader instances.
 */
package app.ads.rewarded;

import ads.adapter.AdBase;
import ads.adapter.BaseAd;
import app.ads.sdk.config.AdManager;
import app.ad.config.AdType;
import app.ads.sdk.wrapper.AdErrorFactory;
import app.ads.sdk.wrapper.RewardedAdWrapper;

import java.util.ArrayList;
import java.util.List;

public class RewardedAdManager extends AdManager {
    public RewardedAdManager() {
        super(AdType.REWARDED_VIDEO);
    }

    public static RewardedAdManager instance;

    /**
     * The null check is repeated inside the class lock, so two threads racing on first use create
     * only one manager.
     */
    public static RewardedAdManager getInstance() {
        if (instance == null) {
            synchronized (RewardedAdManager.class) {
                if (instance == null) {
                    instance = new RewardedAdManager();
                }
            }
        }
        return instance;
    }

    @Override
    public BaseAd createAd(String placement) {
        return new RewardedAdWrapper(AdErrorFactory.create(placement));
    }

    @Override
    public <T extends BaseAd> List<T> filterAds(List<BaseAd> ads) {
        // A raw list is returned as the caller's List<T>; entries that are not AdBase are dropped
        // and order is kept.
        List nativeAds = new ArrayList<AdBase>();
        for (BaseAd ad : ads) {
            if (ad instanceof AdBase) {
                nativeAds.add((AdBase) ad);
            }
        }
        return nativeAds;
    }

    public RewardedAdLoader createLoader(String placement) {
        return new RewardedAdLoader(placement);
    }
}
