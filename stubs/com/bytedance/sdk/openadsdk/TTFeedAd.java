// Stand-in for the Pangle (ByteDance open ad) SDK class of this name: only what the tree calls; no network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import standin.ads.StandInAds;

public class TTFeedAd extends TTNativeAd {

    private View adView;

    TTFeedAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    public View getAdView() {
        if (adView == null) {
            adView = StandInAds.view(context, getTitle(), slot.imgAcceptedWidth, slot.imgAcceptedHeight);
        }
        return adView;
    }
}
