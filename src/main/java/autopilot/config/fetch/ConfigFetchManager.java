/*
 * Turns fetch triggers into at most one in-flight POST per manager. requestFetch claims the
 * running slot under the lock and builds the body off-thread. send starts the HTTP task and falls
 * back to the backup host once. finish hands the result over on the serial thread, then starts the
 * queued trigger if there is one. The running object is the token every step compares against, so
 * after cancel each later step of an old fetch returns without effect.
 */
package autopilot.config.fetch;

import android.content.Context;

import com.google.gson.JsonObject;

import app.autopilot.resource.HttpRequest;
import app.autopilot.util.AutopilotApi;
import app.autopilot.util.ErrorInfo;
import app.autopilot.util.Logger;
import app.autopilot2.AsyncTasks;
import app.config.ConfigStore;
import app.sdk.autopilot.task.BaseTask;
import topic.config.impl.TopicConfigService;

/**
 * Runs the config fetches of one config kind for an account: builds the request through the
 * TopicRequestFactory, POSTs it to the primary server (the backup server when the primary gives
 * no answer) and hands the response's "data", or null when the fetch failed, to the callback on
 * the serial thread. One fetch runs at a time; a trigger that comes meanwhile runs after it.
 */
public class ConfigFetchManager {
    public static final String PATH = "topics";

    public final Context context;
    public final TopicRequestFactory requestFactory;
    public final FetchCallback callback;
    public final TopicConfigService topicConfigService;
    public final ConfigStore configStore;
    public final boolean isObjects;

    /**
     * The fetch in progress, or null; identity, not equality, decides which callbacks are still
     * current.
     */
    private FetchRequest running;
    /**
     * HTTP task of the running fetch, kept so cancel can stop it; it is replaced when the backup
     * host is tried.
     */
    private app.autopilot.resource.FetchRequest current;
    /**
     * Event code to fetch once the running fetch ends. Only the latest trigger is kept, and 0
     * means none, so a trigger with code 0 is never queued.
     */
    private int again;

    public ConfigFetchManager(Context context, TopicRequestFactory requestFactory, FetchCallback callback,
                              TopicConfigService topicConfigService, ConfigStore configStore, boolean isObjects) {
        this.context = context;
        this.requestFactory = requestFactory;
        this.callback = callback;
        this.topicConfigService = topicConfigService;
        this.configStore = configStore;
        this.isObjects = isObjects;
    }

    public void requestFetch(int eventCode) {
        final FetchRequest request;
        synchronized (this) {
            if (running != null) {
                again = eventCode;
                return;
            }
            request = running = new FetchRequest(eventCode, isObjects);
        }
        // buildRequest also fills request.topicIds. The backup retry reuses the same params, so
        // the body is built only once per fetch.
        AsyncTasks.runConcurrent(new Runnable() {
            @Override
            public void run() {
                send(request, requestFactory.buildRequest(request), AutopilotApi.getPrimaryServerUrl(), true);
            }
        });
    }

    /**
     * Forgets the running fetch and any queued trigger; steps of the old fetch still in flight
     * then find running changed and stop.
     */
    public synchronized void cancel() {
        if (current != null) current.cancel();
        current = null;
        running = null;
        again = 0;
    }

    /**
     * Joins the two parts with exactly one slash: base api and base api/ both give api/topics.
     */
    public static String url(String base, String path) {
        return base.endsWith("/") ? base + path : base + "/" + path;
    }

    private void send(final FetchRequest request, final JsonObject params, String base, final boolean primaryHost) {
        final app.autopilot.resource.FetchRequest task =
                new app.autopilot.resource.FetchRequest(context, url(base, PATH), HttpRequest.AdErrorFactory.POST, params);
        task.setListener(new BaseTask.Listener() {
            @Override
            public void onTaskEnd(BaseTask t, ErrorInfo error) {
                // On success the task's result goes on. A primary-host failure whose extras lack
                // meta_code goes to the backup host. A failure that carries meta_code, or any
                // backup-host failure, ends the fetch with null.
                if (error == null) {
                    finish(request, task.getResult());
                } else if (primaryHost && (error.extras == null || !error.extras.containsKey("meta_code"))) {
                    // The primary server gave no answer: ask the backup one.
                    send(request, params, AutopilotApi.getBackupServerUrl(), false);
                } else {
                    Logger.debug("ConfigFetchManager", "fetch " + request.eventCode + " failed: " + error.errorMessage);
                    finish(request, null);
                }
            }
        });
        synchronized (this) {
            // A fetch that was cancelled or replaced while its body was built, or while its
            // primary call failed, stops here before its task starts.
            if (running != request) return;
            current = task;
        }
        task.start();
    }

    private void finish(final FetchRequest request, final JsonObject data) {
        synchronized (this) {
            if (running != request) return;
        }
        AsyncTasks.runSerial(new Runnable() {
            @Override
            public void run() {
                callback.onFetchComplete(request, data);
                int next;
                // Checked again because cancel may run between queueing and running; only the
                // current fetch frees the slot and takes the queued code.
                synchronized (ConfigFetchManager.this) {
                    if (running != request) return;
                    running = null;
                    current = null;
                    next = again;
                    again = 0;
                }
                // Called outside the lock, which requestFetch takes itself; the slot is already
                // free, so the follow-up starts at once.
                if (next != 0) requestFetch(next);
            }
        });
    }
}
