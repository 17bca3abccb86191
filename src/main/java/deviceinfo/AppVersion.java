package deviceinfo;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;

import appframework.libs.app.session.state.AppStatus;

/**
 * 存放跟应用本身（如 APP版本）相关的信息
 */
public class AppVersion {

    private AppVersion() {
    }

    private static int cachedVersionCode = -1;
    private static String cachedVersionName;

    /**
     * Get the version code of the application (for Android).
     *
     * @return The version code of the application, or -1 if not found or not available.
     */
    public static int getVersionCode() {
        // Only a non-negative code is cached, so a failed lookup is retried on the next call.
        if (cachedVersionCode >= 0) {
            return cachedVersionCode;
        }
        if (null == HSApplication.getContext()) {
            return -1;
        }
        PackageManager manager = HSApplication.getContext().getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(
                    HSApplication.getContext().getPackageName(), PackageManager.GET_CONFIGURATIONS);
            cachedVersionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return cachedVersionCode;
    }


    /***
     * 功能描述:解析api版本号
     *
     * @param apiVersionString 3.4.5格式的版本号
     * @return 主版本号 * 10^9 + 次版本号 * 10^6 + 补丁版本号 * 10^3
     */
    public static long parseVersionCode(String apiVersionString) {

        if (TextUtils.isEmpty(apiVersionString)) {
            return 0;
        }
        long versionCode = 0;
        long versionMultiple = 1000;
        //data[0] 大版本号, data[1] 小版本号, data[2] 补丁版本号
        String[] data = apiVersionString.split("[.]");
        // Fewer than three dot-separated parts returns 0; parts after the third are ignored.
        if (data.length < 3) {
            return 0;
        }
        for (int i = 0; i < 3; i++) {
            // Anything from the first non-digit on is dropped, for example "5-beta" becomes 5.
            data[i] = data[i].replaceFirst("\\D.*$", "");
            if (data[i].isEmpty()) {
                data[i] = "0";
            }
            // Parts longer than three digits are cut to their first three, for example "1234"
            // becomes 123.
            if (data[i].length() > 3) {
                String msg = "Each number of version must < 1000 : current:" + apiVersionString;
                data[i] = data[i].substring(0, 3);
            }
        }

        // For "3.4.5": 3*10^9 + 4*10^6 + 5*10^3 = 3004005000; a part without leading digits
        // counts as 0.
        versionCode += Integer.valueOf(data[0]) * versionMultiple * versionMultiple * versionMultiple;
        versionCode += Integer.valueOf(data[1]) * versionMultiple * versionMultiple;
        versionCode += Integer.valueOf(data[2]) * versionMultiple;

        return versionCode;
    }


    /**
     * Get the version name of the application (for Android).
     *
     * @return The version name of the application, or null if not found or not available.
     */
    public static String getVersionName() {
        if (!TextUtils.isEmpty(cachedVersionName)) {
            return cachedVersionName;
        }
        if (null == HSApplication.getContext()) {
            return null;
        }
        PackageManager manager = HSApplication.getContext().getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(
                    HSApplication.getContext().getPackageName(), PackageManager.GET_CONFIGURATIONS);
            cachedVersionName = info.versionName;
            // An empty name is cached but null is returned, and because of the emptiness check
            // above the lookup repeats on each call.
            if (null == cachedVersionName || cachedVersionName.length() <= 0) {
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return cachedVersionName;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 判断当前App版本是否为新用户
     *
     * @return 是否为新用户
     */
    public static boolean isNewUser() {
        return HSApplication.getCurrentLaunchInfo().launchId == 1;
    }

    public static boolean isUpgraded() {
        long versionCode = HSApplication.getCurrentLaunchInfo().appVersionCode;
        long latestVersionCode = HSApplication.getLastLaunchInfo().appVersionCode;
        // Falls back to comparing parsed version names when either launch lacks a version code.
        if (versionCode == -1 || latestVersionCode == -1) {
            versionCode = parseVersionCode(HSApplication.getCurrentLaunchInfo().appVersionName);
            latestVersionCode = parseVersionCode(HSApplication.getLastLaunchInfo().appVersionName);
        }
        return versionCode > latestVersionCode;
    }

    public static boolean isInternalBuild() {
        return AppStatus.isInternalBuild();
    }

    public static boolean isAlternateBuild() {
        return AppStatus.isAlternateBuild();
    }

}
