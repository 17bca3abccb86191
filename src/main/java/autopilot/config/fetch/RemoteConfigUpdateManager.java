/*
 * Decides which events may start a remote config fetch and applies each fetched JSON object to the
 * local stores. dispatchEvent runs an event through allowEvent and then calls requestFetch on
 * every ConfigFetchManager in processors; the constructor adds one fetcher and registers this
 * instance as a session-start listener, which unregisterListener removes again. When a fetch
 * finishes, onFetchComplete hands the JSON to applyRemoteConfig. That method updates topic cases,
 * then event sampling rules, then uids, and finally records the server time and the request day in
 * ConfigStore. The two timestamp fields hold the last accepted time of the two throttled events,
 * and only allowEvent reads and writes them.
 */
package autopilot.config.fetch;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.autopilot2.AsyncTasks;
import app.autopilot2.JsonUtils;
import app.autopilot.upgrade.ConfigCallback;
import app.autopilot.upgrade.ConfigVariations;
import app.sdk.autopilot.core.service.module.local.upgrade.condition.ConditionRegistry;
import app.events.config.EventRules;
import app.events.config.EventsConfig;
import app.event.dispatch.EventHandler;
import app.config.ConfigStore;
import app.sample.SampleEvent;
import app.sample.TopicSampleStatus;
import topic.config.impl.TopicConfigService;
import app.userproperty.UserPropertyStore;
import h.a.f.r.s.k.b.session.SessionService;
import h.a.f.r.s.k.b.session.SessionStartListener;
import app.sdk.autopilot.core.service.module.impl.remoteconfig.RemoteConfigBase;
import app.topic.available.AvailableNorsaTecBase;
import app.account.service.topic.NorsaTec;
import app.cache.policy.CacheLifeType;
import app.cache.policy.TopicMeta;
import app.cache.policy.TopicMetaModel;
import app.autopilot.util.AssertionUtils;
import app.autopilot.util.Logger;
import app.autopilot.util.SystemUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteConfigUpdateManager implements FetchCallback, SessionStartListener {
	// 所有拉取器的集合.
	public List<ConfigFetchManager> processors = new ArrayList<>();
	@NonNull
	public final Context appContext;
	@NonNull
	public final ConfigCallback topicUpdateStore;
	/**
	 * Holds the TopicRequestFactory passed to the constructor. The same object is the request
	 * source for the fetcher, and here it receives the filtered case map at the end of
	 * updatePilotConfigFromRemote.
	 */
	@NonNull
	public final FetchResultListener configStorage;
	@NonNull
	public final EventHandler eventHandler;
	@NonNull
	public final UserPropertyStore identityStore;
	@NonNull
	public final TopicMetaModel pilotRegistry;
	@NonNull
	public final RemoteConfigBase timingSettings;
	@NonNull
	public final AvailableNorsaTecBase availableTopicCases;
	@NonNull
	public final SessionService sessionService;
	@NonNull
	public final ConfigStore configStore;
	@NonNull
	public final ConditionRegistry conditionRegistry;

	/**
	 * Epoch millis of the last accepted event 1005. It starts at 0 and lives only in memory, so in
	 * a new instance the first such event is not held back by an earlier call.
	 */
	public long lastTopicFetchTime;
	/**
	 * Epoch millis of the last accepted event 1004, compared against the custom audience interval
	 * in allowEvent.
	 */
	public long localLifeTime;

    public RemoteConfigUpdateManager(@NonNull Context context,
                                     @NonNull ConfigCallback topicUpdateStore,
                                     @NonNull TopicRequestFactory topicRequestFactory,
                                     @NonNull EventHandler eventHandler,
                                     @NonNull UserPropertyStore identityStore,
                                     @NonNull TopicMetaModel pilotRegistry,
                                     @NonNull RemoteConfigBase timingSettings,
                                     @NonNull AvailableNorsaTecBase availableTopicCases,
                                     @NonNull TopicConfigService topicConfigService,
                                     @NonNull SessionService sessionService,
                                     @NonNull ConfigStore configStore,
                                     @NonNull ConditionRegistry conditionRegistry) {
        // Stores the application context rather than the context passed in, so this long-lived
        // listener and the debug toast do not keep an Activity alive.
        this.appContext = context.getApplicationContext();
        this.topicUpdateStore = topicUpdateStore;
        this.configStorage = topicRequestFactory;
        this.eventHandler = eventHandler;
        this.identityStore = identityStore;
        this.pilotRegistry = pilotRegistry;
        this.timingSettings = timingSettings;
        this.availableTopicCases = availableTopicCases;
        this.sessionService = sessionService;
        this.configStore = configStore;
        this.conditionRegistry = conditionRegistry;

        // 远程拉取
        processors.add(new ConfigFetchManager(
                context, topicRequestFactory, this, topicConfigService, configStore, false));

        // Registration happens in the constructor, so sessionService keeps this instance reachable
        // until unregisterListener is called.
        this.sessionService.addSessionStartListener(this);
    }

    public void unregisterListener() {
        this.sessionService.removeSessionStartListener(this);
    }

	/**
	 * Calls cancel on each fetcher and starts no new fetch.
	 */
	public void refreshProcessors() {
		for (ConfigFetchManager processor : processors) {
			processor.cancel();
		}
	}

	@Override
	public void onSessionStart() {
		// A new session only shows the debug device-id toast; fetching is driven by dispatchEvent,
		// not by the session start.
		showDeviceIdToast();
	}

	/**
	 * 触发事件拉取配置.
	 */
	public void dispatchEvent(int eventId) {
		// allowEvent may record a timestamp as a side effect, so an event it accepts counts
		// against its throttle window even before any fetcher runs.
		if (!allowEvent(eventId)) {
			return;
		}
		for (ConfigFetchManager processor : processors) {
			processor.requestFetch(eventId);
		}
	}

	/**
	 * 校验当前事件是否可以触发远程配置拉取.
	 */
	public final boolean allowEvent(int eventId) {
		// 状态不为 1 时，不触发任何事件拉取
		if (identityStore.getUserProperties().getStatus() != 1) {
			// While the user property status is anything other than 1, no event triggers a fetch.
			return false;
		}
		// 非会话不做配置拉取
		if (!sessionService.isSessionActive()
				&& !Arrays.asList(1001, 1007, 1008)
				.contains(eventId)) {
			// Outside an active session, only events 1001, 1007 and 1008 can get past this point.
			return false;
		}
		// 部分事件需要做频率限制
		if (eventId == 1004) {
			long lastCallTime = getLocalLifeTime();
			// The interval is in seconds and is turned into millis. For example, with an interval
			// of 60 the limit is 60000 ms; if the last accepted call was at 1,000,000 and now is
			// 1,030,000, the gap of 30000 is below the limit, so the event is rejected and the
			// stored time stays the same. The window is therefore measured from the last accepted
			// call, not from the last attempt.
			if (System.currentTimeMillis() - lastCallTime < timingSettings.getCustomAudienceInterval() * 1000L) {
				return false;
			} else {
				// The time is stored during the check itself, so an accepted 1004 resets the
				// window even if the fetch later fails.
				setLocalLifeTime(System.currentTimeMillis());
			}
		} else if (eventId == 1005) {
			long lastCallTime = getLastTopicFetchTime();
			// Uses the same scheme as 1004, with the connectivity status interval and
			// lastTopicFetchTime.
			if (System.currentTimeMillis() - lastCallTime < timingSettings.getConnectivityStatusInterval() * 1000L) {
				return false;
			} else {
				setLastTopicFetchTime(System.currentTimeMillis());
			}
		}
		return true;
    }

	@Override
	public void onFetchComplete(FetchRequest request, @Nullable JsonObject remoteAllTopics) {
		// A null result is passed on unchanged and ignored by applyRemoteConfig.
		applyRemoteConfig(request, remoteAllTopics);
	}

	public final void applyRemoteConfig(FetchRequest request, JsonObject remoteData) {
		if (remoteData == null) {
			return;
		}
		// The return value of updateInitialUser chooses the new-initial-user branch below. It is
		// also passed on as shouldCheckLocalLife, so local-life case ids are remapped only on that
		// path.
		boolean isNewInitialUser = identityStore.getUserProperties().updateInitialUser(request.isPrimary());

		// 更新本地的 Topic 配置.
		updatePilotConfigFromRemote(request, remoteData, isNewInitialUser);
		// 更新本地的 Event 配置.
		updateTopicEvents(remoteData);
		// 更新 Uids
		updateUids(remoteData);

		// ConfigStore is written only after topics, events and uids have been applied. The server
		// timestamp is optional, but the request-day marker is set for every non-null response.
		ConfigStore.ConfigEditor editor = configStore.edit();
		Long timestamp = JsonUtils.getLong(remoteData, "timestamp");
		if (timestamp != null) {
			editor.setServerTimeOffset(timestamp);
		}
		editor.setLastRequestToday();
		editor.apply();

		// For a newly initial user, this branch shows the toast, saves the request's primary flag
		// and sets the event opt-out from that same flag.
		if (isNewInitialUser) {
			showDeviceIdToast();
			UserPropertyStore.UserPropertyEditor rawEditor = identityStore.edit();
			rawEditor.setNewInitialUser(request.isPrimary());
			rawEditor.apply();
			eventHandler.setOptOut(request.isPrimary());
		}
	}

	/**
	 * 解析、更新本地 uid 数据.
	 */
	public final void updateUids(JsonObject remoteData) {
		// Each id is written only when its string is non-empty, so a missing or blank id in the
		// response keeps the stored value.
		UserPropertyStore.UserPropertyEditor rawEditor = identityStore.edit();
		JsonObject uids = JsonUtils.getObject(remoteData, "uids");
		String accountId = JsonUtils.getString(uids, "device_id");
		if (!TextUtils.isEmpty(accountId)) {
			rawEditor.setAccountId(accountId);
		}
		String apUid = JsonUtils.getString(uids, "ap_uid");
		if (!TextUtils.isEmpty(apUid)) {
			rawEditor.setApUid(apUid);
		}
		rawEditor.apply();
	}

	/**
	 * 解析、更新本地 event 数据.
	 */
	public final void updateTopicEvents(JsonObject remoteData) {
		// Without a "sample" object, nothing is sent to topicUpdateStore, so the existing event
		// rules stay in place.
		JsonObject sample = JsonUtils.getObject(remoteData, "sample");
		if (sample == null) {
			return;
		}
		JsonObject event = JsonUtils.getObject(sample, "event");

		// 获取 app_event
		List<SampleEvent> appEvents = new ArrayList<>();
		JsonObject sampleAppEvent = JsonUtils.getObject(event, "app_event");
		if (sampleAppEvent != null) {
			for (Map.Entry<String, JsonElement> entry : sampleAppEvent.entrySet()) {
				String key = entry.getKey();
				Boolean value = JsonUtils.asBoolean(entry.getValue());
				// An entry is dropped if its key is empty or if asBoolean yields null for its
				// value.
				if (!TextUtils.isEmpty(key) && value != null) {
					appEvents.add(new SampleEvent(key, value));
				}
			}
		}

		// 获取 topic_event
		List<TopicSampleStatus> topicEvents = new ArrayList<>();
		JsonObject topicEvent = JsonUtils.getObject(event, "topic_event");
		if (topicEvent != null) {
			for (Map.Entry<String, JsonElement> entry : topicEvent.entrySet()) {
				String key = entry.getKey();
				JsonObject value = JsonUtils.asObject(entry.getValue());
				// Each topic key gets its own list, built with the same filtering as app_event. A
				// topic whose nested entries are all dropped is still added with an empty list.
				if (!TextUtils.isEmpty(key) && value != null) {
					List<SampleEvent> sampleTopicEvents = new ArrayList<>();
					for (Map.Entry<String, JsonElement> topicEntry : value.entrySet()) {
						String topicKey = topicEntry.getKey();
						Boolean topicValue = JsonUtils.asBoolean(topicEntry.getValue());
						if (!TextUtils.isEmpty(topicKey) && topicValue != null) {
							sampleTopicEvents.add(new SampleEvent(topicKey, topicValue));
						}
					}
					topicEvents.add(new TopicSampleStatus(key, sampleTopicEvents));
				}
			}
		}

		// 获取 default
		Boolean defaultsRaw = JsonUtils.getBoolean(event, "default");
		// A missing default, or one asBoolean cannot read, becomes false.
		boolean defaults = (defaultsRaw == null) ? false : defaultsRaw;

		EventRules.Builder configBuilder = new EventRules.Builder();
		EventsConfig config = new EventsConfig(appEvents, topicEvents, defaults);
		configBuilder.setEventsConfig(config);
		EventRules eventsConfig = configBuilder.build();
		// This EventRules carries only the events config. updatePilotConfigFromRemote sends a
		// separate EventRules, holding the pending cases, through the same callback.
		topicUpdateStore.onConfigReady(eventsConfig);
    }

	public final void updatePilotConfigFromRemote(
			FetchRequest request, JsonObject remoteData, boolean shouldCheckLocalLife) {
		JsonObject remoteAllTopics = JsonUtils.getObject(remoteData, "topics");
		if (remoteAllTopics == null) {
			// A missing "topics" object is reported and then treated as empty, so the later steps
			// still run and the listeners receive an empty case map.
			AssertionUtils.fail(appContext, "remoteAllTopics is null.");
			remoteAllTopics = new JsonObject();
		}

		// 远程配置包含 RTOT 弹窗的 topic 时重置展示状态.
		List<TopicMeta> metas = pilotRegistry.getTopicMetasByType(CacheLifeType.RTOT_POPUP);
		// Only the first RTOT_POPUP meta is checked. If the response contains its topic id, the
		// RTOT shown flag is cleared.
		if (metas.size() > 0) {
			String secondCaseId = metas.get(0).getTopicId();
			if (remoteAllTopics.has(secondCaseId)) {
				ConfigStore.ConfigEditor editor = configStore.edit();
				editor.setRtotShown(false);
				editor.apply();
			}
		}

		Map<String, String> localLifeTopicIds = new HashMap<>();
		Map<String, NorsaTec> actuallyCases = new HashMap<>();
		for (Map.Entry<String, JsonElement> entry : remoteAllTopics.entrySet()) {
			String topicId = entry.getKey();

			JsonObject jsonObject = JsonUtils.asObject(entry.getValue());
			TopicMeta remote = pilotRegistry.getTopicMeta(topicId);
			// Topics with no local meta are skipped, as are those that ConfigVariations fails to
			// parse.
			if (remote == null) {
				continue;
			}
			boolean isSpLan = remote.isSpLan();
			boolean supportLanguages = timingSettings.isSupportLanguages();
			NorsaTec parsed = ConfigVariations.buildConfigWithoutContext(topicId, jsonObject, false, isSpLan, supportLanguages);
			if (parsed == null) {
				continue;
			}

			// 检查可展示条件.
			if (conditionRegistry.checkAll(parsed, remote.getType())) {
				// A case is kept for display only if it passes conditionRegistry.checkAll for its
				// topic type. The local-life step below still runs for cases that fail this check.
				actuallyCases.put(topicId, parsed);
			}

			// 首次生命周期的 topic id 若不一致更新本地.
			if (shouldCheckLocalLife && remote.getType() == CacheLifeType.LOCAL_LIFE_TIME && parsed.isRuleCase()) {
				// Maps the stored case id to the remote one when the stored case is not a rule
				// case and the remote one is. For example, stored non-rule c1 and remote rule c9
				// give c1 mapped to c9, which is sent as user properties. If two topics share an
				// old id, the later entry wins in the HashMap.
				NorsaTec localCase = availableTopicCases.getNorsaTec(topicId);
				if (localCase != null && !TextUtils.isEmpty(localCase.getCaseId()) && !localCase.isRuleCase()) {
					localLifeTopicIds.put(localCase.getCaseId(), parsed.getCaseId());
				}
			}
		}

		if (localLifeTopicIds.size() > 0) {
			eventHandler.setUserProperties(localLifeTopicIds);
		}

		// 实际需展示的数据.
		EventRules.Builder configBuilder = new EventRules.Builder();
		configBuilder.setPendingEvents(new ArrayList<NorsaTec>(actuallyCases.values()));
		EventRules eventsConfig = configBuilder.build();
		// The rules callback runs first, then configStorage receives the same filtered map keyed
		// by topic id.
		topicUpdateStore.onConfigReady(eventsConfig);
		Logger.debug("RemoteConfigUpdateMgr", "updatePilotConfigFromRemote succeed.");
		configStorage.onFetchResult(request, actuallyCases);
    }

	public long getLastTopicFetchTime() {
		return lastTopicFetchTime;
	}

	public void setLastTopicFetchTime(long lastTopicFetchTime) {
		this.lastTopicFetchTime = lastTopicFetchTime;
	}

	public final long getLocalLifeTime() {
		return localLifeTime;
	}

	public final void setLocalLifeTime(long lastCustomAudienceFetchTime) {
		this.localLifeTime = lastCustomAudienceFetchTime;
	}

	public final void showDeviceIdToast() {
		// The toast appears only in debuggable apps. The device id is read when the Runnable runs,
		// not when it is scheduled.
		if (SystemUtils.isDebuggable(appContext)) {
			AsyncTasks.runOnMain(new Runnable() {
				@Override
				public void run() {
					String deviceId = getIdentityStore(RemoteConfigUpdateManager.this)
							.getUserProperties().getDeviceId();
					if (TextUtils.isEmpty(deviceId)) {
						return;
					}

					// Shows only the first two characters of the id; for example, an id of ab1234
					// is shown as ab followed by an ellipsis.
					String short_device_id = "device_id前两位为: " + deviceId.substring(0, 2) + "...";
					Toast.makeText(getAppContext(
							RemoteConfigUpdateManager.this), short_device_id, Toast.LENGTH_SHORT)
							.show();
				}
			});
		}
	}

	/**
	 * Static accessors that the anonymous Runnable in showDeviceIdToast uses to read this
	 * instance's fields.
	 */
	public static Context getAppContext(RemoteConfigUpdateManager manager) {
		return manager.appContext;
	}

	public static UserPropertyStore getIdentityStore(RemoteConfigUpdateManager manager) {
		return manager.identityStore;
	}
}
