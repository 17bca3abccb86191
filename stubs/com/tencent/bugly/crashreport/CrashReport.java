// Stand-in for Tencent Bugly's crash reporter (com.tencent.bugly.crashreport.CrashReport): a caught
// exception goes to the log instead of a server.
package com.tencent.bugly.crashreport;

import android.util.Log;

public class CrashReport {

    /**
     * Only logs here; Bugly uploads the exception to its server.
     */
    public static void postCatchedException(Throwable t) {
        Log.w("CrashReport", "caught exception", t);
    }
}
