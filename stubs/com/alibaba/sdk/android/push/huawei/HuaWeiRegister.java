// Stand-in for Alibaba Cloud push's Huawei vendor channel (com.alibaba.sdk.android.push.huawei.HuaWeiRegister):
// no vendor channel exists here, so registering does nothing.
package com.alibaba.sdk.android.push.huawei;

import android.app.Application;

public class HuaWeiRegister {

    public static void register(Application application) {
    }
}
