/*
 * Adapts the app's DeviceIds utility to the module interface. The IMEI is read once per
 * getDeviceIds call, while the OAID and Android id are read on every getter call.
 */
package app.sdk.autopilot.core.service.module.impl.deviceid;

import android.support.annotation.NonNull;

import java.util.Collections;

/**
 * The identifiers as the app reads them (app.util.date.DeviceIds). The MAC address is not
 * readable by apps (Android 6+), so it stays "".
 */
public class DeviceIdProvider extends DeviceIdsBase {

    @NonNull
    @Override
    public DeviceIds getDeviceIds() {
        // Captured here, so getPrimaryImei and getImeis return the same value for the lifetime of
        // the returned object.
        final String imei = app.util.date.DeviceIds.getImei();
        return new DeviceIds() {
            @NonNull
            @Override
            public String getOaid() {
                return app.util.date.DeviceIds.getOaid();
            }

            @NonNull
            @Override
            public String getAndroidId() {
                return app.util.date.DeviceIds.getAndroidId();
            }

            @NonNull
            @Override
            public String getMac() {
                return "";
            }

            @NonNull
            @Override
            public String getPrimaryImei() {
                return imei;
            }

            @NonNull
            @Override
            public Iterable<String> getImeis() {
                // An empty IMEI yields an empty list rather than a list holding "".
                return imei.isEmpty() ? Collections.<String>emptyList() : Collections.singletonList(imei);
            }
        };
    }
}
