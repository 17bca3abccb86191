/*
 * Abstract module type whose subclasses supply a non-null DeviceIds object through getDeviceIds.
 */
package app.sdk.autopilot.core.service.module.impl.deviceid;

import android.support.annotation.NonNull;

import app.account.service.Module;

/**
 * Module that supplies the device identifiers.
 */
public abstract class DeviceIdsBase extends Module {
    @NonNull
    public abstract DeviceIds getDeviceIds();
}
