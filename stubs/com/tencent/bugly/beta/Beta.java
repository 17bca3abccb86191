// Stand-in for Tencent Bugly's upgrade module (com.tencent.bugly.beta.Beta). The options and
// listeners are kept as set; no upgrade is ever found, so getUpgradeInfo() stays null.
package com.tencent.bugly.beta;

import android.app.Activity;

import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.bugly.beta.ui.UILifecycleListener;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Beta {

    public static boolean autoInit = true;
    public static boolean autoCheckUpgrade = true;
    public static long upgradeCheckPeriod;
    public static long initDelay;
    public static int largeIconId;
    public static int smallIconId;
    public static int defaultBannerId;
    public static File storageDir;
    public static boolean showInterruptedStrategy;
    public static boolean enableNotification;
    public static boolean autoDownloadOnWifi;
    public static boolean canShowApkInfo;
    public static List<Class<? extends Activity>> canShowUpgradeActs = new ArrayList<>();
    public static UILifecycleListener<UpgradeInfo> upgradeDialogLifecycleListener;
    public static UpgradeStateListener upgradeStateListener;
    public static BetaPatchListener betaPatchListener;

    private static DownloadListener downloadListener;

    /**
     * The listener is stored but never called, since no download ever runs here.
     */
    public static void registerDownloadListener(DownloadListener listener) {
        downloadListener = listener;
    }

    /**
     * Bugly asks its server for an upgrade; this stub reports no version at once, and does nothing
     * if no listener is set.
     */
    public static void checkUpgrade() {
        if (upgradeStateListener != null) {
            upgradeStateListener.onUpgradeNoVersion(true);
        }
    }

    public static UpgradeInfo getUpgradeInfo() {
        return null;
    }
}
