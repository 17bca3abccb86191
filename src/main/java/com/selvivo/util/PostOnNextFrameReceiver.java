/*
 * Base receiver that defers handling: onReceive passes the context and intent to FramePoster, and
 * subclasses do their work in onReceiveOnNextFrame when the posted runnable runs.
 */
package com.selvivo.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.CallSuper;

import app.util.thread.FramePoster;

public abstract class PostOnNextFrameReceiver extends BroadcastReceiver {
    public abstract void onReceiveOnNextFrame(Context context, Intent intent);

    /**
     * Subclasses overriding this must call super, or onReceiveOnNextFrame is never scheduled.
     */
    @Override
    @CallSuper
    public void onReceive(final Context context, final Intent intent) {
        FramePoster.postOnNextFrame(new Runnable() {
            @Override
            public void run() {
                PostOnNextFrameReceiver.this.onReceiveOnNextFrame(context, intent);
            }
        });
    }
}
