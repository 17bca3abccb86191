package app.ads.sdk.wrapper;

import ads.adapter.AdContext;
import ads.adapter.BaseNativeAd;

/**
 * Stand-in native ad of the fake test modes.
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
