/*
 * Resets the SDK's process-wide static state, then initializes the SDK on the given Application
 * and waits for its background work. start clears singletons, executors, database helper caches
 * and the provider registry, and registers the call handlers again. It then calls initialize and
 * finally drain. Tests also call drain after each step, so their assertions see work that has
 * already finished.
 */
package app.autopilot;

import android.app.Application;

import app.autopilot2.AsyncTasks;
import app.call.CallHandlers;
import app.call.ProviderRegistry;
import app.database.DbHelperManager;

import java.lang.reflect.Field;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;

/** Starts the SDK on a test's fresh Application: the process-wide statics of the last test are dropped first. */
final class AutopilotTestEnv {

    static void start(Application application) throws Exception {
        set(Autopilot.getInstance(), "context", null);
        set(Autopilot.getInstance(), "storage", null);
        set(null, net.vallara.autopilot.core.AutopilotProvider.class, "serviceManager", null);
        set(null, app.autopilot.lifecycle.LifecycleRegistry.class, "dispatcher", null);
        app.autopilot2.AutopilotConfig.context = null;
        app.autopilot.util.SystemUtils.debuggable = null;
        AsyncTasks.serialHandler = null;
        AsyncTasks.concurrentExecutor = null;
        DbHelperManager.getInstance().configHelpers.clear();
        DbHelperManager.getInstance().autoPilotHelpers.clear();
        DbHelperManager.getInstance().configThreadCache.remove();
        DbHelperManager.getInstance().autoPilotThreadCache.remove();
        app.resource.download.ResourceManager.getInstance().context = null;
        ProviderRegistry.providers.clear();
        // Runs after providers.clear() so that whatever registerAll adds is not wiped out by that
        // clear.
        CallHandlers.registerAll();
        Autopilot.getInstance().initialize(new AutopilotConfig.Builder(application, null).build());
        // initialize may queue work on the SDK threads, so draining here lets each test begin with
        // that work finished.
        drain();
    }

    /** Waits until the SDK's worker threads have run everything queued so far. */
    static void drain() throws Exception {
        // Several passes, because a task run on one executor may queue more on the other, and a
        // single pass could return while that follow-up is still pending.
        for (int i = 0; i < 4; i++) {
            // Read again on every pass because the field can be null (start clears it); the loop
            // below skips polling when there is no pool.
            ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTasks.concurrentExecutor;
            while (pool != null && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty())) Thread.sleep(5);
            // get() returns only once this no-op marker has run, and the queue is serial, so
            // everything queued before it has run too.
            FutureTask<Void> marker = new FutureTask<>(new Runnable() { public void run() { } }, null);
            AsyncTasks.runSerial(marker);
            marker.get();
        }
    }

    /**
     * Instance-field form that looks the field up on the target's runtime class, so target must
     * not be null here.
     */
    private static void set(Object target, String name, Object value) throws Exception {
        set(target, target.getClass(), name, value);
    }

    /**
     * getDeclaredField finds only fields declared on cls itself, not inherited ones; setAccessible
     * allows private fields, and target is null for static fields.
     */
    private static void set(Object target, Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }
}
