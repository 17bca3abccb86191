/*
 * Gathers the device identifiers the app uses. init starts DeviceIdentifier's id request and its
 * OAID lookup, whose answer is cached in a static field; getDeviceId reads DeviceIdentifier's
 * stored id, while IMEI and ANDROID_ID are asked of the system on each call, with null turned into
 * the empty string. The country and the fixed mode answers are plain lookups.
 */
package app.util.date;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;

import java.util.Locale;

import deviceinfo.DeviceIdentifier;
import h.a.f.r.s.k.b.autopilot.AutopilotService;

/**
 * The device's ids for the app: the stable device id made once by {@link DeviceIdentifier}
 * (IMEI, then ANDROID_ID, then OAID, then the installation id) and the raw ids sent beside it.
 */
public class DeviceIds {
    /**
     * Empty until the OAID lookup answers; a null answer also leaves it empty.
     */
    private static String oaid = "";

    /**
     * Makes (or reads back) the device id and looks up the OAID. Call on a thread with a Looper.
     */
    public static void init() {
        // The callback does nothing; the call is made for its effect of making or loading the id.
        DeviceIdentifier.requestIdentity((id, type) -> { });
        DeviceIdentifier.fetchOaid(id -> oaid = id == null ? "" : id);
    }

    /**
     * The device id, or null before it is made.
     */
    public static String getDeviceId() {
        return DeviceIdentifier.getDeviceId();
    }

    /**
     * Asks for the id again (it is read back from the store, so it stays the same).
     */
    public static void refresh() {
        DeviceIdentifier.requestIdentity((id, type) -> { });
    }

    /**
     * Hands the device id to the callback on the caller's thread, making it first if needed.
     */
    public static void fetchDeviceId(Activity activity, DeviceIdListener callback) {
        DeviceIdentifier.requestIdentity((id, type) -> callback.onDeviceId(id));
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        // Android 10 (API 29) limits IMEI access to privileged apps, so the read is skipped and
        // empty is returned.
        if (Build.VERSION.SDK_INT >= 29) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) HSApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        String id = Settings.Secure.getString(HSApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getOaid() {
        return oaid;
    }

    /**
     * The device's country code (the SIM's, else the network's, else the locale's), lower case.
     */
    public static String getCountry(Context context) {
        String country = AutopilotService.getSimCountry(context);
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        // Locale.US keeps lowercasing independent of the device language, e.g. "CN" always becomes
        // "cn"; an empty locale country gives "".
        return country.toLowerCase(Locale.US);
    }

    /**
     * This app has no guest accounts: every user gets a device-bound account.
     */
    public static boolean isGuestMode() {
        return false;
    }

    /**
     * This app builds no ad-free variant.
     */
    public static boolean isAdBlocked() {
        return false;
    }

    /**
     * This app builds no store-preview variant.
     */
    public static boolean isInPreview() {
        return false;
    }

    public interface DeviceIdListener {
        void onDeviceId(String deviceId);
    }
}
