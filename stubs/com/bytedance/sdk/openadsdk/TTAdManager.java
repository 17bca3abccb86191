// Stand-in for the Pangle (ByteDance open ad) SDK class of this name: only what the tree calls; no network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
