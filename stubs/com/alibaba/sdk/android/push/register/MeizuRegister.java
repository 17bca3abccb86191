// Stand-in for Alibaba Cloud push's Meizu vendor channel (com.alibaba.sdk.android.push.register.MeizuRegister):
// no vendor channel exists here, so registering does nothing.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class MeizuRegister {

    public static void register(Context context, String appId, String appKey) {
    }
}
