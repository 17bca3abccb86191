package h.a.f.r.s.k.b.autopilot;

import android.support.annotation.NonNull;

/**
 * String getters are declared non-null; implementations return empty strings rather than null.
 */
public interface DeviceInfo {
    @NonNull
    String getSimOperator();

    @NonNull
    String getTimezone();

    @NonNull
    String getCountry();

    @NonNull
    String getCarrier();

    @NonNull
    String getLocale();

    @NonNull
    String getLanguage();

    @NonNull
    String getManufacturer();

    @NonNull
    String getModel();

    @NonNull
    String getDeviceId();

    @NonNull
    String getPlatform();

    int getSdkVersion();

    long getInstallTime();

    int getCpuCount();

    int getScreenDensity();

    int getScreenWidth();

    @NonNull
    String getNetworkType();

    boolean isDebug();

    int getStorageSize();

    @NonNull
    String getUserAgent();

    @NonNull
    String getOsName();

    @NonNull
    String getAppVersion();

    int getVersionCode();

    @NonNull
    String getBuildId();

    @NonNull
    String getAppName();
}
