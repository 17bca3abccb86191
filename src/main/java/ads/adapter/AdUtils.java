/*
 * Decides whether an item's package filter lets a load run on this device; a false result ends the
 * load with error 14.
 */
package ads.adapter;

import android.content.Context;

import deviceinfo.PackageChecker;
import net.vallara.common.utils.AppUtils.AppFilter;

/**
 * The check every adapter makes before it loads: a false result ends the load with error 14.
 */
public class AdUtils {

    /**
     * Allowed unless the item's package filter refuses this device: one package of a non-empty
     * include list must be installed, and no package of the exclude list may be.
     */
    public static boolean isRequestAllowed(Context context, AppFilter filter) {
        // Missing input never blocks a load.
        if (filter == null || context == null) {
            return true;
        }
        // The exclude list is checked first, so an excluded package blocks the load even when an
        // included one is installed; for example, include [a, b] and exclude [c] with b and c
        // installed gives false.
        for (String pkg : filter.getExcludeFilter()) {
            if (PackageChecker.isPackageInstalled(pkg)) {
                return false;
            }
        }
        // An empty include list places no requirement.
        if (filter.getIncludeFilter().isEmpty()) {
            return true;
        }
        for (String pkg : filter.getIncludeFilter()) {
            if (PackageChecker.isPackageInstalled(pkg)) {
                return true;
            }
        }
        return false;
    }
}
