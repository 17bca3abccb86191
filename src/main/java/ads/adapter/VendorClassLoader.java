/*
 * Resolves a vendor type string such as "FOOBANNER" to an adapter class through reflection. The
 * type is split into a vendor name and a format token, the name is capitalized and joined with
 * that token's suffix into a class name, and Class.forName loads it. Class names built this way
 * are cached by trimmed type. Every failure along the way ends as null from classForVendorType.
 */
package ads.adapter;

import android.text.TextUtils;
import android.util.Pair;

import app.stats.etl.Logger;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class VendorClassLoader {
    /**
     * Keyed by the trimmed vendor type. Only successful builds are stored, so a type that yields
     * "" is split again on every call.
     */
    public static final Map<String, String> classNameCache = new HashMap<>();
    /**
     * Has one entry for each of the twelve format tokens that splitVendorType can return, so the
     * lookup in adapterClassName always finds a suffix for a non-empty token.
     */
    public static final Map<String, String> adapterNameSuffixes = new HashMap<>();


    static {
        adapterNameSuffixes.put("NATIVE", "NativeAdapter");
        adapterNameSuffixes.put("BIDNATIVE", "bidNativeAdapter");
        adapterNameSuffixes.put("INTERSTITIAL", "InterstitialAdapter");
        adapterNameSuffixes.put("BIDINTERSTITIAL", "bidInterstitialAdapter");
        adapterNameSuffixes.put("EXPRESS", "ExpressAdapter");
        adapterNameSuffixes.put("NATIVEBANNER", "nativeBannerAdapter");
        adapterNameSuffixes.put("BANNER", "BannerAdapter");
        adapterNameSuffixes.put("BIDBANNER", "bidBannerAdapter");
        adapterNameSuffixes.put("REWARDEDVIDEO", "RewardedVideoAdapter");
        adapterNameSuffixes.put("BIDREWARDEDVIDEO", "bidRewardedVideoAdapter");
        adapterNameSuffixes.put("BIDNATIVEBANNER", "bidNativeBannerAdapter");
        adapterNameSuffixes.put("SPLASH", "SplashAd");
    }

    /**
     * Returns null for a null or empty type, for a type with no known suffix, and for any
     * Throwable from loading, such as a missing class.
     */
    public static Class<?> classForVendorType(String vendorType) {
        if (Logger.isDebug()) {
            Logger.log("AcbClassLoader classForVendorType begin  " + vendorType);
        }
        if (TextUtils.isEmpty(vendorType)) {
            return null;
        }
        try {
            String className = adapterClassName(vendorType);
            if (!TextUtils.isEmpty(className)) {
                return Class.forName(className);
            }
            return null;
        } catch (Throwable e) {
            return null;
        }
    }

    // Builds the adapter class name from the vendor name and the ad format suffix, caching the result.
    public static String adapterClassName(String vendorType) {
        // Trimming makes " FOOBANNER" and "FOOBANNER" share one cache entry. A null type throws
        // here, which classForVendorType guards against with its empty check.
        vendorType = vendorType.trim();
        String cachedResult = classNameCache.get(vendorType);
        if (!TextUtils.isEmpty(cachedResult)) {
            return cachedResult;
        }
        Pair<String, String> split = splitVendorType(vendorType);
        // Both parts must be non-empty. A bare "BANNER" splits to ("", "BANNER") and yields "".
        if (!TextUtils.isEmpty(split.first) && !TextUtils.isEmpty(split.second)) {
            // Keeps the first character as given and lowercases the rest. For example ("FOO",
            // "BANNER") gives "Foo", then "FooBannerAdapter", and the class name is the package
            // prefix, then FooBannerAdapter, a dot and FooBannerAdapter again.
            String adapterName = split.first.substring(0, 1) + split.first.substring(1).toLowerCase(Locale.ENGLISH);
            adapterName = adapterName + adapterNameSuffixes.get(split.second);
            if (TextUtils.isEmpty(adapterName)) {
                return "";
            }
            String className = "net.vallara.ads.adadapter." + adapterName + "." + adapterName;
            classNameCache.put(vendorType, className);
            return className;
        } else {
            return "";
        }
    }

    // Splits a vendor type into the vendor name and the ad format suffix.
    public static Pair<String, String> splitVendorType(String vendorType) {
        // Matching is case-sensitive and checks longer tokens before the shorter tokens they end
        // with: BIDNATIVEBANNER before NATIVEBANNER before BANNER, BIDNATIVE before NATIVE, and
        // each BID form before its plain form. For example "FOOBIDBANNER" gives ("FOO",
        // "BIDBANNER"), where checking BANNER first would give ("FOOBID", "BANNER").
        if (vendorType.endsWith("SPLASH")) {
            // Each cut removes exactly the length of the matched token, which is 6 for "SPLASH".
            String vendorName = vendorType.substring(0, vendorType.length() - 6);
            return new Pair<String, String>(vendorName, "SPLASH");
        }
        if (vendorType.endsWith("BIDNATIVEBANNER")) {
            String vendorName = vendorType.substring(0, vendorType.length() - 15);
            return new Pair<String, String>(vendorName, "BIDNATIVEBANNER");
        }
        if (vendorType.endsWith("NATIVEBANNER")) {
            String vendorName = vendorType.substring(0, vendorType.length() - 12);
            return new Pair<String, String>(vendorName, "NATIVEBANNER");
        }
        if (vendorType.endsWith("BIDNATIVE")) {
            String vendorName = vendorType.substring(0, vendorType.length() - 9);
            return new Pair<String, String>(vendorName, "BIDNATIVE");
        }
        if (vendorType.endsWith("BIDINTERSTITIAL")) {
            String vendorName = vendorType.substring(0, vendorType.length() - 15);
            return new Pair<String, String>(vendorName, "BIDINTERSTITIAL");
        }
        if (vendorType.endsWith("BIDREWARDEDVIDEO")) {
            String vendorName = vendorType.substring(0, vendorType.length() - 16);
            return new Pair<String, String>(vendorName, "BIDREWARDEDVIDEO");
        }
        if (vendorType.endsWith("BIDBANNER")) {
            String vendorName = vendorType.substring(0, vendorType.length() - 9);
            return new Pair<String, String>(vendorName, "BIDBANNER");
        }
        if (vendorType.endsWith("NATIVE")) {
            String vendorName = vendorType.substring(0, vendorType.length() - 6);
            return new Pair<String, String>(vendorName, "NATIVE");
        }
        if (vendorType.endsWith("BANNER")) {
            String vendorName = vendorType.substring(0, vendorType.length() - 6);
            return new Pair<String, String>(vendorName, "BANNER");
        }
        if (vendorType.endsWith("INTERSTITIAL")) {
            String vendorName = vendorType.substring(0, vendorType.length() - 12);
            return new Pair<String, String>(vendorName, "INTERSTITIAL");
        }
        if (vendorType.endsWith("EXPRESS")) {
            String vendorName = vendorType.substring(0, vendorType.length() - 7);
            return new Pair<String, String>(vendorName, "EXPRESS");
        }
        if (vendorType.endsWith("REWARDEDVIDEO")) {
            String vendorName = vendorType.substring(0, vendorType.length() - 13);
            return new Pair<String, String>(vendorName, "REWARDEDVIDEO");
        }

        // Lowercase or unknown endings land here, and the empty pair makes adapterClassName return
        // "".
        return new Pair<String, String>("", "");
    }
}
