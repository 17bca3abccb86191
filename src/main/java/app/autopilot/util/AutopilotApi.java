/*
 * Supplies the server URLs, each of which a JVM system property can override, and a fixed version
 * key. It also writes the device identifiers into a request config's "uids" object. fillUids gets
 * the identifiers from the locator's DeviceIdsBase module and uses toIdentifiersJson to shape the
 * IMEI part.
 */
package app.autopilot.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.account.service.ModuleLocator;
import app.sdk.autopilot.core.service.module.impl.deviceid.DeviceIds;
import app.sdk.autopilot.core.service.module.impl.deviceid.DeviceIdsBase;
import app.autopilot2.JsonUtils;

/**
 * The autopilot's server hosts (each replaced by the system property of the same role, e.g.
 * autopilot.primary.url, when set) and the device identifiers a request carries.
 */
public class AutopilotApi {
    public static boolean isEnabled() {
        return true;
    }

    /**
     * A set system property wins; otherwise the built-in default is returned, and the three
     * methods below follow the same rule.
     */
    public static String getPrimaryServerUrl() {
        return System.getProperty("autopilot.primary.url", "https://primary.service.example");
    }

    public static String getBackupServerUrl() {
        return System.getProperty("autopilot.backup.url", "https://backup.service.example");
    }

    public static String getObserveServerUrl() {
        return System.getProperty("autopilot.observe.url", "https://observe.service.example");
    }

    public static String getSuServerUrl() {
        return System.getProperty("autopilot.observe.backup.url", "https://observe-backup.service.example");
    }

    public static String getVersionKey() {
        return "cn.vallara.autopilot.version";
    }

    /**
     * Leaves config unchanged when context is null, when the locator has no DeviceIdsBase module,
     * or when eventCode is not 1. The locator itself must be non-null, since getModule is called
     * on it.
     */
    public static void fillUids(Context context, JsonObject config, ModuleLocator locator, int eventCode) {
        if (context == null) {
            return;
        }

        DeviceIdsBase base = locator.getModule(DeviceIdsBase.class);

        if (base == null) {
            return;
        }

        if (eventCode != 1) {
            return;
        }

        // An existing "uids" object is reused so its other keys survive; otherwise a new one is
        // created and attached to config.
        JsonObject uids = JsonUtils.getObject(config, "uids");
        if (uids == null) {
            uids = new JsonObject();
            config.add("uids", uids);
        }

        DeviceIds identifiers = base.getDeviceIds();

        // The "imei" key holds a nested object built by toIdentifiersJson, not a plain string.
        JsonUtils.putObject(uids, "imei", toIdentifiersJson(identifiers));
        JsonUtils.putString(uids, "oaid", identifiers.getOaid());
        JsonUtils.putString(uids, "android_id", identifiers.getAndroidId());
        JsonUtils.putString(uids, "mac", identifiers.getMac());
    }

    /**
     * Builds {"primary": …, "others": [...]}, where "others" lists each non-empty IMEI in the
     * order getImeis returns them, skipping null and empty entries.
     */
    public static JsonObject toIdentifiersJson(DeviceIds identifiers) {
        JsonObject ret = new JsonObject();

        JsonUtils.putString(ret, "primary", identifiers.getPrimaryImei());

        JsonArray others = new JsonArray();

        for (String imei : identifiers.getImeis()) {
            if (!TextUtils.isEmpty(imei)) {
                others.add(imei);
            }
        }

        JsonUtils.putArray(ret, "others", others);

        return ret;
    }

}
