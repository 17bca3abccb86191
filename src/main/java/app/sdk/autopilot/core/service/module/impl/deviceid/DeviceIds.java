/*
 * Read-only contract for device identifiers; every getter is annotated non-null, so
 * implementations must return a value, never null.
 */
package app.sdk.autopilot.core.service.module.impl.deviceid;

import android.support.annotation.NonNull;

/**
 * The device identifiers sent with a startup config request; an unknown one is "".
 */
public interface DeviceIds {
    @NonNull
    String getOaid();

    @NonNull
    String getAndroidId();

    @NonNull
    String getMac();

    @NonNull
    String getPrimaryImei();

    /**
     * Every IMEI of the device, the primary one included.
     */
    @NonNull
    Iterable<String> getImeis();
}
