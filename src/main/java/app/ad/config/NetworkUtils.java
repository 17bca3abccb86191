/*
 * Static helpers that read the active network from the system connectivity service and report
 * whether it is connected and what kind it is. They also check whether an activity has gone away
 * and whether a list holds an ad equal to a given one. getNetType and isNetworkAvailable both call
 * getActiveNetworkInfo and then pass the result to isNetworkConnected.
 */
package app.ad.config;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import ads.adapter.BaseAd;
import app.stats.etl.AppContext;

import java.util.List;

public class NetworkUtils {
    /**
     * Any throwable raised while reaching the service is swallowed and null is returned, which
     * isNetworkConnected treats as no connection.
     */
    public static NetworkInfo getActiveNetworkInfo() {
        NetworkInfo networkInfo = null;
        try {
            ConnectivityManager connMgr = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connMgr.getActiveNetworkInfo();
        } catch (Throwable t) {
            // treated as no network information
        }
        return networkInfo;
    }

    public static boolean isActivityFinished(Activity activity) {
        if (activity == null) {
            return false;
        }
        boolean finished;
        // Activity.isDestroyed only exists from API 17 (JELLY_BEAN_MR1), so older devices rely on
        // isFinishing alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            finished = activity.isDestroyed() || activity.isFinishing();
        } else {
            finished = activity.isFinishing();
        }
        return finished;
    }

    public static boolean isNetworkConnected(NetworkInfo networkInfo) {
        boolean hasConnection = false;
        if (networkInfo != null) {
            hasConnection = networkInfo.isConnectedOrConnecting();
        }

        return hasConnection;
    }

    /**
     * The match uses equals, so the result follows BaseAd's own definition of equality; a null
     * list or a null ad gives false.
     */
    public static boolean containsIdentifier(List<BaseAd> baseAds, BaseAd ad) {
        if (baseAds == null || ad == null) {
            return false;
        }
        for (BaseAd baseAd : baseAds) {
            if (baseAd.equals(ad)) {
                return true;
            }
        }
        return  false;
    }

    public static boolean isAlwaysTrue() {
        return true;
    }

    /**
     * The kind of the active network ("WIFI", "MOBILE", ...), or "NONE" when not connected.
     */
    public static String getNetType() {
        NetworkInfo networkInfo = getActiveNetworkInfo();
        // getTypeName is reached only for non-null info, because isNetworkConnected returns false
        // for null.
        return isNetworkConnected(networkInfo) ? networkInfo.getTypeName() : "NONE";
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo networkInfo = getActiveNetworkInfo();
        return isNetworkConnected(networkInfo);
    }
}
