// Stand-in for Alibaba Cloud push's MiPush vendor channel (com.alibaba.sdk.android.push.register.MiPushRegister):
// no vendor channel exists here, so registering does nothing.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class MiPushRegister {

    public static void register(Context context, String appId, String appKey) {
    }
}
