// Stand-in for the Pangle mediation (ByteDance GroMore) SDK class of this name: only what the tree calls; no network.
package com.bytedance.msdk.api;

import java.util.ArrayList;
import java.util.List;

import standin.ads.StandInAds;

public class TTMediationAdSdk {

    static boolean configLoaded;
    private static final List<TTSettingConfigCallback> CALLBACKS = new ArrayList<>();

    TTMediationAdSdk() {
    }

    /** The mediation config counts as loaded once the SDK is initialised (there is no config server). */
    public static synchronized boolean configLoadSuccess() {
        return configLoaded;
    }

    /** Calls back (on the main looper) once the config is loaded: at once if it already is. */
    public static synchronized void registerConfigCallback(TTSettingConfigCallback callback) {
        if (callback == null) {
            return;
        }
        CALLBACKS.add(callback);
        if (configLoaded) {
            fireConfigLoaded();
        }
    }

    static synchronized void fireConfigLoaded() {
        configLoaded = true;
        final List<TTSettingConfigCallback> callbacks = new ArrayList<>(CALLBACKS);
        CALLBACKS.clear();
        for (final TTSettingConfigCallback callback : callbacks) {
            StandInAds.post(new Runnable() {
                @Override
                public void run() {
                    callback.configLoad();
                }
            });
        }
    }
}
