// Stand-in for Alibaba Cloud push's service (com.alibaba.sdk.android.push.CloudPushService); the
// stand-in's implementation is in noonesdk.PushServiceFactory.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    void register(Context context, CommonCallback callback);

    String getDeviceId();
}
