package app.sdk.autopilot.core.service.module.impl.deviceid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the identifiers the system hands out: the Android id always, the IMEIs only with the
 * phone-state permission. The MAC address is not readable by apps (Android 6+) and no OAID
 * source is wired here, so both stay "".
 */
public class DeviceIdProvider extends DeviceIdsBase {

    @NonNull
    @Override
    public DeviceIds getDeviceIds() {
        final String androidId = nonNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        final List<String> imeis = readImeis(context);
        return new DeviceIds() {
            @NonNull @Override public String getOaid() { return ""; }

            @NonNull @Override public String getAndroidId() { return androidId; }

            @NonNull @Override public String getMac() { return ""; }

            @NonNull @Override public String getPrimaryImei() { return imeis.isEmpty() ? "" : imeis.get(0); }

            @NonNull @Override public Iterable<String> getImeis() { return imeis; }
        };
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static List<String> readImeis(Context context) {
        List<String> imeis = new ArrayList<>();
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) return imeis;
            int count = Build.VERSION.SDK_INT >= 23 ? tm.getPhoneCount() : 1;
            for (int slot = 0; slot < count; slot++) {
                String imei = Build.VERSION.SDK_INT >= 26 ? tm.getImei(slot) : tm.getDeviceId();
                if (!TextUtils.isEmpty(imei) && !imeis.contains(imei)) imeis.add(imei);
            }
        } catch (RuntimeException e) {
            // no permission or no telephony: no IMEIs
        }
        return imeis;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
