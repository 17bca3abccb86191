/*
 * Picks the interstitial placement from the user's low-value flag and keeps a one-ad pool of it
 * loading. showInterstitial takes a ready ad, refills the pool at once, then shows the ad.
 * showImageInterstitial does the same with the native pool. Everything is gated by
 * interstitialEnabled, which refresh re-reads from remote config.
 */
package normetec.ad;

import android.app.Activity;

import java.util.List;

import ad.interstitial.nativead.NativeInterstitialAd;
import ads.adapter.BaseNativeAd;
import ads.adapter.FullScreenAdapter;
import app.ad.sdk.remote.RemoteConfig;
import app.ads.nativeloader.NativeAdManager;
import normetec.ads.AdManager;
import sdk.ads.core.interstitial.InterstitialProvider;

/**
 * The game's interstitials: shows a ready interstitial of the user's placement (or a ready native
 * ad as an interstitial) and keeps the next one loading. Switched by remote config
 * Application/AD/InterstitialEnabled.
 */
public class AdConfig {
    private static final AdConfig INSTANCE = new AdConfig();

    /**
     * Volatile so a refresh on one thread is seen by show calls on another; true until the first
     * refresh.
     */
    public volatile boolean interstitialEnabled = true;
    public int reportCount;

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    public String getPlacement() {
        AdManager manager = AdManager.getInstance();
        // A low-value user gets the secondary placement, Interstitial_Low_Strategy; everyone else
        // gets Interstitial_Strategy.
        return manager.isLowUser() ? manager.getSecondaryPlacement() : manager.getPrimaryPlacement();
    }

    public void refresh() {
        interstitialEnabled = RemoteConfig.getBoolean(true, "Application", "AD", "InterstitialEnabled");
        // Loading right after the switch is read means enabling it remotely starts a load straight
        // away.
        load();
    }

    /**
     * Keeps one interstitial of the user's placement ready.
     */
    public void load() {
        if (interstitialEnabled) {
            InterstitialProvider.getInstance().preload(1, getPlacement());
        }
    }

    public boolean canShow() {
        return interstitialEnabled;
    }

    /**
     * Shows a ready interstitial for the ad chance (the game moment), muted or not; returns false
     * when none is ready.
     */
    public boolean showInterstitial(Activity activity, String adChance, boolean muted) {
        if (!interstitialEnabled || activity == null) {
            return false;
        }
        // Takes at most one ready ad; load() then refills the pool whether or not one was found,
        // so the next chance has an ad on the way.
        List<FullScreenAdapter> ads = InterstitialProvider.getInstance().fetchAds(getPlacement(), 1);
        load();
        if (ads.isEmpty()) {
            return false;
        }
        ads.get(0).showAdWithMute(activity, adChance, muted);
        return true;
    }

    /**
     * Shows a ready native ad as a full-screen interstitial.
     */
    public boolean showImageInterstitial(Activity activity, String adChance) {
        if (!interstitialEnabled || activity == null) {
            return false;
        }
        String placement = AdManager.getInstance().getNativePlacement();
        List<BaseNativeAd> ads = NativeAdManager.getInstance().fetchAds(placement, 1);
        // Refills the native pool before the empty check, so a miss still starts a load for next
        // time.
        NativeAdManager.getInstance().preload(1, placement);
        if (ads.isEmpty()) {
            return false;
        }
        // The native ad is wrapped with its own vendor config so it can be shown full screen.
        new NativeInterstitialAd(ads.get(0).getVendorConfig(), ads.get(0)).showAdWithPlacement(activity, adChance);
        return true;
    }
}
