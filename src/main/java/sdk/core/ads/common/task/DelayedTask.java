/*
 * Wraps one pending Handler post so a caller can schedule, replace and cancel it. Each schedule
 * call first cancels the previous post. It then wraps the runnable in a new Runnable that checks
 * the canceled flag, reposts itself when a period is set and then runs the runnable. cancel() sets
 * the flag and removes that wrapper from the Handler.
 */
package sdk.core.ads.common.task;

import android.os.Handler;
import android.os.Looper;

/**
 * A runnable posted once after a delay, or repeatedly at a period, on a Handler; cancel() removes
 * what is still pending. Without a given Handler it runs on the creating thread's Looper, or on
 * the main Looper when that thread has none.
 */
public class DelayedTask {
    private Handler handler;
    private Runnable posted;
    private boolean canceled;

    /**
     * Runs the runnable on the next turn of the Looper.
     */
    public void schedule(Runnable runnable) {
        schedule(runnable, 0);
    }

    public void schedule(Runnable runnable, long delayMillis) {
        schedule(delayMillis, runnable, null, 0);
    }

    /**
     * Runs after delayMillis, then every periodMillis while periodMillis is above 0.
     */
    public void schedule(long delayMillis, final Runnable runnable, Handler target, final long periodMillis) {
        // Cancelling first means one instance holds at most one live post, so a second schedule
        // replaces the first rather than adding to it.
        cancel();
        canceled = false;
        Looper looper = Looper.myLooper();
        handler = target != null ? target : new Handler(looper != null ? looper : Looper.getMainLooper());
        posted = new Runnable() {
            @Override
            public void run() {
                if (canceled) {
                    return;
                }
                if (periodMillis > 0) {
                    // The repost happens before the run, so the period is measured from start to
                    // start, and a runnable that calls cancel() removes the post just made.
                    handler.postDelayed(this, periodMillis);
                }
                runnable.run();
            }
        };
        // A negative delay is clamped to 0, so it behaves like schedule(runnable).
        handler.postDelayed(posted, Math.max(0, delayMillis));
    }

    public void cancel() {
        // The flag makes a wrapper that is already being dispatched return without running, while
        // removeCallbacks drops the copies still queued.
        canceled = true;
        if (handler != null && posted != null) {
            handler.removeCallbacks(posted);
        }
        posted = null;
    }
}
