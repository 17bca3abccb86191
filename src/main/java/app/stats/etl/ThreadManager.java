/*
 * A lazily created singleton. Creating it starts the "ads-worker" HandlerThread, which none of the
 * shown methods ever stops, and wraps the main looper and the worker looper in handlers.
 */
package app.stats.etl;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Threads of the ads framework: ad loads, shows and listener calls run on the main thread (they
 * touch views and the vendor SDKs); background work runs on one worker thread that has a Looper,
 * so tasks run there may create Handlers.
 */
public class ThreadManager {
    /**
     * volatile so that double-checked locking never hands out a partly built instance.
     */
    private static volatile ThreadManager instance;

    private final Handler mainHandler;
    private final Handler workerHandler;

    private ThreadManager() {
        mainHandler = new Handler(Looper.getMainLooper());
        HandlerThread worker = new HandlerThread("ads-worker");
        // The thread must be started before getLooper(), which blocks until the worker's looper
        // exists.
        worker.start();
        workerHandler = new Handler(worker.getLooper());
    }

    public static ThreadManager getInstance() {
        // Checked once without the lock and again inside it, so only one instance and one worker
        // thread are ever created.
        if (instance == null) {
            synchronized (ThreadManager.class) {
                if (instance == null) {
                    instance = new ThreadManager();
                }
            }
        }
        return instance;
    }

    /**
     * The handler ad loads and ad callbacks are posted to (main thread).
     */
    public Handler getHandler() {
        // Returns the same handler as getMainHandler().
        return mainHandler;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public Handler getWorkerHandler() {
        return workerHandler;
    }

    /**
     * Runs the task on the worker thread.
     */
    public void execute(Runnable runnable) {
        // Runs tasks one at a time, in the order they were posted; post() returning false is
        // ignored.
        workerHandler.post(runnable);
    }
}
