// Stand-in for the Pangle mediation (ByteDance GroMore) SDK class of this name: only what the tree calls; no network.
package com.bytedance.msdk.api.nativeAd;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;

import java.util.Collections;

import standin.ads.StandInAds;

public class TTUnifiedNativeAd {

    private final Context context;
    private final String adUnitId;

    public TTUnifiedNativeAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void loadAd(final AdSlot slot, final TTNativeAdLoadCallback callback) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    callback.onAdLoadedFial(new AdError(AdError.ERROR_CODE_AD_UNIT_ID_EMPTY, "ad unit id is empty"));
                } else {
                    // Always delivers a list of exactly one ad, while the real SDK returns as many
                    // as it can fill.
                    callback.onAdLoaded(Collections.singletonList(new TTNativeAd(context, adUnitId, slot)));
                }
            }
        });
    }
}
