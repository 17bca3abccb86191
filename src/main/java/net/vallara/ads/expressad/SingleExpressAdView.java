/*
 * Provides a template ad container that records what led to the ad window being hidden: a touch on
 * the view, a home or recents key, leaving the app, or the screen turning off. If none of these
 * was recorded, it logs the hide as an auto click. Touches on the view set the key directly. The
 * other reasons arrive as named events handled by touchKeyListener, which is subscribed only while
 * the view is visible. A receiver registered once per process turns the system close-dialogs
 * broadcast into home or recents events on the shared broadcaster. When the window becomes GONE,
 * the recorded key is classified and logged, then cleared so the next hide starts fresh.
 */
package net.vallara.ads.expressad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import ads.adapter.AdContext;
import app.eventbus.EventListener;
import app.eventbus.EventLogger;
import appframework.libs.commons.notification.EventBroadcaster;
import app.stats.etl.AppContext;
import app.eventdata.EventData;
import app.stats.etl.Logger;

/**
 * 模板广告view。
 */
public class SingleExpressAdView extends RelativeLayout {
    public static final String TAG = SingleExpressAdView.class.getSimpleName();
    /**
     * Shared by every instance; the receiver below is the only code here that sends on it.
     */
    public static EventBroadcaster keyEventNotifier = new EventBroadcaster();

    /**
     * Guards against subscribing or unsubscribing the listener twice.
     */
    public boolean listening;
    /**
     * The empty string means no reason has been recorded since the last hide.
     */
    public String touchKey = "";

    public String autoClickId;
    public String placementId;
    public static KeyEventBroadcastReceiver keyEventReceiver = new KeyEventBroadcastReceiver();

    static {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        try {
            AppContext.getContext().registerReceiver(keyEventReceiver, filter);
        } catch (Throwable t) {
        }
    }

    public SingleExpressAdView(Context context, AttributeSet attrs, int defStyleAttr, AdContext adContext) {
        super(context, attrs, defStyleAttr);
        // A null adContext leaves both ids null, so the log lines print "null" for them.
        if (adContext != null) {
            placementId = adContext.getPlacementId();
            autoClickId = adContext.getAutoClickId();
        }
    }

    public SingleExpressAdView(Context context, AttributeSet attrs, AdContext adContext) {
        this(context, attrs, 0, adContext);
    }

    public SingleExpressAdView(Context context, AdContext adContext) {
        this(context, null, adContext);
    }

    public EventListener touchKeyListener = new EventListener() {
        @Override
        public void onEvent(String notification, EventData parameters) {
            // Event names are used directly as the touch key; an empty name is ignored so it
            // cannot erase a recorded reason.
            if (!TextUtils.isEmpty(notification)) {
                touchKey = notification;
                Logger.log(getLogTag(), "Touch Key: " + getTouchKey());
            }
        }
    };

    private static EventBroadcaster getKeyEventNotifier() {
        return keyEventNotifier;
    }

    private static String getLogTag() {
        return TAG;
    }

    private String getTouchKey() {
        return touchKey;
    }

    public final void registerKeyListener() {
        if (!listening) {
            EventLogger.register("NOTIFICATION_TOUCH_KEY_HOME", touchKeyListener);
            EventLogger.register("NOTIFICATION_TOUCH_KEY_RECENT", touchKeyListener);
            EventLogger.register("NOTIFICATION_ACTIVITY_LEAVE_BY_APP", touchKeyListener);

            listening = true;
        }
    }

    public final void unregisterKeyListener() {
        if (listening) {
            EventLogger.unregister(touchKeyListener);
            listening = false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, before children see the event, so any touch inside the view
        // counts as a view touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchKey = "NOTIFICATION_TOUCH_KEY_VIEW";
            Logger.log(TAG, "Touch Key: " + touchKey);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.GONE) {
            // Classification runs only if the view lost focus or the app itself navigated away.
            // Otherwise only the unsubscribe below happens.
            if (!this.hasWindowFocus() || "NOTIFICATION_ACTIVITY_LEAVE_BY_APP".equals(touchKey)) {
                Logger.log(TAG, "onWindowVisibilityGoneAndNoFocus");
                PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
                boolean screenOn;
                try {
                    screenOn = pm.isScreenOn();
                } catch (Exception e) {
                    e.printStackTrace();
                    screenOn = false;
                }
                // Screen-off takes priority over any recorded reason. For example, a recorded home
                // key becomes a screen-off key here.
                if (!screenOn) {
                    touchKey = "NOTIFICATION_TOUCH_KEY_SCREEN_OFF";
                }

                switch (touchKey) {
                    case "NOTIFICATION_TOUCH_KEY_VIEW":
                    case "NOTIFICATION_TOUCH_KEY_SCREEN_OFF":
                    case "NOTIFICATION_TOUCH_KEY_HOME":
                    case "NOTIFICATION_TOUCH_KEY_RECENT":
                    case "NOTIFICATION_ACTIVITY_LEAVE_BY_APP":
                        Logger.log(TAG, "Touch Key: " + touchKey + " _ " + autoClickId + " _ " + placementId);
                        break;
                    // An empty key also lands here. For example, if the window goes GONE while the
                    // screen is on, with no touch or key event, the key is "" and it is logged as
                    // an auto click.
                    default:
                        // unknown touch key is logged as auto click
                        Logger.log(TAG, "AcbExpressAd_AutoClick: " + autoClickId + "_" + placementId);
                        break;
                }
                touchKey = "";
            }
            // Runs on every GONE, classified or not. INVISIBLE neither subscribes nor
            // unsubscribes.
            unregisterKeyListener();
        } else if (visibility == View.VISIBLE) {
            registerKeyListener();
        }
    }


    public static class KeyEventBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                String reason = intent.getStringExtra("reason");
                // Only the "homekey" and "recentapps" reasons are mapped; other reasons and a
                // missing extra send nothing.
                if (reason != null) {
                    if ("homekey".equals(reason)) {
                        getKeyEventNotifier().sendEvent("NOTIFICATION_TOUCH_KEY_HOME", null);
                    } else if ("recentapps".equals(reason)) {
                        getKeyEventNotifier().sendEvent("NOTIFICATION_TOUCH_KEY_RECENT", null);
                    }
                }
            }
        }
    }
}
