/*
 * Receives any broadcast routed to it and sends a new explicit broadcast with the custom
 * phone-state-change action, addressed to PhoneStateReceiver by component name.
 */
package com.selvivo.phonestate;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class PhoneStateReceiver2 extends BroadcastReceiver {
    public static final String TAG;

    static {
        TAG = PhoneStateReceiver2.class.getSimpleName();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent callStateChangeIntent;
        new StringBuilder("get new Intent state = ").append(intent.getStringExtra("state"));
        // Forward the change to PhoneStateReceiver
        callStateChangeIntent = new Intent("com.acb.call.PHONE_STATE_CHANGE");
        // Setting the component makes the broadcast explicit, so only PhoneStateReceiver gets it,
        // and that receiver returns at once for this action; the incoming intent's extras,
        // including state, are not copied over.
        callStateChangeIntent.setComponent(new ComponentName(context, PhoneStateReceiver.class));
        context.sendBroadcast(callStateChangeIntent);
    }
}
