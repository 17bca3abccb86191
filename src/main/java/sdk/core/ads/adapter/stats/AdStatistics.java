/*
 * Builds analytics parameter maps, either from an ad item's context or from a request's chance and
 * type, adds a count to them and passes each event to EventLogger. getParams and recordRequest
 * each build a new map. report copies that map into an Object-valued map before adding "count", so
 * the caller's map never gains the count entry. formatElapsed produces the seconds strings used
 * alongside these values.
 */
package sdk.core.ads.adapter.stats;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import ads.adapter.AdContext;
import lib.cloud.ads.common.analytics.EventLogger;

/**
 * Counts of the ad pipeline (requests, fills, failures, shows, clicks) reported as analytics
 * events, each with the vendor item's parameters and a count.
 */
public class AdStatistics {

    /**
     * A fresh, modifiable map with the vendor, its type and the placement of the item.
     */
    public static HashMap<String, String> getParams(AdContext adContext) {
        HashMap<String, String> params = new HashMap<>();
        // A null context gives an empty map, so report still logs the event, carrying only its
        // count.
        if (adContext != null) {
            params.put("vendor", adContext.getVendor().getName());
            params.put("vendor_type", adContext.getVendorType());
            params.put("ad_type", adContext.getAdType());
            params.put("placement", adContext.getPlacementId());
        }
        return params;
    }

    public static void report(String event, Map<String, String> params, int count) {
        // The copy widens the values to Object and keeps the caller's map unchanged; a null map
        // becomes an empty one instead of failing.
        Map<String, Object> values = new HashMap<String, Object>(params == null ? new HashMap<String, String>() : params);
        values.put("count", count);
        EventLogger.logEvent(event, values);
    }

    public static void recordLoad(AdContext adContext) {
        report("ad_load", getParams(adContext), 1);
    }

    public static void recordRequest(String adChance, String adType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ad_chance", adChance);
        params.put("ad_type", adType);
        report("ad_chance", params, 1);
    }

    /**
     * Milliseconds as seconds with one decimal, for example 1530 gives "1.5".
     */
    public static String formatElapsed(long millis) {
        // Locale.ENGLISH keeps the decimal separator a dot on every device locale; %.1f rounds to
        // one place, so 1049 gives "1.0".
        return String.format(Locale.ENGLISH, "%.1f", millis / 1000.0);
    }
}
