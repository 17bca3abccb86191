/*
 * Singleton manager for the native ad type: it builds native wrappers for placements, filters
 * mixed ad lists down to native ads and tracks a set of registered adapter classes. NativeAdLoader
 * instances get their adapter through createAdFor, inherited here.
 */
package app.ads.nativeloader;

import android.content.Context;

import ads.adapter.BaseAd;
import ads.adapter.BaseNativeAd;
import app.ad.config.Ad2;
import app.ads.sdk.config.AdManager;
import app.ad.config.AdType;
import app.stats.etl.AppContext;
import app.ads.sdk.wrapper.AdErrorFactory;
import app.ads.sdk.wrapper.NativeAdWrapper;

import java.util.ArrayList;
import java.util.List;

public class NativeAdManager extends AdManager {
    public static NativeAdManager instance;
    public static Class[] adapterClasses;

    public static synchronized NativeAdManager getInstance() {
        if (instance == null) {
            instance = new NativeAdManager();
        }
        return instance;
    }

    public NativeAdManager() {
        super(AdType.NATIVE);
    }

    @Override
    public BaseAd createAd(String placement) {
        return new NativeAdWrapper(AdErrorFactory.create(placement));
    }

    @Override
    public <T extends BaseAd> List<T> filterAds(List<BaseAd> ads) {
        // A raw list lets it be returned as the caller's List<T>; order is kept and anything that
        // isn't a BaseNativeAd is dropped, so three ads with one native among them give a
        // one-element list.
        List nativeAds = new ArrayList<BaseNativeAd>();
        for (BaseAd ad : ads) {
            if (ad instanceof BaseNativeAd) {
                nativeAds.add((BaseNativeAd) ad);
            }
        }
        return nativeAds;
    }

    public void setAdapterClasses(Class ...classes){
        adapterClasses = classes;
    }

    public Ad2 getStandbyAdapter() {
        Context context = AppContext.getContext();
        String placementId = "AcbAdsNativeStandby";
        return createAdFor(context, placementId);
    }

    /**
     * Matches fully qualified names from Class.getName, and returns false until setAdapterClasses
     * has run; the array is static, so every instance shares it.
     */
    public boolean isAdapterRegistered(String cls) {
        if(adapterClasses == null) {
            return false;
        }
        List<String> list = new ArrayList<String>();
        for(Class c: adapterClasses) {
            list.add(c.getName());
        }
        return list.contains(cls);
    }

    public NativeAdLoader createLoader(String placement) {
        return new NativeAdLoader(placement);
    }

}
