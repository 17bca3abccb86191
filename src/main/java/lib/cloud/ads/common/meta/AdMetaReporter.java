/*
 * Builds one ad_click_meta event from the caller's parameters plus two added keys.
 */
package lib.cloud.ads.common.meta;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import lib.cloud.ads.common.analytics.EventLogger;

/**
 * Reports a clicked ad's meta information (see BaseAd.getAdMetaInfo) with the click time.
 */
public class AdMetaReporter {

    public static void reportClick(Map<String, String> params, String metaInfo, long clickTime) {
        // The entries are copied into a new map, so the caller's map is never changed; a null map
        // becomes empty.
        Map<String, Object> values = new HashMap<String, Object>(params == null ? new HashMap<String, String>() : params);
        // meta is added only when non-empty, while click_time always is, and each replaces any
        // parameter with the same name.
        if (!TextUtils.isEmpty(metaInfo)) {
            values.put("meta", metaInfo);
        }
        values.put("click_time", clickTime);
        EventLogger.logEvent("ad_click_meta", values);
    }
}
