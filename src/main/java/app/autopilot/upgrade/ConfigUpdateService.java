/*
 * Builds the config update pipeline once every module and cached object it needs resolves, then
 * drives it from session and connectivity events. isReady gathers those dependencies and runs a
 * one-off upgrade for the empty scope. It then syncs topics, sends test events, and builds the
 * request factory and the update manager that later event codes go to. Config-ready callbacks
 * reach the collected listeners through a dispatcher that holds the service weakly. Session start
 * resets one-day topics when stale or not yet requested today, logs an app open and registers a
 * connectivity receiver; session end and destroy refresh processors and unregister it.
 */
package app.autopilot.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import app.autopilot2.AsyncTasks;
import app.account.service.CachedComponent;
import app.account.service.Module;
import app.account.service.Scope;
import app.topic.eventmeta.TopicEventMetaModel;
import app.event.store2.EventStore;
import app.topic.locallife.LocalLifeTopicBase;
import app.cache.policy.CacheLifeType;
import app.cache.policy.TopicMeta;
import app.cache.policy.TopicMetaModel;
import app.event.topic.NorsaTecBase;
import app.topic.available.AvailableNorsaTecBase;
import app.currentcase.db.CurrentCaseModel;
import app.topic.unavailable.UnavailableNorsaTecBase;
import app.event.store.UserEventModel;
import app.norsatec.db.NorsaTecModel;
import app.event.dispatch.EventHandler;
import app.sample.SampleStatusBase;
import app.config.ConfigStore;
import topic.config.impl.TopicConfigService;
import app.sdk.autopilot.core.service.module.local.upgrade.condition.ConditionRegistry;
import autopilot.config.fetch.RemoteConfigUpdateManager;
import autopilot.config.fetch.TopicRequestFactory;
import app.events.config.EventRules;
import app.events.sync.TopicEventSender;
import app.events.sync.TopicEventSync;
import topic.update.store.TopicUpdateInfoModelImpl;
import app.userproperty.UserPropertyStore;
import app.sdk.autopilot.core.service.module.impl.remoteconfig.RemoteConfigBase;
import h.a.f.r.s.k.b.session.SessionEndListener;
import h.a.f.r.s.k.b.session.SessionService;
import h.a.f.r.s.k.b.session.SessionStartListener;
import app.autopilot.util.Logger;
import app.autopilot.util.SystemUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.vallara.autopilot.core.serviceManager.service.isolated.eventLog.AutopilotEvent;

/**
 * Service that wires the config pipeline once every dependency resolves, then reacts to session
 * start and end and to connectivity changes by feeding event codes to the scheduler.
 */
public final class ConfigUpdateService extends AccountEventSink implements SessionStartListener, SessionEndListener {
	/**
	 * Set inside isReady; the session start and end listeners are attached to it there and removed
	 * from it in onDestroy.
	 */
	public SessionService sessionService;
	/**
	 * Created in isReady but registered with the context only in onSessionStart, and unregistered
	 * in onSessionEnd.
	 */
	public ConnectivityReceiver connectivityReceiver;

	/**
	 * Filled by the loop in isReady and read by CallbackDispatcher, so each resolved module
	 * receives every onConfigReady in the order its class is listed.
	 */
	public List<ConfigCallback> listeners = new ArrayList<>();

