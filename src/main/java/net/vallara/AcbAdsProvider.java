/*
 * Keeps in the private prefs file acb_ads_provider a lazily made uuid and per-day show and click
 * counters that share one day stamp, checked against caps from remote config. The provider part
 * answers only one call method, which stores two GDPR flags. The synchronized static methods lock
 * the class, so within one process counter reads and updates do not interleave.
 */
package net.vallara;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;

import app.ad.sdk.remote.RemoteConfig;
import app.stats.etl.AppContext;

import java.util.UUID;

/**
 * The ads process hub: it keeps the customer user id, the device's ads uuid and the GDPR choice,
 * and counts today's ad shows and clicks against the app's caps
 * (Application/AD/MaxShowTimes and MaxClickTimes), which stop further loads once reached.
 */
public class AcbAdsProvider extends ContentProvider {
    public static final String METHOD_WRITE_IAB_GDPR_PREFERENCE = "METHOD_WRITE_IAB_GDPR_PREFERENCE";
    private static final String PREFS = "acb_ads_provider";
    private static final String KEY_UUID = "uuid";
    private static final String KEY_DAY = "count_day";
    private static final String KEY_SHOWS = "show_count";
    private static final String KEY_CLICKS = "click_count";

    /**
     * Not persisted: it is null until setCustomerUserId runs in this process and is lost when the
     * process ends.
     */
    private static String customerUserId;

    /**
     * The provider's content Uri.
     */
    public static Uri getContentUri(Context context) {
        // The authority is the package name followed by .AcbAdsProvider, so it follows the
        // application id.
        return Uri.parse("content://" + context.getPackageName() + ".AcbAdsProvider");
    }

    public static void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public static String getCustomerUserId() {
        return customerUserId;
    }

    /**
     * The first call makes a random UUID and stores it, and later calls return the stored one.
     * Synchronization keeps two threads from both finding none and storing different ids.
     */
    public static synchronized String getUuid() {
        SharedPreferences prefs = prefs();
        String uuid = prefs.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    /**
     * True once today's shows reached the cap (error 29).
     */
    public static boolean isShowLimitReached() {
        // The cap defaults to 200 when the config has none; reaching the cap counts, so the 200th
        // show of the day makes this true.
        return todayCount(KEY_SHOWS) >= RemoteConfig.getInt(200, "Application", "AD", "MaxShowTimes");
    }

    /**
     * True once today's clicks reached the cap (error 28).
     */
    public static boolean isClickLimitReached() {
        // Same rule with a default cap of 20: after 20 clicks today this is true.
        return todayCount(KEY_CLICKS) >= RemoteConfig.getInt(20, "Application", "AD", "MaxClickTimes");
    }

    public static void onAdShow() {
        increment(KEY_SHOWS);
    }

    public static void onAdClick() {
        increment(KEY_CLICKS);
    }

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String today() {
        // An eight-digit year, month and day in the device's local time zone, so the counters roll
        // over at local midnight.
        return DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString();
    }

    private static synchronized int todayCount(String key) {
        SharedPreferences prefs = prefs();
        // A stored day other than today means the counts are stale, so 0 is read without touching
        // storage; the next increment writes the reset.
        return today().equals(prefs.getString(KEY_DAY, "")) ? prefs.getInt(key, 0) : 0;
    }

    private static synchronized void increment(String key) {
        SharedPreferences prefs = prefs();
        String day = today();
        SharedPreferences.Editor editor = prefs.edit();
        // The first event of a new day zeroes both counters and sets this one to 1, so a first
        // click leaves shows at 0 and clicks at 1.
        if (!day.equals(prefs.getString(KEY_DAY, ""))) {
            editor.putString(KEY_DAY, day).putInt(KEY_SHOWS, 0).putInt(KEY_CLICKS, 0);
            editor.putInt(key, 1);
        } else {
            editor.putInt(key, prefs.getInt(key, 0) + 1);
        }
        // apply updates the in-memory prefs at once and writes to disk later, so a count read
        // right after this sees the new value.
        editor.apply();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * METHOD_WRITE_IAB_GDPR_PREFERENCE stores the extras' isGdprUser and isGdprConsentGranted.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // An unknown method, null extras or a missing context give an empty bundle; a key absent
        // from the extras is stored as false.
        if (METHOD_WRITE_IAB_GDPR_PREFERENCE.equals(method) && extras != null && getContext() != null) {
            getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putBoolean("isGdprUser", extras.getBoolean("isGdprUser"))
                    .putBoolean("isGdprConsentGranted", extras.getBoolean("isGdprConsentGranted"))
                    .apply();
        }
        return new Bundle();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
