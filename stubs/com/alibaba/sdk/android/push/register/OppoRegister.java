// Stand-in for Alibaba Cloud push's Oppo vendor channel (com.alibaba.sdk.android.push.register.OppoRegister):
// no vendor channel exists here, so registering does nothing.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class OppoRegister {

    public static void register(Context context, String appId, String appKey) {
    }
}
