/*
 * Maps each ad kind to its placement name, switching to the _Low_ variants for low-value users.
 * Holds the remote ad flags and simple show and click counters. The shared instance reads its
 * flags in its constructor and again on each refresh.
 */
package normetec.ads;

import app.ad.config.AdType;
import app.ad.sdk.config.adapter.AdConfigReader;
import app.ad.sdk.remote.RemoteConfig;
import app.stats.etl.ConfigParser;

/**
 * The game's ad placements (the strategy names of the shipped ad config) and its user-level ad
 * settings. A low-value user (remote config Application/AD/LowUser) gets the "_Low_" placements.
 */
public class AdManager {
    public static final String SPLASH_PLACEMENT = "Splash_Strategy";

    private static final AdManager INSTANCE = new AdManager();

    /**
     * Volatile so values from refresh on one thread are seen by placement lookups on others.
     */
    public volatile boolean lowUser;
    public volatile boolean ecpmEnabled;
    /**
     * Only increased by the synchronized reportShow and reportClick.
     */
    public int showCount;
    public int clickCount;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public static String getSplashPlacement() {
        return SPLASH_PLACEMENT;
    }

    public AdManager() {
        // The shared instance reads the flags when the class loads, possibly before remote config
        // is ready; refresh must run again later for remote values to apply.
        refresh();
    }

    /**
     * Reads the user-level settings again (after the remote config has loaded).
     */
    public void refresh() {
        lowUser = RemoteConfig.getBoolean(false, "Application", "AD", "LowUser");
        ecpmEnabled = RemoteConfig.getBoolean(false, "Application", "AD", "EcpmEnabled");
    }

    public boolean isLowUser() {
        return lowUser;
    }

    public boolean isOverseas() {
        // Always false.
        return false;
    }

    public boolean isEcpmEnabled() {
        return ecpmEnabled;
    }

    public String getRewardedPlacement() {
        // With lowUser true this is Reward_Low_Strategy, otherwise Reward_Strategy; the default
        // and express placements switch the same way.
        return lowUser ? "Reward_Low_Strategy" : "Reward_Strategy";
    }

    public String getDefaultPlacement() {
        return lowUser ? "Express_Low_Strategy" : "Express_Strategy";
    }

    public String getExpressPlacement() {
        return lowUser ? "ExpressWin_Low_Strategy" : "ExpressWin_Strategy";
    }

    public String getNativePlacement() {
        return "Native_Strategy";
    }

    public String getPrimaryPlacement() {
        return "Interstitial_Strategy";
    }

    public String getSecondaryPlacement() {
        return "Interstitial_Low_Strategy";
    }

    /**
     * Same value as the native placement; getRewardId likewise returns the rewarded placement.
     */
    public String getNativeId() {
        return getNativePlacement();
    }

    public String getRewardId() {
        return getRewardedPlacement();
    }

    /**
     * True when the ad config has a waterfall for the splash placement.
     */
    public boolean isSplashReady() {
        // Looks up the splash type's config key, then SPLASH_PLACEMENT, then waterfall, in the
        // current ad config.
        return ConfigParser.getList(AdConfigReader.readConfig(), AdType.SPLASH.getConfigKey(), SPLASH_PLACEMENT, "waterfall") != null;
    }

    public synchronized void reportShow() {
        showCount++;
    }

    public synchronized void reportClick() {
        clickCount++;
    }
}
