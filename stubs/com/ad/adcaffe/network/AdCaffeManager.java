// Stand-in for the Adcaffe ad service SDK class of this name (the parts the tree lacks): only what the tree calls; no network.
package com.ad.adcaffe.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class AdCaffeManager {

    public static String appVersionName = "";
    public static String bundleName = "";
    public static String mUserAgent = "";

    private static AdCaffeManager instance;
    private final Context context;

    private AdCaffeManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Succeeds with an app id (and records the app's package and version); without one it throws. */
    public static void init(Context context, String appId) {
        if (context == null || TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("AdCaffeManager.init: app id is empty");
        }
        bundleName = context.getPackageName();
        try {
            appVersionName = context.getPackageManager().getPackageInfo(bundleName, 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        getInstance(context);
    }

    public static synchronized AdCaffeManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdCaffeManager(context);
        }
        return instance;
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
