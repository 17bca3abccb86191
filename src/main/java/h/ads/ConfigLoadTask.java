/*
 * Runs the main init sequence on the ThreadManager handler. It opens the OAID prefs and loads the
 * OAID, runs the reflection step, loads the bundled ad config, then sets the user agent, inits the
 * adapters and controllers, marks the manager initialized and inits the core Initializer. If the
 * config fails it reports through AdCallback and stops; with no callback it throws in debug builds
 * and stops silently otherwise. On success it posts PostInitTask to the main-looper handler that
 * InitTask supplied.
 */
package h.ads;

import android.content.Context;
import android.os.Handler;

import app.stats.etl.AppUtils;
import app.stats.etl.Logger;
import sdk.ads.core.init.Initializer;

public class ConfigLoadTask implements Runnable {
    public final InitTask initTask;
    public final Handler handler;

    public ConfigLoadTask(InitTask initTask,Handler handler) {
        this.initTask = initTask;
        this.handler = handler;
    }


    @Override
    public void run() {


        // Must come before loadOaid, which reads these prefs.
        this.initTask.manager.oaidPrefs = this.initTask.application.getSharedPreferences(AppUtils.getPrefsPrefix()+"_oaid", Context.MODE_PRIVATE);

        this.initTask.manager.loadOaid(this.initTask.application);

        try {
            AdsManager.invokeHiddenApiBypass(this.initTask.manager);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(!AdsManager.loadAdConfigFor(this.initTask.manager, this.initTask.application)) {
            if(this.initTask.callback != null) {
                this.initTask.callback.isLoadFailed();
            } else if (Logger.isDebug()) {
                throw new RuntimeException("GoldenEye Init AdConfig Error");
            }
            return;
        }

        AdsManager.setUserAgentFor(this.initTask.manager, this.initTask.application);

        AdsManager.runInitSdk(this.initTask.manager, this.initTask.application);
        // Set before PostInitTask is posted, so requests arriving in between go straight through
        // instead of being queued.
        AdsManager.setInitialized(this.initTask.manager, true);

        Initializer.getInstance().init(this.initTask.application);


        if(this.initTask.callback != null){
            this.initTask.callback.isAvailable();
        }
        this.handler.post(new PostInitTask(this));

    }
}
