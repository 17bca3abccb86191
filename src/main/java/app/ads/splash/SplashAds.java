/*
 * Entry point for showing a splash ad. showSplash may refresh the ad config, records the request,
 * builds the placement's SlotConfig and starts a SplashAdLoader with the static title and
 * description text. createSplashRequest also stores the adAdapter section of the config in a
 * static field.
 */
package app.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import app.ad.sdk.config.adapter.AdConfigReader;
import sdk.core.ads.adapter.stats.AdStatistics;
import app.ad.config.AdType;
import app.ad.config.NetworkUtils;
import app.ad.config.SlotConfig;
import app.stats.etl.ConfigParser;

import java.util.Map;

public class SplashAds {
    public static Map<String, ?> adapterConfig;
    public static String adUnitKey;
    public static String adUnitSecret;

    public static SlotConfig createSplashRequest(String placement) {
        Map headers = AdConfigReader.readConfig();
        Map cfg = ConfigParser.getMap(headers, AdType.SPLASH.getConfigKey(), placement);
        // Side effect: getAdapterConfig returns null until this has run once, and each request
        // overwrites the stored map.
        adapterConfig = ConfigParser.getMap(headers, "adAdapter");
        return SlotConfig.create(AdType.SPLASH.getTypeName(), placement, cfg);
    }

    public static Map<String, ?> getAdapterConfig() {
        return adapterConfig;
    }

    public static void showSplash(Activity activity, ViewGroup container, String placement,
                                  String adChance, SplashListener listener) {
        if(NetworkUtils.isAlwaysTrue()) {
            AdConfigReader.refresh();
        }
        AdStatistics.recordRequest(adChance, AdType.SPLASH.getTypeName());
        SlotConfig adData = createSplashRequest(placement);
        SplashAdLoader loader = new SplashAdLoader(activity, adChance, container, adData, listener);
        // adUnitKey and adUnitSecret are passed in as the loader's title and description.
        loader.setAdText(adUnitKey, adUnitSecret);
        loader.start();
    }
}
