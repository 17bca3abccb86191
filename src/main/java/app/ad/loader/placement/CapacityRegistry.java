/*
 * Process-wide static holder. register overwrites the three ids together, and the device getters
 * read android.os.Build or ask AdsManager on every call, with no caching.
 */
package app.ad.loader.placement;

import android.os.Build;

import h.ads.AdsManager;

/**
 * The ids the bundled app config gives the ads SDK, and the device facts that ad
 * requests carry.
 */
public class CapacityRegistry {
    /**
     * The fields are volatile, so a register on one thread is seen on others. They are written one
     * at a time, so a reader during register can see old and new values mixed.
     */
    public static volatile String capacityId = "";
    public static volatile String goldeneyeId = "";
    public static volatile String buildNumber = "";

    public static void register(String capacityId, String goldeneyeId, String buildNumber) {
        CapacityRegistry.capacityId = capacityId;
        CapacityRegistry.goldeneyeId = goldeneyeId;
        CapacityRegistry.buildNumber = buildNumber;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getUserAgent() {
        return AdsManager.getInstance().getUserAgent();
    }

    public static String getSdkVersion() {
        return AdsManager.getInstance().getSdkVersion();
    }
}
