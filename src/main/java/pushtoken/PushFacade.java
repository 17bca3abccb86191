/*
 * Static entry points that forward push registration and token lookup to the PushManager
 * singleton.
 */
package pushtoken;

import android.content.Context;

import pushtoken.impl.PushManager;

public class PushFacade {

    public static String getDeviceToken() {
        return PushManager.getInstance().getDeviceToken();
    }

    /**
     * Push初始化、注册设备。
     */
    public static void init(Context context) {
        PushManager.getInstance().register(context);
    }
}
