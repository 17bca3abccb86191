// Stand-in for the push channel's logger in Alibaba Cloud push (com.taobao.accs.utl.ALog): writes to the log.
package com.taobao.accs.utl;

import android.util.Log;

public class ALog {

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
