/*
 * Lists the ad kinds, each carrying a config key and a type name, and resolves either of those
 * strings back to its constant through one shared lookup table.
 */
package app.ad.config;

import java.util.HashMap;
import java.util.Map;

public enum AdType {
    NATIVE("nativeAds", "NATIVE"),
    EXPRESS("expressAds", "EXPRESS"),
    INTERSTITIAL("interstitialAds", "INTERSTITIAL"),
    REWARDED_VIDEO("rewardedAds", "REWARDEDVIDEO"),
    SPLASH("splashAds", "SPLASH");

    public static final Map<String, AdType> byKey = new HashMap<String, AdType>();
    static {
        for (AdType type : AdType.values()) {
            byKey.put(type.configKey, type);
            byKey.put(type.typeName,type);
        }
    }

    /**
     * Both forms map to the same constant, so "splashAds" and "SPLASH" each give SPLASH; an
     * unknown string gives null.
     */
    public static AdType fromKey(final String name) {
        return byKey.get(name);
    }

    private AdType(String configKey, String typeName) {
        this.configKey = configKey;
        this.typeName = typeName;
    }

    public String configKey;

    public String typeName;

    public String getConfigKey() {
        return configKey;
    }

    public String getTypeName() {
        return typeName;
    }
}
