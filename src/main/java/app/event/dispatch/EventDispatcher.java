/*
 * Turns app-level calls and session callbacks into AutopilotEvent objects and hands each one to an
 * EventRouter, while an OccasionManager receives user-property and opt-out updates. isReady must
 * succeed before anything else: it resolves the stores and services, builds the router and the
 * OccasionManager, and registers this object for session background and session end callbacks,
 * which onDestroy removes again. A background callback logs fake_main_app_close and a session end
 * logs main_app_close; the router caches the first and clears that cache on the second.
 */
package app.event.dispatch;

import android.support.annotation.NonNull;

import app.appevent.meta.AppEventMetaModel;
import app.cache.policy.TopicMetaModel;
import app.config.ConfigStore;
import app.currentcase.db.CurrentCaseModel;
import app.event.route.EventRouter;
import app.event.store.UserEventModel;
import app.event.store2.EventStore;
import app.occasion.manager.OccasionManager;
import app.sdk.autopilot.core.service.module.impl.remoteconfig.RemoteConfigBase;
import app.sample.SampleStatusBase;
import h.a.f.r.s.k.b.session.SessionBackgroundListener;
import h.a.f.r.s.k.b.session.SessionEndListener;
import h.a.f.r.s.k.b.session.SessionService;
import app.topic.eventmeta.TopicEventMetaModel;
import app.userproperty.UserPropertyStore;
import tracker.TrackerBase;

import java.util.Map;

import net.vallara.autopilot.core.serviceManager.service.isolated.eventLog.AutopilotEvent;

public class EventDispatcher extends EventHandler implements SessionBackgroundListener,
        SessionEndListener {

    /**
     * These four fields stay null until isReady returns true, and every other overridden method
     * dereferences at least one of them, so isReady has to succeed first.
     */
    private EventRouter eventRouter;
    private OccasionManager userProperties;
    private ConfigStore preferences;
    private SessionService appState;

    @Override
    public void onSessionEnd(long lengthMillis) {
        // The value comes from the session service, not from lengthMillis; a zero or negative
        // duration is sent as no value at all.
        double duration = appState.getSessionDuration();
        AutopilotEvent.AppEventBuilder builder = AutopilotEvent.newAppEventBuilder("main_app_close");
        builder.setEventValue(duration <= 0 ? null : duration);
        AutopilotEvent event = builder.build();
        logEvent(event);

        // The tracker module is optional: when present it is stopped after the close event has
        // been logged.
        TrackerBase tracker = getModule(TrackerBase.class);
        if (tracker != null) {
            tracker.stop();
        }
    }

    @Override
    public void setUserProperties(@NonNull Map<String, String> values) {
        userProperties.updateMatchingActions(values);
    }

    @Override
    public void logEvent(@NonNull AutopilotEvent event) {
        eventRouter.onEvent(event);
    }

    @Override
    public void setOptOut(boolean value) {
        userProperties.processActions(value);
        TrackerBase tracker = getModule(TrackerBase.class);
        if (tracker != null) {
            tracker.setUploadEnabled(value);
        }
    }

    @Override
    public void onSessionBackground(long lengthMillis) {
        // Milliseconds become seconds, e.g. 2500 ms gives 2.5; 0 ms becomes a null value below.
        double duration = lengthMillis / 1000D;
        // EventRouter does not store this event directly but caches it as a main_app_close; a
        // later EventRouter stores it unless a real main_app_close clears the cache first.
        AutopilotEvent.AppEventBuilder builder = AutopilotEvent.newAppEventBuilder("fake_main_app_close");
        builder.setEventValue(duration > 0 ? duration : null);
        AutopilotEvent event = builder.build();
        logEvent(event);
    }

    @Override
    public void onActive() {
        // The config store is marked active on every call, but the active event is only logged
        // while a session is running, and the router then limits it further through startSession.
        ConfigStore.ConfigEditor editor = preferences.edit();
        editor.markActive();
        editor.apply();
        if (appState.isSessionActive()) {
            AutopilotEvent event =
                    AutopilotEvent.newAppEventBuilder("active")
                            .build();
            logEvent(event);
        }
    }

    @Override
    public boolean isReady() {
        // Each dependency is looked up in turn, and the first missing one returns false with the
        // router unbuilt, so the whole setup runs again on the next call.
        EventStore eventStore = getObject(EventStore.class);
        if (eventStore == null) {
            return false;
        }
        UserEventModel userEventModel = getObject(UserEventModel.class);
        if (userEventModel == null) {
            return false;
        }
        UserPropertyStore userPropertyStore = getModule(UserPropertyStore.class);
        if (userPropertyStore == null) {
            return false;
        }
        TopicMetaModel topicMetaModel = getObject(TopicMetaModel.class);
        if (topicMetaModel == null) {
            return false;
        }
        AppEventMetaModel appEventMetaModel = getObject(AppEventMetaModel.class);
        if (appEventMetaModel == null) {
            return false;
        }
        SampleStatusBase sampleStatusBase = getModule(SampleStatusBase.class);
        if (sampleStatusBase == null) {
            return false;
        }
        CurrentCaseModel currentCaseModel = getObject(CurrentCaseModel.class);
        if (currentCaseModel == null) {
            return false;
        }
        TopicEventMetaModel topicEventMetaModel = getObject(TopicEventMetaModel.class);
        if (topicEventMetaModel == null) {
            return false;
        }
        RemoteConfigBase remoteConfig = getModule(RemoteConfigBase.class);
        if (remoteConfig == null) {
            return false;
        }
        appState = getModule(SessionService.class);
        if (appState == null) {
            return false;
        }
        preferences = getModule(ConfigStore.class);
        if (preferences == null) {
            return false;
        }

        // The helpers are built only after every lookup succeeded, and the listeners are
        // registered after eventRouter is assigned.
        eventRouter =
                new EventRouter(context, getScope(), eventStore, userEventModel, userPropertyStore,
                        appState, preferences, topicMetaModel, appEventMetaModel, sampleStatusBase,
                        currentCaseModel, topicEventMetaModel);
        userProperties = new OccasionManager(context, eventStore, userEventModel,
                sampleStatusBase, userPropertyStore, preferences);
        appState.addSessionBackgroundListener(this);
        appState.addSessionEndListener(this);
        return true;
    }

    @Override
    public void onDestroy() {
        appState.removeSessionBackgroundListener(this);
        appState.removeSessionEndListener(this);
        super.onDestroy();
    }
}
