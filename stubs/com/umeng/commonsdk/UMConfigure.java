// Stand-in for Umeng's SDK setup (com.umeng.commonsdk.UMConfigure, Umeng analytics). It sends
// nothing; it keeps what the app passed in.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static String appKey;
    public static String channel;
    public static boolean preInitialized;
    public static boolean initialized;
    public static boolean logEnabled;
    public static boolean processEvent;

    public static void preInit(Context context, String appKey, String channel) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
        preInitialized = true;
    }

    /**
     * The context, device type and push secret are ignored here; Umeng's init starts its SDK.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
        initialized = true;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setProcessEvent(boolean enabled) {
        processEvent = enabled;
    }
}
