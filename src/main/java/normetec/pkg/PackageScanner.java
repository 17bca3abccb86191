/*
 * Lists the installed packages visible to this app.
 */
package normetec.pkg;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

/**
 * The packages installed on the device (those this app may see).
 */
public class PackageScanner {

    public static List<PackageInfo> getInstalledPackages(Context context) {
        // Flag 0 asks only for the basic package fields.
        return context.getPackageManager().getInstalledPackages(0);
    }
}
