/*
 * A lazily created singleton of the interstitial ad manager. Ads made for a placement are
 * InterstitialAdWrapper, and only FullScreenAdapter results are kept.
 */
package sdk.ads.core.interstitial;

import ads.adapter.BaseAd;
import ads.adapter.FullScreenAdapter;
import app.ad.config.AdType;
import app.ads.sdk.config.AdManager;
import app.ads.sdk.wrapper.AdErrorFactory;
import app.ads.sdk.wrapper.InterstitialAdWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Manager of the interstitial placements; its ads are FullScreenAdapter.
 */
public class InterstitialProvider extends AdManager {
    public static InterstitialProvider instance;

    public static synchronized InterstitialProvider getInstance() {
        if (instance == null) {
            instance = new InterstitialProvider();
        }
        return instance;
    }

    public InterstitialProvider() {
        super(AdType.INTERSTITIAL);
    }

    @Override
    public BaseAd createAd(String placement) {
        // The ad for a placement is an InterstitialAdWrapper built around AdErrorFactory's object
        // for that placement.
        return new InterstitialAdWrapper(AdErrorFactory.create(placement));
    }

    @Override
    public <T extends BaseAd> List<T> filterAds(List<BaseAd> ads) {
        // The raw list lets it be returned as List<T>; input order is kept and every other ad type
        // is dropped.
        List result = new ArrayList<FullScreenAdapter>();
        for (BaseAd ad : ads) {
            if (ad instanceof FullScreenAdapter) {
                result.add(ad);
            }
        }
        return result;
    }
}
