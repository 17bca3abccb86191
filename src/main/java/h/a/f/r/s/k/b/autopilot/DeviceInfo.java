/*
 * Read-only view of device, app and identity properties. AutopilotService.getDeviceInfo returns
 * store.getSource() as this view, and fillAppInfo reads getApUid from it. The values come from
 * UserProperties.Editor setters of matching names, such as screen size in dp and a segment from 0
 * to 99.
 */
package h.a.f.r.s.k.b.autopilot;

import android.support.annotation.NonNull;

public interface DeviceInfo {
    @NonNull
    String getCustomerUserId();

    @NonNull
    String getApUid();

    @NonNull
    String getJsonId();

    @NonNull
    String getAdvertisingId();

    @NonNull
    String getClientDeviceId();

    @NonNull
    String getLanguage();

    @NonNull
    String getLocaleCountry();

    @NonNull
    String getDeviceBrand();

    @NonNull
    String getDeviceId();

    @NonNull
    String getPlatform();

    int getScreenHeight();

    long getTimezone();

    int getAutopilotId();

    int getApSegment();

    int getScreenWidth();

    @NonNull
    String getBundleId();

    boolean isUpgradeFromOldVersion();

    int getGdprConsentStatus();

    @NonNull
    String getDeviceModel();

    @NonNull
    String getOsVersion();

    @NonNull
    String getAppVersion();

    int getSharedRealTimeReportPropertyVersion();

    @NonNull
    String getSimCountry();

    @NonNull
    String getSdkVersion();
}
