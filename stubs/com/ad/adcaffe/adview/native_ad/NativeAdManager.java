// Stand-in for the Adcaffe ad service SDK class of this name (the parts the tree lacks): only what the tree calls; no network.
package com.ad.adcaffe.adview.native_ad;

public class NativeAdManager {

    public interface NativeAdListener {
        void onAdLoaded(AdCaffeNativeAd ad);

        void onFail(Exception e);

        void onNoAdAvailable();

        void onShow();

        void onAdClick();
    }
}
