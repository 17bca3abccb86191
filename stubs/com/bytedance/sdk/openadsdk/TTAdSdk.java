// Stand-in for the Pangle (ByteDance open ad) SDK class of this name: only what the tree calls; no network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public final class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    /** Succeeds with an app id; without one it fails as the SDK does, by throwing. */
    public static TTAdManager init(Context context, TTAdConfig config) {
        if (context == null || config == null || TextUtils.isEmpty(config.getAppId())) {
            throw new IllegalArgumentException("TTAdSdk.init: app id is empty");
        }
        return MANAGER;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
