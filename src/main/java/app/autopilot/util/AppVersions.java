/*
 * Reads this app's version code, version name and one manifest meta-data string through
 * PackageManager, and compares dotted version strings. getVersionCode and getVersionName both go
 * through getPackageInfo and fall back to -1 or "" when the context is null or the lookup fails.
 * compareVersionPrefix works on strings alone and needs no Context.
 */
package app.autopilot.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public class AppVersions {
    /**
     * Returns -1 both for a null context and for a package lookup that yields no PackageInfo.
     */
    public static int getVersionCode(Context context) {
        if (context == null) {
            return -1;
        }

        PackageInfo packageInfo = getPackageInfo(context);
        if (packageInfo == null) {
            return -1;
        }
        return packageInfo.versionCode;
    }

    /**
     * Compares the first {@code digits} dotted parts of two versions; missing parts count as zero.
     */
    public static int compareVersionPrefix(String v1, String v2, int digits) {
        // Empty or null strings order below any non-empty version, and two empty ones are equal.
        if (TextUtils.isEmpty(v1) && TextUtils.isEmpty(v2)) {
            return 0;
        }
        if (TextUtils.isEmpty(v1)) {
            return -1;
        }
        if (TextUtils.isEmpty(v2)) {
            return 1;
        }
        String[] vs1 = v1.split("\\.");
        String[] vs2 = v2.split("\\.");
        // Example: "2.1.5" against "2.1" with digits 3 gives 1, since the third part 5 is non-zero
        // on one side only; with digits 2 the result is 0.
        for (int i = 0; i < digits; i++) {
            if (i < vs1.length && i < vs2.length) {
                // Integer.parseInt throws NumberFormatException for a non-numeric part; it is not
                // caught here.
                if (Integer.parseInt(vs1[i]) < Integer.parseInt(vs2[i])) {
                    return -1;
                } else if (Integer.parseInt(vs1[i]) > Integer.parseInt(vs2[i])) {
                    return 1;
                }
            } else if (i < vs1.length) {
                if (Integer.parseInt(vs1[i]) != 0) {
                    return 1;
                }
            } else if (i < vs2.length) {
                if (Integer.parseInt(vs2[i]) != 0) {
                    return -1;
                }
            }
        }
        return 0;
    }

    public static String getVersionName(Context context) {
        if (context == null) {
            return "";
        }

        PackageInfo packageInfo = getPackageInfo(context);
        if (packageInfo == null) {
            return "";
        }
        // Never returns null: a missing versionName also becomes "".
        String versionName = packageInfo.versionName;
        return versionName == null ? "" : versionName;
    }

    public static String getMetaDataString(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            // A manifest with no meta-data leaves the bundle null, and the resulting
            // NullPointerException is caught below as a RuntimeException, returning "".
            return bundle.getString(AutopilotApi.getVersionKey());
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static PackageInfo getPackageInfo(Context context) {
        PackageInfo packageInfo = null;
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                // Flags 0 request only the basic package fields; a lookup failure leaves
                // packageInfo null.
                packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException | RuntimeException ignored) {
            }
        }
        return packageInfo;
    }
}
