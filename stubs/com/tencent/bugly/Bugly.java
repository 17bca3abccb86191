// Stand-in for Tencent Bugly's entry point (com.tencent.bugly.Bugly, crash reporting and upgrades).
// Nothing is reported anywhere; see beta.Beta for the upgrade side.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {

    /**
     * Empty here, unlike Bugly's real init, which starts crash reporting.
     */
    public static void init(Context context, String appId, boolean isDebug, BuglyStrategy strategy) {
    }
}
