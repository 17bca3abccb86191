/*
 * Singleton that registers one application-wide lifecycle callback on the first attach and follows
 * only the activity most recently attached. startedAt holds the elapsed-realtime start of the open
 * interval, or -1 when none is open.
 */
package app.pig.farm.session;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import normetec.event.Analytics;

/**
 * Times how long the game screen stays in the foreground: each time it stops, the seconds since
 * it started are logged as game_session_end {duration}.
 */
public class SessionTracker {
    private static final SessionTracker INSTANCE = new SessionTracker();
    private Activity tracked;
    private long startedAt = -1;
    /**
     * Ensures the callbacks are registered once for the process, however many screens attach.
     */
    private boolean registered;

    public static SessionTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void attach(Activity activity) {
        if (!registered) {
            registered = true;
            activity.getApplication().registerActivityLifecycleCallbacks(new Callbacks());
        }
        tracked = activity;
        startedAt = SystemClock.elapsedRealtime();
    }

    private class Callbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            if (activity == tracked) {
                startedAt = SystemClock.elapsedRealtime();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (activity == tracked && startedAt >= 0) {
                // Elapsed realtime keeps counting through deep sleep and ignores wall-clock
                // changes. A start at 10,000 ms and a stop at 73,500 ms log 63, because integer
                // division drops the fraction.
                Analytics.trackEvent("game_session_end", "duration", (SystemClock.elapsedRealtime() - startedAt) / 1000);
                // Closing the interval stops a second stop without a new start from logging again.
                startedAt = -1;
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity == tracked) {
                // Drops the reference to the destroyed screen; a new instance is tracked only
                // after it attaches.
                tracked = null;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
