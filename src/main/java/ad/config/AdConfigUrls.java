/*
 * Holds two mutable static endpoint strings for the ad request code.
 */
package ad.config;

public class AdConfigUrls {
	public static String waterfallUrl = "https://config.example/adsconfig/v1/waterfall";
	public static String sapiUrl = "https://exchange.example/sapi";
}
