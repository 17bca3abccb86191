/*
 * A native ad whose only override is a fixed title; everything else comes from BaseNativeAd
 * unchanged.
 */
package app.ads.sdk.wrapper;

import ads.adapter.AdContext;
import ads.adapter.BaseNativeAd;

/**
 * The native ad that the ads test modes hand out.
 */
public class NativeAdWrapper extends BaseNativeAd {
    public NativeAdWrapper(AdContext adContext) {
        super(adContext);
    }

    @Override
    public String getTitle() {
        return "Test ad";
    }
}
