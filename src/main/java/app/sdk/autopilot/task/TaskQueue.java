/*
 * add() skips an item already waiting or running, appends it, and calls next(), which moves items
 * from waiting to running while there is a free slot. For each started item next() installs a
 * listener. When the task ends, that listener removes the item from running, tells its callback
 * and calls next() again to refill the slot. For example, with maxParallel 2 and three adds, two
 * tasks start and the third waits until one of them ends.
 */
package app.sdk.autopilot.task;

import app.autopilot2.AsyncTasks;
import app.autopilot.util.ErrorInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Runs queued tasks, at most maxParallel at a time, on the concurrent executor; each item's
 * callback is told the outcome.
 */
public class TaskQueue {
    public final int maxParallel;
    public final LinkedList<TaskItem> waiting = new LinkedList<>();
    public final List<TaskItem> running = new ArrayList<>();

    public TaskQueue(int maxParallel) {
        // Values below 1 become 1, so 0 or -3 give a queue that runs one task at a time.
        this.maxParallel = Math.max(1, maxParallel);
    }

    public synchronized void add(TaskItem item) {
        // A linear scan of both lists, so each add costs O(waiting + running).
        for (TaskItem queued : waiting) {
            if (queued.isSameTask(item)) return;
        }
        for (TaskItem queued : running) {
            if (queued.isSameTask(item)) return;
        }
        waiting.add(item);
        next();
    }

    private synchronized void next() {
        while (running.size() < maxParallel && !waiting.isEmpty()) {
            final TaskItem item = waiting.removeFirst();
            // The item is counted as running before its task starts, so the limit holds even while
            // a task is still starting up.
            running.add(item);
            // The listener is set before start() is called, so an end reported right away is not
            // missed.
            item.task.setListener(new BaseTask.Listener() {
                @Override
                public void onTaskEnd(BaseTask task, ErrorInfo error) {
                    // Removal takes the queue lock, because onTaskEnd runs on the task's thread;
                    // the callback is then called outside that lock.
                    synchronized (TaskQueue.this) {
                        running.remove(item);
                    }
                    if (item.callback != null) {
                        if (error == null) item.callback.onSuccess();
                        else item.callback.onFailure(error);
                    }
                    // Called after the callback, so the freed slot is refilled with the next
                    // waiting item.
                    next();
                }
            });
            AsyncTasks.runConcurrent(new Runnable() {
                @Override
                public void run() {
                    item.task.start();
                }
            });
        }
    }
}
