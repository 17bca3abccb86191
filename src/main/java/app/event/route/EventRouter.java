/*
 * Routes each AutopilotEvent by type to one of three loggers and stores the resulting record: in
 * UserEventModel when the user properties report a new initial user, and in EventStore otherwise.
 * App events get extra handling. Active and main_app_open trigger a one-time active event, and
 * fake_main_app_close is cached in the config store as a main_app_close instead of being stored.
 * The constructor schedules a serial task that moves any cached close into EventStore, so a
 * background close still reaches storage when no real close followed.
 */
package app.event.route;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import app.account.service.Scope;
import app.appevent.meta.AppEventMetaModel;
import app.autopilot2.AsyncTasks;
import app.cache.policy.TopicMetaModel;
import app.config.ConfigStore;
import app.currentcase.db.CurrentCaseModel;
import app.event.store.UserEventModel;
import app.event.store2.EventStore;
import app.event.store2.data.AutopilotEventData;
import app.sample.SampleStatusBase;
import h.a.f.r.s.k.b.session.SessionService;
import app.topic.eventmeta.TopicEventMetaModel;
import app.userproperty.UserProperties;
import app.userproperty.UserPropertyStore;

import com.google.gson.JsonObject;

import net.vallara.autopilot.core.serviceManager.service.isolated.eventLog.AutopilotEvent;

public class EventRouter {

    @NonNull
    private final Context context;
    @NonNull
    private final UserPropertyStore settings;
    @NonNull
    private final ConfigStore prefs;

    @NonNull
    private final EventStore sink;
    @NonNull
    private final UserEventModel eventStore;

    /**
     * The field names differ from the logger types: appLogger is a CaseEventLogger for type 0
     * events, and caseLogger is an OccasionEventLogger for type 2 events.
     */
    private final TopicEventLogger topicLogger;
    private final CaseEventLogger appLogger;
    private final OccasionEventLogger caseLogger;

    public EventRouter(@NonNull Context context, @NonNull Scope account, @NonNull EventStore sink, @NonNull UserEventModel eventStore,
                       @NonNull UserPropertyStore settings, @NonNull SessionService appState, @NonNull ConfigStore prefs,
                       @NonNull TopicMetaModel topicManager, @NonNull AppEventMetaModel caseManager,
                       @NonNull SampleStatusBase sampler, @NonNull CurrentCaseModel paramManager, @NonNull TopicEventMetaModel topicEventManager) {
        this.context = context;
        this.eventStore = eventStore;

        appLogger = new CaseEventLogger(context, account, settings, appState, prefs, topicManager, caseManager, sampler, paramManager);
        topicLogger = new TopicEventLogger(context, account, settings, appState, prefs, topicManager, paramManager, sampler, topicEventManager);
        caseLogger = new OccasionEventLogger(context, account, settings, appState, prefs, paramManager, topicManager, sampler);

        this.sink = sink;
        this.settings = settings;
        this.prefs = prefs;

        // This runs as a serial async task; the cached record is inserted straight into sink, not
        // through dispatch, and the cache is then emptied.
        AsyncTasks.runSerial(new Runnable() {
            @Override
            public void run() {
                String cachedAppEvent = prefs.getCacheFakeMainAppClose();
                if (!TextUtils.isEmpty(cachedAppEvent)) {
                    UserProperties userProperties = settings.getUserProperties();
                    boolean isNewInitialUser = userProperties.isNewInitialUser(false);
                    AutopilotEventData event = AutopilotEventData.fromJson(context, cachedAppEvent, 0L, 0L, isNewInitialUser,
                            userProperties.getAccountId());
                    sink.insert(event);
                    ConfigStore.ConfigEditor editor = prefs.edit();
                    editor.putCacheFakeMainAppClose((JsonObject) null);
                    editor.apply();
                }
            }
        });
    }

    /**
     * Logs an active event only while prefs.isRtotShown() is false and then sets that flag, so
     * later calls do nothing while it stays set; it calls handleEvent directly, so onEvent is not
     * re-entered.
     */
    private void startSession() {
        if (!prefs.isRtotShown()) {
            AutopilotEvent event = AutopilotEvent.newAppEventBuilder("active").build();
            handleEvent(event);
            ConfigStore.ConfigEditor editor = prefs.edit();
            editor.setRtotShown(true);
            editor.apply();
        }
    }

    private void handleEvent(AutopilotEvent event) {
        // The fake close is rebuilt as a main_app_close with the same value and cached as JSON
        // rather than stored; a later real main_app_close clears it, and otherwise the
        // constructor's task stores it the next time.
        if ("fake_main_app_close".equals(event.getEventName())) {
            AutopilotEvent.AppEventBuilder builder = AutopilotEvent.newAppEventBuilder("main_app_close");
            builder.setEventValue(event.getEventValue());
            AutopilotEvent appCloseEvent = builder.build();
            AutopilotEventData data = appLogger.buildEvent(appCloseEvent);
            if (data != null) {
                ConfigStore.ConfigEditor editor = prefs.edit();
                editor.putCacheFakeMainAppClose(data.toJson());
                editor.apply();
            }
        } else {
            AutopilotEventData data = appLogger.buildEvent(event);
            if (data != null) {
                dispatch(data);
            }
            // The cache is cleared even when the logger rejected the real close, because this
            // check does not depend on data.
            if ("main_app_close".equals(event.getEventName())) {
                ConfigStore.ConfigEditor editor = prefs.edit();
                editor.putCacheFakeMainAppClose((JsonObject) null);
                editor.apply();
            }
        }
    }

    private void dispatch(AutopilotEventData data) {
        if (data == null) {
            return;
        }
        // Example: a record for an objects topic asks isNewInitialUser(true); if that holds, it
        // goes to UserEventModel instead of EventStore.
        if (settings.getUserProperties().isNewInitialUser(data.hasObjectTopic())) {
            eventStore.insertEvent(data);
        } else {
            sink.insert(data);
        }
    }

    public void onEvent(AutopilotEvent event) {
        UserProperties userProperties = settings.getUserProperties();
        // For build type 2 or a first launch nothing is recorded, and deleteAllEvents runs with
        // both true and false on every such call.
        if (userProperties.getBuildType() == 2 || userProperties.isFirstLaunch()) {
            eventStore.deleteAllEvents(true);
            eventStore.deleteAllEvents(false);
            return;
        }
        switch (event.getEventType()) {
            case 0:
                // app event
                if (TextUtils.equals(event.getEventName(), "active")) {
                    startSession();
                    return;
                } else if (TextUtils.equals(event.getEventName(), "main_app_open")){
                    startSession();
                }
                handleEvent(event);
                break;
            case 2:
                handleCaseEvent(event);
                break;
            case 1:
                handleTopicEvent(event);
                break;
            default:
                break;
        }
    }

    private void handleCaseEvent(AutopilotEvent event) {
        AutopilotEventData data = caseLogger.buildEvent(event);
        if (data != null) {
            dispatch(data);
        }
    }

    private void handleTopicEvent(AutopilotEvent event) {
        AutopilotEventData data = topicLogger.buildEvent(event);
        if (data != null) {
            dispatch(data);
        }
    }
}
