/*
 * Entry point queued by initAsync. If the manager is already initialized it returns at once.
 * Otherwise it records the start time, sets up AppContext and the trace flag, and posts a
 * ConfigLoadTask to the ThreadManager handler along with a main-looper Handler for the final step.
 * initAdsProvider runs straight after posting, without waiting for config loading. ConfigLoadTask
 * and PostInitTask read this task's fields.
 */
package h.ads;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import app.stats.etl.AppContext;
import app.stats.etl.ThreadManager;

public class InitTask implements Runnable {
    public final AdsManager manager;
    public final Application application;
    public final AdCallback callback;
    public final AdsManager.InitCallback initCallback;

    public InitTask(AdsManager manager, Application application, AdCallback callback, AdsManager.InitCallback initCallback) {
        this.manager = manager;
        this.application = application;
        this.callback = callback;
        this.initCallback = initCallback;
    }

    public void run(){
        if(AdsManager.isInitialized(this.manager)) {
            return;
        }
        this.manager.initStartTime = System.currentTimeMillis();
        AppContext.init(this.application);
        AdsManager.startTraces(this.manager, this.application);
        // Bound to the main looper, where PostInitTask later runs the callback and the queued
        // requests.
        Handler handler = new Handler(Looper.getMainLooper());

        ThreadManager.getInstance().getHandler().post(new ConfigLoadTask(this,handler));

        this.manager.initAdsProvider();

    }
}
