/*
 * Builds a market details link for this app and opens a link with a view intent, optionally
 * limited to one market app; a missing handler becomes a false return instead of an exception.
 */
package modules.farm.core.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;

/**
 * Opens the app's page in an app market.
 */
public class MarketUtils {

    public static String getMarketUrl() {
        return "market://details?id=" + HSApplication.getContext().getPackageName();
    }

    /**
     * @param marketPackage the market app to open the page in; null lets the system choose
     * @return false when no market can open it (or there is no activity)
     */
    public static boolean openMarket(Activity activity, String url, String marketPackage) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(marketPackage)) {
            // With a package set, only that app may handle the link; if it is not installed,
            // startActivity throws ActivityNotFoundException and the method returns false.
            intent.setPackage(marketPackage);
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