	@Override
	public boolean isReady() {
		final CurrentCaseModel currentCaseModel = getObject(CurrentCaseModel.class);
		if (currentCaseModel == null) {
			return false;
		}

		// Built fresh rather than looked up, and it must initialize against the current context
		// and scope before the upgrade, sync and loaders use it.
		final TopicUpdateInfoModelImpl topicUpdateInfoModel = new TopicUpdateInfoModelImpl();
		if (!topicUpdateInfoModel.initialize(context, getScope())) {
			return false;
		}

		final TopicMetaModel topicMetaModel = getObject(TopicMetaModel.class);
		if (topicMetaModel == null) {
			return false;
		}

		final TopicEventMetaModel topicEventMetaModel = getObject(TopicEventMetaModel.class);
		if (topicEventMetaModel == null) {
			return false;
		}

		final RemoteConfigBase remoteConfigService = getModule(RemoteConfigBase.class);
		if (remoteConfigService == null) {
			return false;
		}

		final AvailableNorsaTecBase availableNorsaTecBase = getObject(AvailableNorsaTecBase.class);
		if (availableNorsaTecBase == null) {
			return false;
		}

        final SampleStatusBase sampleStatusBase = getModule(SampleStatusBase.class);
        if (sampleStatusBase == null) {
            return false;
        }

        final UserPropertyStore ups = getModule(UserPropertyStore.class);
        if (ups == null) {
            return false;
        }

        sessionService = getModule(SessionService.class);
        if (sessionService == null) {
            return false;
        }

        final TopicConfigService topicConfigService = getModule(TopicConfigService.class);
        if (topicConfigService == null) {
            return false;
        }

        final EventHandler eventHandler = getModule(EventHandler.class);
        if (eventHandler == null) {
            return false;
        }

        final ConfigStore configStore = getModule(ConfigStore.class);
        if (configStore == null) {
            return false;
        }

		final NorsaTecBase norsaTecBase = getObject(NorsaTecBase.class);
		if (norsaTecBase == null) {
			return false;
		}

		final LocalLifeTopicBase localLifeTopicBase = getObject(LocalLifeTopicBase.class);
		if (localLifeTopicBase == null) {
			return false;
		}

		final NorsaTecModel norsaTecModel = getObject(NorsaTecModel.class);
		if (norsaTecModel == null) {
			return false;
		}

		final UnavailableNorsaTecBase unavailableNorsaTecBase = getObject(UnavailableNorsaTecBase.class);
		if (unavailableNorsaTecBase == null) {
			return false;
		}

		final EventStore eventStore = getObject(EventStore.class);
		if (eventStore == null) {
			return false;
		}

		final UserEventModel userEventModel = getObject(UserEventModel.class);
		if (userEventModel == null) {
			return false;
		}

		final ConditionRegistry conditionRegistry = new ConditionRegistry(context);

		// Cached components are resolved with getObject and modules with getModule; a class that
		// is neither, or that resolves to null, is skipped without failing readiness.
		for (Class clz : ConfigModules.getServiceClasses()) {
			ConfigCallback service = null;
			if (CachedComponent.class.isAssignableFrom(clz)) {
				service = (ConfigCallback) getObject(clz);
				if (service == null) {
					continue;
				}
			} else if (Module.class.isAssignableFrom(clz)) {
				service = (ConfigCallback) getModule(clz);
				if (service == null) {
					continue;
				}
			} else {
				continue;
			}
			listeners.add(service);
		}

		// One dispatcher is shared by the upgrader, sync, sender and update manager, so
		// config-ready results from any of them fan out to the same listener list.
		final CallbackDispatcher dispatcher = new CallbackDispatcher(this);

		// The stored-data upgrade runs only for the empty scope, and it runs before topic sync
		// reads from the same models.
		if (getScope().equals(Scope.EMPTY)) {
			final ConfigUpgrader upgrader = new ConfigUpgrader(
					context, currentCaseModel, topicUpdateInfoModel, dispatcher, configStore, norsaTecModel,
					availableNorsaTecBase, unavailableNorsaTecBase, eventStore, userEventModel,
					topicMetaModel, localLifeTopicBase);
			upgrader.upgrade();
		}

		final TopicEventSync topicEventSync = new TopicEventSync(configStore, remoteConfigService, availableNorsaTecBase,
				unavailableNorsaTecBase, topicUpdateInfoModel, topicMetaModel, norsaTecBase, dispatcher);
		topicEventSync.syncTopics();

		final TopicEventSender topicEventSender = new TopicEventSender(context, configStore, eventHandler,
				localLifeTopicBase, topicUpdateInfoModel, dispatcher);
		topicEventSender.sendTestEvents();

		// The update manager below takes this factory, so it must be built first; both are kept in
		// fields for later event dispatch and topic refresh.
		configLoader = new TopicRequestFactory(context, getScope(), getLocator(), topicUpdateInfoModel,
                topicMetaModel, remoteConfigService, ups, configStore, sampleStatusBase);
		scheduler = new RemoteConfigUpdateManager(context, dispatcher, configLoader, eventHandler,
				ups, topicMetaModel, remoteConfigService, availableNorsaTecBase, topicConfigService, sessionService, configStore, conditionRegistry);
		// Listeners are attached only after the scheduler exists, because both session callbacks
		// call into it.
		sessionService.addSessionStartListener(this);
		sessionService.addSessionEndListener(this);
		connectivityReceiver = new ConnectivityReceiver(this);

        // The async dispatch of event 1001 happens only when this user property is true.
        if (ups.getUserProperties().getBoolean(false)) {
			AsyncTasks.runSerial(new Runnable() {
				@Override
				public void run() {
					dispatchEvent(1001);
				}
			});
        }

		return true;
	}

	public ConfigUpdateService() {
	}

    public TopicRequestFactory configLoader;
    public RemoteConfigUpdateManager scheduler;

	@Override
	public void onDestroy() {
		sessionService.removeSessionStartListener(this);
		sessionService.removeSessionEndListener(this);

		onSessionEnd(-1);
		scheduler.unregisterListener();
	}

    @Override
    public void onSessionEnd(long sessionID) {
        scheduler.refreshProcessors();

        // Unregistering a receiver that is not registered throws on Android, for example when
        // destroy follows a session end, so any failure here is swallowed.
        try {
            context.unregisterReceiver(connectivityReceiver);
        } catch (Exception ex) {
            // no op
        }
    }

    @Override
	public void dispatchEvent(int eventCode) {
		scheduler.dispatchEvent(eventCode);
	}

	@Override
    public void refreshTopics(List<String> topicIds) {
		configLoader.refreshTopics(topicIds);
	}

