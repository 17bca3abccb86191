/*
 * Answers on and off questions from the remote config, each with a fixed fallback value.
 */
package app.util;

import app.ad.sdk.remote.RemoteConfig;

/**
 * The app's feature switches, read from the config: a feature is on unless
 * Application/FeatureSwitch/&lt;id&gt; is false; real-name verification is on when
 * Application/RealNameSwitch is true.
 */
public final class FeatureSwitch {
    private FeatureSwitch() {
    }

    public static boolean isEnabled(int feature) {
        // The numeric id becomes the last key, e.g. feature 3 reads Application/FeatureSwitch/3,
        // falling back to true.
        return RemoteConfig.getBoolean(true, "Application", "FeatureSwitch", String.valueOf(feature));
    }

    public static boolean isRealNameEnabled() {
        // Falls back to false, so the feature stays off without a config value.
        return RemoteConfig.getBoolean(false, "Application", "RealNameSwitch");
    }
}
