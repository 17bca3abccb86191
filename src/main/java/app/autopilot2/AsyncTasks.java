/*
 * Schedules Runnables onto the main looper, one lazily started serial HandlerThread, or a lazily
 * created four-thread scheduled pool. Each run* method passes a zero delay to its *Delayed
 * counterpart, and getDispatcher wraps one of the three targets in a TaskDispatcher so callers can
 * choose a target by ExecutorType. The serial handler and the pool are static, built on first use
 * under the class lock, and shared by every caller. Serial tasks have SQLite full and locked
 * exceptions caught and reported, while pool tasks have their failures rethrown on the pool thread
 * by FutureAwareExecutor.
 */
package app.autopilot2;

import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteFullException;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.autopilot.util.AssertionUtils;
import sdk.core.ads.common.task.DelayedTask;

// 在主线程、串行线程和并发线程池上调度任务
public class AsyncTasks {
    /**
     * Looper.getMainLooper can be called from any thread, so this works whichever thread first
     * loads the class.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays null until ensureSerialHandler runs. It is volatile so that the double-checked locking
     * there publishes a fully built Handler to other threads.
     */
    public static volatile Handler serialHandler;
    public static volatile ScheduledExecutorService concurrentExecutor;

    public static TaskDispatcher getDispatcher(ExecutorType type) {
        // Each call builds a new stateless dispatcher that only forwards to the matching run*
        // method. Any type without a case reaches the default branch, which leaves this null, so
        // null is returned. A null type throws NullPointerException at the switch.
        TaskDispatcher dispatcher = null;
        switch (type) {
            case MAIN:
                dispatcher = new TaskDispatcher() {
                    @Override
                    public void execute(Runnable runnable) {
                        runOnMain(runnable);
                    }
                };
                break;
            case SERIAL:
                dispatcher = new TaskDispatcher() {
                    @Override
                    public void execute(Runnable runnable) {
                        runSerial(runnable);
                    }
                };
                break;
            case CONCURRENT:
                dispatcher = new TaskDispatcher() {
                    @Override
                    public void execute(Runnable runnable) {
                        runConcurrent(runnable);
                    }
                };
                break;
            default:
                break;
        }
        return dispatcher;
    }

    /**
     * The outer check skips the lock once the pool exists. The inner check ensures that two racing
     * callers create only one pool. Its threads are named APConcurrentThread1, APConcurrentThread2
     * and so on.
     */
    public static void ensureConcurrentExecutor() {
        if (concurrentExecutor == null) {
            synchronized (AsyncTasks.class) {
                if (concurrentExecutor == null) {
                    concurrentExecutor = new FutureAwareExecutor(4, new NamedThreadFactory("APConcurrentThread"));
                }
            }
        }
    }

    public static void runConcurrent(Runnable runnable) {
        runConcurrentDelayed(runnable, 0);
    }

    public static void runConcurrentDelayed(Runnable runnable, long delayMillis) {
        ensureConcurrentExecutor();
        // The returned ScheduledFuture is dropped, so a task's failure surfaces only through
        // FutureAwareExecutor.afterExecute.
        concurrentExecutor.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }

    /**
     * The repeat loop itself runs on the serial thread, so it queues behind other serial work.
     * Runs first after delayMillis, then every periodMillis; both are narrowed to int.
     */
    public static void runRepeated(final Runnable runnable, final long delayMillis, final long periodMillis) {
        runSerial(new Runnable() {
            @Override
            public void run() {
                // A new DelayedTask is created on the serial thread for each call, so repeated
                // calls start independent repeat loops.
                DelayedTask repeater = new DelayedTask();
                repeater.schedule((int) delayMillis, runnable, null, (int) periodMillis);
            }
        });
    }

    public static void ensureSerialHandler() {
        if (serialHandler == null) {
            synchronized (AsyncTasks.class) {
                if (serialHandler == null) {
                    // The thread must be started before getLooper is called, because
                    // HandlerThread.getLooper waits for the running thread to prepare its looper
                    // and returns null if the thread is not alive.
                    HandlerThread serialThread = new HandlerThread("APSerialThread");
                    serialThread.start();
                    serialHandler = new Handler(serialThread.getLooper());
                }
            }
        }
    }

    public static void runOnMain(Runnable runnable) {
        runOnMainDelayed(runnable, 0);
    }

    public static void runOnMainDelayed(Runnable runnable, long delayMillis) {
        // Handler delays use the uptime clock, so time spent in deep sleep does not count toward
        // delayMillis.
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static void runSerial(Runnable runnable) {
        runSerialDelayed(runnable, 0);
    }

    public static void runSerialDelayed(final Runnable runnable, long delayMillis) {
        ensureSerialHandler();
        serialHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only SQLiteFullException and SQLiteDatabaseLockedException are caught, and they
                // are reported with an empty message. Any other exception propagates out of the
                // Handler dispatch on the serial thread.
                try {
                    runnable.run();
                } catch (SQLiteFullException | SQLiteDatabaseLockedException e) {
                    AssertionUtils.fail(AutopilotConfig.getContext(), "", e);
                }
            }
        }, delayMillis);
    }

    /**
     * Single-method target returned by getDispatcher, so callers can post work without knowing
     * which thread runs it.
     */
    public interface TaskDispatcher {
        void execute(Runnable runnable);
    }

    // 任务执行完后取出 Future 的结果，让任务里抛出的异常在线程池线程中重新抛出
    public static final class FutureAwareExecutor extends ScheduledThreadPoolExecutor {

        public FutureAwareExecutor(int corePoolSize, ThreadFactory threadFactory) {
            super(corePoolSize, threadFactory);
        }

        @Override
        public void afterExecute(Runnable r, Throwable t) {
            super.afterExecute(r, t);
            // Tasks submitted through schedule() arrive here wrapped as ScheduledFutures, so the
            // cast holds. Because the task has already finished, get() returns at once or throws
            // ExecutionException or CancellationException, and either is rethrown as a
            // RuntimeException on the pool thread.
            Future future = (Future) r;
            try {
                future.get();
            } catch (Throwable e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static class NamedThreadFactory implements ThreadFactory {

        /**
         * Starts at 1, so the first thread gets the suffix "1". The counter is atomic because
         * newThread may be called from several pool threads.
         */
        public AtomicInteger threadNumber = new AtomicInteger(1);
        public ThreadGroup group;
        public String namePrefix;
        public int priority;

        public NamedThreadFactory(String namePrefix) {
            init(namePrefix, Thread.NORM_PRIORITY);
        }

        public final void init(String namePrefix, int priority) {
            SecurityManager s = System.getSecurityManager();
            // Uses the SecurityManager's thread group when one is installed. Otherwise it uses the
            // group of the thread that constructs the factory.
            group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            this.namePrefix = namePrefix;
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable r) {
            // A stack size of 0 requests no particular size. New threads inherit daemon status and
            // priority from the creating thread, so the next two checks force non-daemon threads
            // at the configured priority.
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement(),
                    0);
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != priority) {
                t.setPriority(priority);
            }
            return t;
        }
    }
}
