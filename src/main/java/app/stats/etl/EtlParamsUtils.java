/*
 * Each log method builds an insertion-ordered parameter map with baseParams(), which holds the
 * event, time, waterfall, strategy and app and device fields. It then adds the fields of its event
 * and calls send(). send() turns the map into an encoded query and posts the GET to
 * ThreadManager's single worker thread, so records go out one at a time in the order they were
 * sent. The HTTP result is only logged: a failed record is not kept or retried.
 */
package app.stats.etl;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;

import ads.adapter.AdContext;
import app.util.date.DeviceIds;
import deviceinfo.AppVersion;
import app.ad.config.SlotConfig;
import appframework.libs.commons.connection.HttpRequest;
import appframework.libs.commons.connection.http.types.HttpMethod;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * ETL records of the ad flow (request, show request, impression, click), sent as query
 * parameters to the event server at {@link #serverUrl} (set from the ad config's
 * service_urls/etl) from the worker thread. Nothing is sent while serverUrl is empty.
 */
public final class EtlParamsUtils {
    private static final String TAG = "EtlParams";

    /**
     * Read once per send(), so a change made from another thread applies to the next record.
     */
    public static volatile String serverUrl;

    private EtlParamsUtils() {
    }

    /**
     * One request of a placement: the vendors the waterfall tried and how each went.
     */
    public static void logRequest(SlotConfig slot, String waterfallId, ArrayList<AdReport> vendors, int strategyId) {
        Map<String, String> params = baseParams("ad_request", waterfallId, strategyId);
        // A null slot gives an empty placement, not a missing key.
        params.put("placement", slot == null ? "" : slot.getPlacementId());
        JSONArray list = new JSONArray();
        if (vendors != null) {
            for (AdReport report : vendors) {
                // Null reports are skipped, and null vendors gives "[]".
                if (report != null) {
                    list.put(report.toJson());
                }
            }
        }
        // The whole vendors array goes as one JSON-text parameter, which send() URL-encodes.
        params.put("vendors", list.toString());
        send(params);
    }

    public static void logShowRequest(String waterfallId, String sourceTag, String placement, AdContext ad, int strategyId) {
        send(adParams("ad_show_request", waterfallId, sourceTag, placement, ad, strategyId));
    }

    public static void logImpression(String waterfallId, String sourceTag, String placement, AdContext ad, int strategyId) {
        send(adParams("ad_impression", waterfallId, sourceTag, placement, ad, strategyId));
    }

    /**
     * Unlike logShowRequest and logImpression, placement comes before sourceTag here, so callers
     * must pass them in this order.
     */
    public static void logClick(String waterfallId, String placement, String sourceTag, long shownTime, AdContext ad, int strategyId) {
        Map<String, String> params = adParams("ad_click", waterfallId, sourceTag, placement, ad, strategyId);
        params.put("shown_time", String.valueOf(shownTime));
        send(params);
    }

    /**
     * "tablet" for large and extra-large screens, else "phone".
     */
    public static String getDeviceType() {
        Context context = AppContext.getContext();
        if (context == null) {
            return "phone";
        }
        // The mask keeps only the size class, which runs undefined 0, small 1, normal 2, large 3
        // and extra-large 4; 3 and 4 give "tablet".
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "tablet" : "phone";
    }

    private static Map<String, String> adParams(String event, String waterfallId, String sourceTag, String placement, AdContext ad, int strategyId) {
        Map<String, String> params = baseParams(event, waterfallId, strategyId);
        params.put("placement", placement == null ? "" : placement);
        params.put("source_tag", sourceTag == null ? "" : sourceTag);
        // A null ad leaves out vendor, ad_id, ad_type and ecpm.
        if (ad != null) {
            params.put("vendor", ad.getVendorType());
            params.put("ad_id", ad.getPlacementId());
            params.put("ad_type", ad.getAdType());
            params.put("ecpm", String.valueOf(ad.getEcpm()));
        }
        return params;
    }

    private static Map<String, String> baseParams(String event, String waterfallId, int strategyId) {
        // The LinkedHashMap keeps the query in the order the fields are put, and putting an
        // existing key again replaces its value in place.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("event", event);
        // The time the record was built, not the time it is sent.
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        params.put("waterfall_id", waterfallId == null ? "" : waterfallId);
        params.put("strategy_id", String.valueOf(strategyId));
        Context context = AppContext.getContext();
        params.put("app_bundle", context == null ? "" : context.getPackageName());
        params.put("app_version", AppVersion.getVersionName());
        params.put("android_id", DeviceIds.getAndroidId());
        params.put("device_type", getDeviceType());
        return params;
    }

    /**
     * Sends the parameters as the query of a GET to serverUrl.
     */
    public static void send(Map<String, String> params) {
        // A local copy, so the empty check and the URL both use the same value.
        final String base = serverUrl;
        if (base == null || base.isEmpty()) {
            Logger.debug(TAG, "no server url, dropped " + params.get("event"));
            return;
        }
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            // Uri.encode percent-encodes each key and value, for example "a b" becomes "a%20b"; a
            // null value is sent as empty.
            query.append(Uri.encode(e.getKey())).append('=').append(Uri.encode(e.getValue() == null ? "" : e.getValue()));
        }
        // A base without '?' gets '?'. A base that already has a query gets '&', and one ending in
        // '?' or '&' gets nothing, so the result is always one well-formed query.
        final String url = base + (base.endsWith("?") || base.endsWith("&") ? "" : (base.contains("?") ? "&" : "?")) + query;
        // The request runs on the worker thread, so the network call never blocks the caller.
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpRequest request = new HttpRequest(url, HttpMethod.GET);
                request.connect();
                // Printed only at debug level, so in a non-debuggable app a failed send leaves no
                // trace.
                Logger.debug(TAG, "sent " + url + " -> " + (request.isSucceeded() ? "ok" : request.getError()));
            }
        });
    }
}
