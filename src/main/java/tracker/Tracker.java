/*
 * Uploads stored events for every account the service manager knows. stop() and setUploadEnabled()
 * hand the work to concurrent tasks that call upload. For each account, upload reads the stored
 * events of one kind (objects or not) and cuts them into batches of BATCH. Each batch is posted as
 * one JSON body and deleted from the store only after its post succeeded. A failed batch ends the
 * whole run, so it and every later batch or account stay stored for the next upload.
 */
package tracker;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.account.service.ModuleLocator;
import app.account.service.Scope;
import app.account.service.ServiceManager;
import app.autopilot.resource.FetchRequest;
import app.autopilot.resource.HttpRequest;
import app.autopilot.util.AutopilotApi;
import app.autopilot.util.ErrorInfo;
import app.autopilot.util.Logger;
import app.autopilot2.AsyncTasks;
import app.event.store2.EventStore;
import app.event.store2.data.AutopilotEventData;
import app.sdk.autopilot.task.BaseTask;
import app.userproperty.UserPropertyStore;
import net.vallara.autopilot.core.AutopilotProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Uploads each account's stored events (those not held for fixing) in batches to the observe
 * server (its backup when the first gives no answer), and deletes a batch from its store once the
 * server took it, so no event is sent twice. One upload runs at a time.
 */
public class Tracker extends TrackerBase {
    public static final String PATH = "events";
    public static final int BATCH = 100;

    @Override
    public void stop() {
        // Both kinds are sent when the session stops, each on its own task.
        uploadAsync(false);
        uploadAsync(true);
    }

    @Override
    public void setUploadEnabled(boolean enabled) {
        uploadAsync(enabled);
    }

    public void uploadAsync(final boolean objectMode) {
        AsyncTasks.runConcurrent(new Runnable() {
            @Override
            public void run() {
                upload(objectMode);
            }
        });
    }

    /**
     * synchronized makes a second upload wait for the first to finish, so two runs never read and
     * post the same stored events.
     */
    public synchronized void upload(boolean objectMode) {
        ServiceManager manager = AutopilotProvider.getServiceManager(context);
        for (Map.Entry<Scope, ModuleLocator> entry : ServiceManager.getAccounts(manager).entrySet()) {
            ModuleLocator account = entry.getValue();
            EventStore store = account.getObject(EventStore.class);
            if (store == null) continue;
            // Only events of the requested kind are read; the same flag later picks what
            // deleteEvents removes.
            List<AutopilotEventData> events = store.queryEvents(objectMode, false, null);
            for (int from = 0; from < events.size(); from += BATCH) {
                // subList is a view backed by events, and the copy gives send and deleteEvents
                // their own list. With 250 events the batches hold indexes 0 to 99, 100 to 199 and
                // 200 to 249.
                List<AutopilotEventData> batch = new ArrayList<>(events.subList(from, Math.min(events.size(), from + BATCH)));
                // Returning on failure stops all remaining batches and accounts, so the stores
                // keep everything not yet accepted.
                if (!send(entry.getKey(), account, objectMode, batch)) return;
                store.deleteEvents(objectMode, batch);
            }
        }
    }

    private boolean send(Scope scope, ModuleLocator account, boolean objectMode, List<AutopilotEventData> batch) {
        JsonObject body = new JsonObject();
        body.addProperty("account", scope.getName());
        UserPropertyStore user = account.getModule(UserPropertyStore.class);
        // Without a user property store the device id goes out as an empty string.
        body.addProperty("device_id", user == null ? "" : user.getUserProperties().getDeviceId());
        body.addProperty("objects", objectMode);
        JsonArray events = new JsonArray();
        for (AutopilotEventData event : batch) {
            events.add(event.toJson());
        }
        body.add("events", events);
        ErrorInfo error = post(AutopilotApi.getObserveServerUrl(), body);
        // The backup server is tried only when the first post failed with no extras or with extras
        // lacking meta_code. An error that carries a meta code is kept as the result without a
        // retry.
        if (error != null && (error.extras == null || !error.extras.containsKey("meta_code"))) {
            error = post(AutopilotApi.getSuServerUrl(), body);
        }
        if (error != null) {
            Logger.debug("Tracker", "upload failed: " + error.errorMessage);
        }
        // A batch counts as sent only when the last post returned a null error.
        return error == null;
    }

    /** Sends on this thread; null when the server answered meta code 200. */
    private ErrorInfo post(String base, JsonObject body) {
        // A base ending in a slash gets "events" appended directly, and any other base gets
        // "/events", so the path always has exactly one separator.
        String url = base.endsWith("/") ? base + PATH : base + "/" + PATH;
        // The array lets the listener write the result. If onTaskEnd has not run by the time start
        // returns, the preset error is returned, so a missing callback counts as a failure.
        final ErrorInfo[] outcome = {new ErrorInfo(-1, "no answer")};
        FetchRequest request = new FetchRequest(context, url, HttpRequest.AdErrorFactory.POST, body);
        request.setListener(new BaseTask.Listener() {
            @Override
            public void onTaskEnd(BaseTask task, ErrorInfo error) {
                outcome[0] = error;
            }
        });
        request.start();
        return outcome[0];
    }
}
