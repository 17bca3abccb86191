// Stand-in for Alibaba Cloud push's entry point (com.alibaba.sdk.android.push.noonesdk.PushServiceFactory).
// No push server is reached: register answers onSuccess with a device id made on this device once
// (kept in the app's preferences), posted to the main thread as the SDK's answer would come later.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

public class PushServiceFactory {

    private static final CloudPushService SERVICE = new CloudPushService() {
        private String deviceId;

        @Override
        public void register(Context context, final CommonCallback callback) {
            SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("cloud_push_stand_in", Context.MODE_PRIVATE);
            String id = prefs.getString("device_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("device_id", id).apply();
            }
            deviceId = id;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess("success");
                }
            });
        }

        @Override
        public String getDeviceId() {
            return deviceId;
        }
    };

    /**
     * Does nothing in this stub; the Alibaba Cloud push SDK initializes itself here and expects
     * this call before getCloudPushService, which this stub answers regardless.
     */
    public static void init(Context context) {
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
