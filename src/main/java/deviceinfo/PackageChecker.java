/*
 * Answers whether given packages are installed by querying the app's PackageManager; lookup
 * failures are reported as false.
 */
package deviceinfo;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tormerio.app.framework.HSApplication;

/**
 * 检测设备安装包
 */
public class PackageChecker {

    /**
     * True only when com.android.vending exists and its label is not exactly "Market"; a missing
     * package leaves the result false.
     */
    public static boolean isMarketInstalled() {
        PackageManager pm = HSApplication.getContext().getPackageManager();
        boolean installed = false;
        try {
            PackageInfo pi = pm.getPackageInfo("com.android.vending", PackageManager.GET_ACTIVITIES);
            String activityName = (String) pi.applicationInfo.loadLabel(pm);
            installed = activityName != null && !activityName.equals("Market");
        } catch (PackageManager.NameNotFoundException e) {
        }
        return installed;
    }

    /**
     * Any exception, including a missing package, is caught and treated as not installed.
     */
    public static boolean isPackageInstalled(String packagename) {
        boolean installed = false;
        try {
            PackageManager packageManager = HSApplication.getContext().getPackageManager();
            PackageInfo pinfo = packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            if (pinfo != null) {
                installed = true;
            }
        } catch (Exception e) {
        }

        return installed;
    }}
