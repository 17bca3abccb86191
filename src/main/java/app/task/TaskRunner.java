/*
 * Ordinary steps run at once, one after another, while delayed ones go to the main looper; every
 * step runs inside a trace section named after it.
 */
package app.task;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.os.TraceCompat;

import java.util.List;

/**
 * Runs the startup steps in list order on the calling thread; each DelayedTask is posted to the
 * main thread to run after its delay instead.
 */
public final class TaskRunner {
    private TaskRunner() {
    }

    public static void runTasks(List<? extends Task> tasks) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        for (final Task task : tasks) {
            if (task instanceof DelayedTask) {
                // Each delay counts from when the loop reaches the step, so delayed steps queue a
                // few ms apart and run in list order.
                mainHandler.postDelayed(() -> run(task), DelayedTask.DELAY_MS);
            } else {
                run(task);
            }
        }
    }

    private static void run(Task task) {
        TraceCompat.beginSection(task.name);
        try {
            task.action.run();
        } finally {
            TraceCompat.endSection();
        }
    }
}
