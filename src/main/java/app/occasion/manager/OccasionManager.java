/*
 * Moves cached user actions into the event store once they have been checked against sampling.
 * reloadAll, run from the constructor, processes the foreground cache and then the background
 * cache in one serial task, and each pass is skipped while user properties report that side as
 * paused. processActions reads the cache, filterActions shifts each event time by the server
 * offset and sorts the actions into eligible and fatal lists, eligible ones are inserted, and
 * every action read is deleted. updateMatchingActions rewrites case ids in cached actions.
 */
package app.occasion.manager;

import android.content.Context;
import android.support.annotation.NonNull;

import app.autopilot2.AsyncTasks;
import app.config.ConfigStore;
import app.event.store.UserEventModel;
import app.event.store2.EventStore;
import app.event.store2.data.AutopilotEventData;
import app.sample.SampleStatusBase;
import app.userproperty.UserPropertyStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OccasionManager {
    @NonNull
    public final EventStore occasionSource;
    @NonNull
    public final SampleStatusBase occasionStore;
    @NonNull
    public final UserEventModel actionCache;
    @NonNull
    public final UserPropertyStore statusProvider;
    @NonNull
    public final ConfigStore settings;

    public OccasionManager(@NonNull Context context,
                           @NonNull EventStore source,
                           @NonNull UserEventModel cache,
                           @NonNull SampleStatusBase store,
                           @NonNull UserPropertyStore provider,
                           @NonNull ConfigStore settings) {
        occasionSource = source;
        actionCache = cache;
        occasionStore = store;
        this.statusProvider = provider;
        this.settings = settings;
        // Runs last so that all fields are assigned before the queued task reads them.
        reloadAll();
    }

    public final void reloadAll() {
        // Both passes run inside one task, foreground (false) before background (true).
        AsyncTasks.runSerial(new Runnable() {
            @Override
            public void run() {
                checkAndProcess(false);
                checkAndProcess(true);
            }
        });
    }

    public final void filterActions(List<AutopilotEventData> actions, List<AutopilotEventData> out, List<AutopilotEventData> fatal) {
        for (AutopilotEventData action : actions) {
            long originTime = action.getEventTime();
            // The server time offset read here is subtracted from the event time.
            long offset = settings.getServerTimeOffset();
            // Example: an event time of 10000 with an offset of 300 becomes 9700.
            long requestTime = originTime - offset;
            AutopilotEventData.Builder builder = action.toBuilder();
            builder.setEventTime(requestTime);
            builder.setNeedToFixOverride(false);
            // Eligibility is tested on the unchanged action. Failing that, the action is kept if
            // any topics remain after removeInvalidTopics, and goes to fatal otherwise.
            if (isEligible(occasionStore, action)) {
                out.add(builder.build());
                continue;
            }
            builder.removeInvalidTopics();
            if (builder.getTopics().size() > 0) {
                out.add(builder.build());
                continue;
            }
            fatal.add(builder.build());
        }
    }

    public static boolean isEligible(SampleStatusBase status, AutopilotEventData action) {
        // Type 0 checks the event name, type 1 the first topic together with the name, and type 2
        // the user; any other type is ineligible. Type 1 needs at least one topic, since get(0) is
        // called.
        switch (action.getType()) {
            case 0:
                return status.isEventSampled(action.getName());
            case 1:
                return status.isTopicEventSampled(action.getTopics().get(0).getTopicId(), action.getName());
            case 2:
                return status.isSampleUser();
        }
        return false;
    }

    public void updateMatchingActions(Map<String, String> expMap) {
        List<AutopilotEventData> cachedActions = actionCache.getEvents(false);
        List<AutopilotEventData> renewedActions = new ArrayList<>();
        for (AutopilotEventData action : cachedActions) {
            AutopilotEventData.Builder builder = action.toBuilder();
            boolean replaced = false;
            // Every mapping is tried on each action, and the action is kept if any of them
            // replaced a case id.
            for (Map.Entry<String, String> expKV : expMap.entrySet()) {
                String oldCaseId = expKV.getKey();
                String newCaseId = expKV.getValue();
                if (builder.replaceCaseId(oldCaseId, newCaseId)) {
                    replaced = true;
                }
            }
            if (replaced) {
                AutopilotEventData event = builder.build();
                renewedActions.add(event);
            }
        }
        // Only actions that changed are handed back; the rest are not passed to updateEvents.
        actionCache.updateEvents(renewedActions);
    }

    public void processActions(boolean isBackground) {
        List<AutopilotEventData> actions = actionCache.getEvents(isBackground);
        if (actions.isEmpty()) {
            return;
        }
        List<AutopilotEventData> eligible = new ArrayList<>();
        List<AutopilotEventData> ineligible = new ArrayList<>();
        filterActions(actions, eligible, ineligible);
        // Actions in the ineligible list are not inserted, but they are still deleted below with
        // the rest.
        for (AutopilotEventData action : eligible) {
            occasionSource.insert(action);
        }
        // Only the actions read above leave the cache; anything added since stays for the next run.
        actionCache.deleteEvents(isBackground, actions);
    }

    public void checkAndProcess(boolean isBackground) {
        // A paused side keeps its cached actions until a later run.
        if (statusProvider.getUserProperties().isPaused(isBackground)) {
            return;
        }
        processActions(isBackground);
    }

}