    /**
     * The staleness check comes before the app-open event, and the event 1002 dispatch comes
     * before the receiver is registered.
     */
    @Override
    public void onSessionStart() {
		refreshIfStale();
		trackAppOpen();
        refreshIfNotPending();
        dispatchEvent(1002);

        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            // The receiver's last known state is seeded before registering, so a broadcast
            // delivered on registration that reports the same state is ignored rather than treated
            // as a change.
            connectivityReceiver.updateConnected(SystemUtils.isNetworkAvailable(context));
            context.registerReceiver(connectivityReceiver, filter);
        } catch (Exception ex) {
            // no op
        }
    }

    public static class CallbackDispatcher implements ConfigCallback {
		/**
		 * Held weakly so the upgrader, sync and update manager that keep this dispatcher do not
		 * keep the service alive; once the service is collected, results are dropped.
		 */
		public final WeakReference<ConfigUpdateService> serviceRef;

		public CallbackDispatcher(ConfigUpdateService service) {
			this.serviceRef = new WeakReference<>(service);
		}

		@Override
		public void onConfigReady(EventRules eventRules) {
			final ConfigUpdateService service = serviceRef.get();
			if (service == null) {
				return;
			}
			for (ConfigCallback entry: service.listeners) {
				entry.onConfigReady(eventRules);
			}
		}
	}

	/**
	 * Collects the topic IDs of each one-day cache meta and resets them through the topic config
	 * service. It does nothing if either dependency is missing, and an empty meta list still leads
	 * to a reset call with an empty list.
	 */
	public final void reportUsageEvents() {
		TopicConfigService topicConfigService = getModule(TopicConfigService.class);
		TopicMetaModel topicMetaModel = getObject(TopicMetaModel.class);
		if (topicConfigService == null || topicMetaModel == null) {
			return;
		}
		List<TopicMeta> topicMetas = topicMetaModel.getTopicMetasByType(CacheLifeType.ONE_DAY);
		List<String> ids = new ArrayList<>();
		for (TopicMeta topicMeta : topicMetas) {
			ids.add(topicMeta.getTopicId());
		}
		topicConfigService.resetTopics(ids);
	}

    public final void refreshIfStale() {
        ConfigStore configStore = getModule(ConfigStore.class);
        if (configStore == null) {
            return;
        }

        // A value of zero or less means no first login is recorded, so no reset happens. Example:
        // a daysBetween result of 2 resets one-day topics, while a result of 1 does not.
        long firstLogin = configStore.getFirstLoginTimestampStatus();
        if ((firstLogin > 0)
                && SystemUtils.daysBetween(firstLogin, System.currentTimeMillis()) > 1) {
            reportUsageEvents();
        }
    }

	public static class ConnectivityReceiver extends BroadcastReceiver {
        /**
         * Typed as the base sink because only dispatchEvent is needed; held weakly so a registered
         * receiver does not keep the service alive.
         */
        public WeakReference<AccountEventSink> serviceRef;
        /**
         * Last observed connectivity state; written by updateConnected and by the posted task, and
         * compared against each broadcast to detect a change.
         */
        public boolean connected = false;

        public ConnectivityReceiver(AccountEventSink service) {
            serviceRef = new WeakReference<>(service);
        }

        public void updateConnected(boolean connected) {
            this.connected = connected;
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The check is posted through AsyncTasks.runSerial rather than done on the thread that
            // delivers the broadcast.
            AsyncTasks.runSerial(new Runnable() {
                @Override
                public void run() {
                    Logger.debug("ConfigUpdateServiceImpl", "broadcastReceiver--------->:" + intent.getAction());
                    if (TextUtils.equals(intent.getAction(), "android.net.conn.CONNECTIVITY_CHANGE")) {
                        boolean connected = SystemUtils.isNetworkAvailable(context);

                        if (connected == ConnectivityReceiver.this.connected) {
                            // State not changed
                            return;
                        }

                        // Only a change to connected raises event 1005; a change to disconnected
                        // just records the new state. Example: false then true dispatches, true
                        // then false does not.
                        if (connected) {
                            AccountEventSink service = serviceRef.get();
                            if (service != null) {
                                service.dispatchEvent(1005);
                            }
                        }

                        ConnectivityReceiver.this.connected = connected;
                    }
                }
            });
        }
    }

	/**
	 * Logs a main_app_open app event when the event handler resolves; otherwise nothing is logged.
	 */
	public final void trackAppOpen() {
		EventHandler eventHandler = getModule(EventHandler.class);
		if (eventHandler != null) {
			eventHandler.logEvent(AutopilotEvent.newAppEventBuilder("main_app_open").build());
		}
	}

	/**
	 * Resets one-day topics unless the config store reports a request was already made today;
	 * together with refreshIfStale this can reset twice in one session start.
	 */
	public final void refreshIfNotPending() {
		ConfigStore configStore = getModule(ConfigStore.class);
		if (configStore == null) {
			return;
		}
		boolean actionRequired = configStore.hasRequestedToday();

		if (actionRequired) {
			return;
		}
		reportUsageEvents();
	}
}
