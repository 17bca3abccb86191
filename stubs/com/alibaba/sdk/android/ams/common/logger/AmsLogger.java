// Stand-in for Alibaba Cloud push's logger (com.alibaba.sdk.android.ams.common.logger.AmsLogger): writes to the log.
package com.alibaba.sdk.android.ams.common.logger;

import android.util.Log;

public class AmsLogger {

    private final String tag;

    private AmsLogger(String tag) {
        this.tag = tag;
    }

    public static AmsLogger getLogger(String tag) {
        return new AmsLogger(tag);
    }

    public void e(String message) {
        Log.e(tag, message);
    }

    public void i(String message) {
        Log.i(tag, message);
    }
}
