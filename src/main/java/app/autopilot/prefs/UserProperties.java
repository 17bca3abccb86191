/*
 * Declares the per-scope property store. A caller attaches it to a context and scope, checks
 * needsInit, writes fields through a chained Editor that ends in apply, and reads them back
 * through the DeviceInfo from getSource. Custom user property metas are kept alongside through
 * their own setter and getter.
 */
package app.autopilot.prefs;

import android.content.Context;
import android.support.annotation.NonNull;

import app.account.service.Scope;
import app.userproperty.audience.CustomUserPropertyMeta;
import h.a.f.r.s.k.b.autopilot.DeviceInfo;

import java.util.List;

/**
 * Store of the device and user properties the SDK reports.
 */
public abstract class UserProperties {

    /**
     * Binds the store to a context and scope, and must come before any other call.
     */
    public abstract boolean attach(@NonNull Context context, @NonNull Scope scope);

    /**
     * True until the identity fields have been written once.
     */
    public abstract boolean needsInit();

    @NonNull
    public abstract Editor edit();

    @NonNull
    public abstract DeviceInfo getSource();

    public abstract void setCustomMetas(List<CustomUserPropertyMeta> metas);

    public abstract List<CustomUserPropertyMeta> getCustomMetas();

    /**
     * Setters return an Editor so calls can chain, and apply writes what was set.
     */
    public interface Editor {
        Editor setAdvertisingId(String advertisingId);

        Editor setAutopilotId(int autopilotId);

        Editor setJsonId(String jsonId);

        Editor setScreenWidth(int width);

        Editor setScreenHeight(int height);

        Editor setUpgradeFromOldVersion(boolean isUpgrade);

        Editor setApSegment(int segment);

        Editor setGdprConsentStatus(int status);

        Editor setTimezone(long offsetSeconds);

        Editor setDeviceId(String deviceId);

        Editor setClientDeviceId(String clientDeviceId);

        Editor setBundleId(String bundleId);

        Editor setPlatform(String platform);

        Editor setCustomerUserId(String customerUserId);

        Editor setApUid(String apUid);

        Editor setOsVersion(String osVersion);

        Editor setAppVersion(String appVersion);

        Editor setDeviceModel(String model);

        Editor setDeviceBrand(String brand);

        Editor setSdkVersion(String sdkVersion);

        Editor setLanguage(String language);

        Editor setLocaleCountry(String country);

        Editor setSimCountry(String country);

        void apply();
    }
}
