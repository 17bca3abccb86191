package app.autopilot.task;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the calling thread's looper after an initial delay, then again every period.
 * A period of zero or less runs the task once.
 */
public class Repeater {

    public void repeat(final int periodMillis, final Runnable task, int initialDelayMillis) {
        Looper looper = Looper.myLooper();
        final Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                task.run();
                if (periodMillis > 0) {
                    handler.postDelayed(this, periodMillis);
                }
            }
        }, Math.max(0, initialDelayMillis));
    }
}
