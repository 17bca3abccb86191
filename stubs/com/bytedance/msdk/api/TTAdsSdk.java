// Stand-in for the Pangle mediation (ByteDance GroMore) SDK class of this name: only what the tree calls; no network.
// The tree reaches configLoadSuccess / registerConfigCallback through both names; TTAdsSdk inherits them.
package com.bytedance.msdk.api;

import android.content.Context;
import android.text.TextUtils;

public class TTAdsSdk extends TTMediationAdSdk {

    private TTAdsSdk() {
    }

    /** Succeeds with an app id (and loads the mediation config); without one it throws. */
    public static void initialize(Context context, TTAdConfig config) {
        if (context == null || config == null || TextUtils.isEmpty(config.getAppId())) {
            throw new IllegalArgumentException("TTAdsSdk.initialize: app id is empty");
        }
        fireConfigLoaded();
    }
}
