// Stand-in for the Kuaishou ad SDK class of this name: only what the tree calls; no network.
package com.kwad.sdk.api;

import android.content.Context;
import android.text.TextUtils;

public final class KsAdSDK {

    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    private KsAdSDK() {
    }

    /** True (initialised) with an app id; false without one. */
    public static boolean init(Context context, SdkConfig config) {
        return context != null && config != null && !TextUtils.isEmpty(config.appId);
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
