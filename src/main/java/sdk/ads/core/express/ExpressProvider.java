/*
 * A lazily created singleton of the express ad manager. The base AdManager calls createAd for a
 * placement, and filterAds keeps only the ads this strip can show.
 */
package sdk.ads.core.express;

import ads.adapter.BaseAd;
import ads.adapter.BaseNativeAd;
import ads.adapter.ViewAdapter;
import app.ad.config.AdType;
import app.ads.sdk.config.AdManager;
import app.ads.sdk.wrapper.AdErrorFactory;
import app.ads.sdk.wrapper.NativeAdWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Manager of the express placements (the in-game strip); its ads are views (ViewAdapter) or
 * native ads drawn into the strip's layout.
 */
public class ExpressProvider extends AdManager {
    /**
     * Created on the first getInstance; the synchronized getter keeps concurrent first calls from
     * making two.
     */
    public static ExpressProvider instance;

    public static synchronized ExpressProvider getInstance() {
        if (instance == null) {
            instance = new ExpressProvider();
        }
        return instance;
    }

    public ExpressProvider() {
        super(AdType.EXPRESS);
    }

    @Override
    public BaseAd createAd(String placement) {
        // The ad for a placement is a NativeAdWrapper built around AdErrorFactory's object for
        // that placement.
        return new NativeAdWrapper(AdErrorFactory.create(placement));
    }

    @Override
    public <T extends BaseAd> List<T> filterAds(List<BaseAd> ads) {
        // The raw list lets the result be returned as List<T>, so the caller's T must fit both
        // kinds kept. The input order is preserved, and other ad types are dropped.
        List result = new ArrayList<BaseAd>();
        for (BaseAd ad : ads) {
            if (ad instanceof ViewAdapter || ad instanceof BaseNativeAd) {
                result.add(ad);
            }
        }
        return result;
    }
}
