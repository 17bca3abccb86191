/*
 * Receives broadcasts and returns at once for the custom phone-state-change action. For the system
 * PHONE_STATE action it builds a text holding the intent's state extra, and it does nothing for
 * other actions.
 */
package com.selvivo.phonestate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PhoneStateReceiver extends BroadcastReceiver {
    public static final String TAG;

    static {
        TAG = PhoneStateReceiver.class.getSimpleName();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.acb.call.PHONE_STATE_CHANGE".equals(intent.getAction())) {
            return;
        }
        if ("android.intent.action.PHONE_STATE".equals(intent.getAction())) {
            new StringBuilder("get new Intent state = ").append(intent.getStringExtra("state"));
        }
    }
}
