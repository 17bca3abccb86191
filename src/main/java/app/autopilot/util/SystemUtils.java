/*
 * Provides Calendar-based day arithmetic in the default time zone and maps the default locale to a
 * language tag. It also keeps a cached debuggable flag, which AssertionUtils and Md5Utils rely on.
 * Guarded wrappers around broadcasting and the connectivity check swallow their exceptions.
 */
package app.autopilot.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class SystemUtils {
    /**
     * Country codes read as Traditional Chinese when a zh locale has no script of its own.
     */
    public static final List<String> traditionalChineseRegions = Collections.unmodifiableList(Arrays.asList("HK", "MO", "TW"));
    /**
     * Null until isDebuggable first runs with a non-null context, after which it holds that answer
     * for the process. It is public, so assigning it overrides the detection.
     */
    public static Boolean debuggable = null;

    static {
        new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                // no-op
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                // no-op
            }
        };
    }

    /**
     * Both times are cut to local midnight before subtracting, and the result is rounded, so a 23-
     * or 25-hour day at a DST change still counts as 1. For example, 23:59 to 00:01 the next day
     * gives 1, and an end before the start gives a negative result.
     */
    public static long daysBetween(long start, long end) {
        Calendar abs = startOfDay(start);
        Calendar off = startOfDay(end);

        return Math.round((off.getTimeInMillis() - abs.getTimeInMillis()) / (double) TimeUnit.DAYS.toMillis(1));
    }

    public static String getChineseLocale() {
        Locale locale = Locale.getDefault();

        if (locale == null) {
            return "";
        }

        String language = locale.getLanguage().toLowerCase();

        switch (language) {
            case "zh": {
                // On API 21 and later an explicit script wins, e.g. zh with script Hant gives
                // "zh-Hant"; otherwise the country decides, so HK, MO and TW give zh-Hant and any
                // other country, including an empty one, gives zh-Hans.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String script = locale.getScript();

                    if (!TextUtils.isEmpty(script)) {
                        return "zh-" + script;
                    }
                }
                String country = locale.getCountry().toUpperCase();

                if (traditionalChineseRegions.contains(country)) {
                    return "zh-Hant";
                } else {
                    return "zh-Hans";
                }
            }
            // Locale reports Hebrew, Indonesian and Yiddish under the legacy codes iw, in and ji,
            // which are turned into he, id and yi here.
            case "iw":
                return "he";
            case "in":
                return "id";
            case "ji":
                return "yi";
        }

        // Any other language comes back lowercased without its region, e.g. en_US gives "en".
        return language;
    }

    public static Calendar startOfDay(long date) {
        Calendar pdt = Calendar.getInstance();

        pdt.setTimeInMillis(date);

        Calendar ret = Calendar.getInstance();

        // clear() zeroes the hour, minute, second and millisecond fields, so the result is local
        // midnight of the day that contains date.
        ret.clear();
        ret.set(pdt.get(Calendar.YEAR), pdt.get(Calendar.MONTH), pdt.get(Calendar.DAY_OF_MONTH));

        return ret;
    }

    /**
     * Any exception from sendBroadcast is printed and swallowed, so the caller carries on.
     */
    public static void sendBroadcastSafely(Context context, Intent intent) {
        try {
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call with a non-null context reads FLAG_DEBUGGABLE and caches it. A null context
     * returns false without caching, so a later call that has a context still checks.
     */
    public static boolean isDebuggable(Context context) {
        if (debuggable != null) {
            return debuggable;
        }

        if (context == null) {
            return false;
        }

        boolean is = 0 != ( context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE );

        debuggable = is;

        return debuggable;
    }

    public static boolean isSameDay(long time1, long time2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(time1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(time2);
        // Compares the year and day of year in the default time zone, so the same instant can
        // count as a different day in another zone.
        return calendar2.get(Calendar.YEAR) == calendar1.get(Calendar.YEAR) && calendar2.get(Calendar.DAY_OF_YEAR) == calendar1.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Returns false for a null context, no active network, a network that isn't connected, or any
     * exception, such as a SecurityException when the network-state permission is missing.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                return activeNetwork != null && activeNetwork.isConnected();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }
}
