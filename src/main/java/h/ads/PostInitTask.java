/*
 * Final init step, run on the main looper. It calls the InitCallback if one was given, then
 * replays every queued pending task, so the callback fires before any queued request runs.
 */
package h.ads;

public class PostInitTask implements Runnable {

    public final ConfigLoadTask configLoadTask;

    public PostInitTask(ConfigLoadTask configLoadTask) {
        this.configLoadTask = configLoadTask;
    }

    @Override
    public void run() {
        if (this.configLoadTask.initTask.initCallback != null) {
            this.configLoadTask.initTask.initCallback.onInitFinished();
        }
        AdsManager.getPendingTasks(this.configLoadTask.initTask.manager).executePendingTasks();
    }

}
