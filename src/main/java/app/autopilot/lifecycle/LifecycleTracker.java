/*
 * Every provider call goes through the serial executor in call. The end-delay lookup runs on a
 * concurrent thread, and the end itself fires from a delayed main-thread task. All four sink
 * methods lock the tracker, and each scheduled step records the generation it saw, so any turn in
 * between makes that step do nothing.
 */
package app.autopilot.lifecycle;

import android.app.Application;
import android.os.Bundle;

import app.autopilot2.AsyncTasks;
import app.autopilot.util.ContentResolverUtils;

import net.vallara.autopilot.core.AutopilotProvider;

/**
 * Turns lifecycle turns into the provider's session calls: the first foreground starts a
 * session, each background reports the foreground time, and the session ends once the app has
 * stayed in the background for the provider's session end delay.
 */
public class LifecycleTracker implements DispatcherSink {
    public final Application application;
    public boolean sessionActive;
    public long sessionStartTime;
    public long foregroundTime;
    /** Bumped on every turn, so an end scheduled before the app came back is dropped. */
    public int generation;

    public LifecycleTracker(Application application) {
        this.application = application;
    }

    @Override
    public synchronized void start() {
        // Bumping here drops any end still pending from the last pause, so coming back within the
        // delay keeps the same session.
        generation++;
        long now = System.currentTimeMillis();
        if (!sessionActive) {
            sessionActive = true;
            sessionStartTime = now;
            call("CALL_SESSION_START", null);
        }
        // foregroundTime restarts on every start, so each background report covers only the latest
        // foreground span. sessionStartTime stays at the session's first start.
        foregroundTime = now;
        call("CALL_SESSION_ENTER_FOREGROUND", null);
    }

    @Override
    public synchronized void pause() {
        // A pause with no open session, either already ended or before any start, sends nothing
        // and schedules nothing.
        if (!sessionActive) return;
        generation++;
        call("CALL_SESSION_ENTER_BACKGROUND", duration(System.currentTimeMillis() - foregroundTime));
        // Example: pause moves generation from 4 to 5 and captures 5. If start runs before the
        // lookup or the timer, generation becomes 6, both checks fail, and stop never runs.
        final int scheduled = generation;
        AsyncTasks.runConcurrent(new Runnable() {
            @Override
            public void run() {
                Bundle res = ContentResolverUtils.callProvider(application, AutopilotProvider.getContentUri(application),
                        "CALL_GET_SESSION_END_DELAY", null, null);
                // A missing delay value reads as 0, which schedules the end with no delay.
                long delay = res.getLong("EXTRA_GET_SESSION_END_DELAY", 0);
                synchronized (LifecycleTracker.this) {
                    if (scheduled == generation) scheduleDelay(delay);
                }
            }
        });
    }

    @Override
    public synchronized void scheduleDelay(long millis) {
        // Captures the generation again, so a turn after scheduling but before the timer fires
        // cancels the end.
        final int scheduled = generation;
        AsyncTasks.runOnMainDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (LifecycleTracker.this) {
                    if (scheduled == generation) stop();
                }
            }
        }, millis);
    }

    @Override
    public synchronized void stop() {
        if (!sessionActive) return;
        generation++;
        // Clearing the flag makes later pauses and stops do nothing until start opens a new
        // session. The reported duration runs from the session's first start.
        sessionActive = false;
        call("CALL_SESSION_END", duration(System.currentTimeMillis() - sessionStartTime));
    }

    private static Bundle duration(long millis) {
        Bundle extras = new Bundle();
        extras.putLong("EXTRA_KEY_SESSION_DURATION_IN_MILLIS", millis);
        return extras;
    }

    /**
     * Sent one after another from the serial thread, so the provider sees them in order.
     */
    private void call(final String method, final Bundle extras) {
        AsyncTasks.runSerial(new Runnable() {
            @Override
            public void run() {
                ContentResolverUtils.callProvider(application, AutopilotProvider.getContentUri(application), method, null, extras);
            }
        });
    }
}
