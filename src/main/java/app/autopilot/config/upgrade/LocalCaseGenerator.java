/*
 * Builds cases for local-lifetime topics from the bundled config and delivers them to the listener
 * in one batch. generateLocalCases pairs each topic under "topics" with its entry in
 * "local_testsets". In a debuggable build it picks a case using the "local_testsets_order" array
 * and a sequence id. Otherwise it matches the test sets against the device JSON from
 * buildDeviceInfo. Each chosen case is turned into a NorsaTec and must pass the condition
 * registry. All surviving cases are then wrapped in a single EventRules for the listener.
 */
package app.autopilot.config.upgrade;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.account.service.topic.NorsaTec;
import app.autopilot.upgrade.ConfigCallback;
import app.autopilot.upgrade.ConfigVariations;
import app.autopilot.util.Logger;
import app.autopilot.util.SystemUtils;
import app.autopilot.util.TargetingRules;
import app.autopilot2.JsonUtils;
import app.cache.policy.CacheLifeType;
import app.cache.policy.TopicMeta;
import app.cache.policy.TopicMetaModel;
import app.events.config.EventRules;
import app.sdk.autopilot.core.service.module.local.upgrade.condition.ConditionRegistry;
import app.sdk.autopilot.core.service.module.impl.remoteconfig.RemoteConfigBase;
import h.a.f.r.s.k.b.autopilot.AutopilotConfig;
import h.a.f.r.s.k.b.autopilot.DeviceInfo;
import h.a.f.r.s.k.b.storage.PrefsStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class LocalCaseGenerator {
    @NonNull
    public final Context context;

    @NonNull
    public final AutopilotConfig configProvider;

    @NonNull
    public final PrefsStore settings;

    /**
     * Supplies the TopicMeta for each topic; a topic with no meta produces no case, and its
     * isSpLan flag feeds the case builder.
     */
    @NonNull
    public final TopicMetaModel topicRegistry;
    /**
     * Used here only for its isSupportLanguages flag when building cases.
     */
    @NonNull
    public final RemoteConfigBase testSetStore;
    /**
     * Called at most once per generateLocalCases run, and only when at least one case survives.
     */
    @NonNull
    public final ConfigCallback listener;

    @NonNull
    public final JsonObject config;
    /**
     * Final filter: a built case is kept only if checkAll accepts it for LOCAL_LIFE_TIME.
     */
    @NonNull
    public final ConditionRegistry caseFactory;

    public LocalCaseGenerator(@NonNull Context context,
                       @NonNull AutopilotConfig configProvider,
                       @NonNull PrefsStore settings,
                       @NonNull ConfigCallback listener,
                       @NonNull TopicMetaModel topicRegistry,
                       @NonNull RemoteConfigBase testSetStore,
                       @NonNull JsonObject config,
                       @NonNull ConditionRegistry caseFactory) {
        this.context = context;
        this.configProvider = configProvider;
        this.settings = settings;
        this.topicRegistry = topicRegistry;
        this.testSetStore = testSetStore;
        this.config = config;
        this.caseFactory = caseFactory;
        this.listener = listener;
    }

    /**
     * Maps device fields into the JSON used for case targeting; keys and getters are paired as
     * written, and "region" falls back to the locale country when the SIM country is empty.
     */
    public final JsonObject buildDeviceInfo(DeviceInfo deviceInfo) {
        JsonObject deviceInfoJson = new JsonObject();
        // The time zone is the one field written as a long; the others are strings.
        JsonUtils.putLongValue(deviceInfoJson, "time_zone", deviceInfo.getTimezone());
        JsonUtils.putString(deviceInfoJson, "bundle_id", deviceInfo.getBundleId());
        String region = deviceInfo.getSimCountry();
        JsonUtils.putString(deviceInfoJson, "region", TextUtils.isEmpty(region) ? deviceInfo.getLocaleCountry() : region);
        JsonUtils.putString(deviceInfoJson, "platform", deviceInfo.getPlatform());
        JsonUtils.putString(deviceInfoJson, "os_version", deviceInfo.getOsVersion());
        JsonUtils.putString(deviceInfoJson, "app_version", deviceInfo.getAppVersion());
        JsonUtils.putString(deviceInfoJson, "device_brand", deviceInfo.getDeviceBrand());
        JsonUtils.putString(deviceInfoJson, "device_model", deviceInfo.getDeviceModel());
        deviceInfoJson.addProperty("ap_segment", deviceInfo.getApSegment());

        return deviceInfoJson;
    }

    public void generateLocalCases() {
        Logger.debug("LocalConfigUpdateMgr ", "Start to generate local cases");

        // Generation is skipped entirely after an upgrade from a version without autopilot.
        if (configProvider.getDeviceInfo().isUpgradeFromOldVersion()) {
            return;
        }

        JsonObject testSetsMap = JsonUtils.getObject(config, "local_testsets");
        JsonObject topicsMap = JsonUtils.getObject(config, "topics");
        // Both the test sets and the topic definitions are required; if either is missing, no
        // cases are built and the listener is not called.
        if (testSetsMap == null || topicsMap == null) {
            return;
        }

        // Device JSON is built once and reused for every topic's targeting.
        JsonObject deviceInfoJson = buildDeviceInfo(configProvider.getDeviceInfo());

        int caseSeqId = 0;
        JsonObject setOrder = null;
        if (SystemUtils.isDebuggable(context)) {
            setOrder = JsonUtils.getObject(config, "local_testsets_order");
            // The sequence id is fetched once per run, so every topic in this run is picked with
            // the same id.
            caseSeqId = settings.nextCaseSequenceId();
        }

        // An empty object lets setOrder.getAsJsonArray(topicID) run below even when there is no
        // order or the build is not debuggable; it then yields null for that topic.
        if (setOrder == null) {
            setOrder = new JsonObject();
        }

        List<NorsaTec> topicCases = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : topicsMap.entrySet()) {
            String topicID = entry.getKey();
            JsonObject topicDefinition = JsonUtils.asObject(entry.getValue());

            // Topics whose "topic_type" does not resolve to LOCAL_LIFE_TIME are skipped here.
            if (CacheLifeType.fromName(JsonUtils.getString(topicDefinition, "topic_type")) != CacheLifeType.LOCAL_LIFE_TIME) {
                continue;
            }

            JsonObject testSets = JsonUtils.getObject(testSetsMap, topicID);
            if (testSets == null || testSets.isJsonNull()) {
                Logger.debug("LocalConfigUpdateMgr ", "Local test sets is empty for topic '" + topicID + "'");
                continue;
            }

            // This local shadows the config field; from here on, config is the single case
            // selected for this topic, not the whole file.
            JsonObject config;
            if (SystemUtils.isDebuggable(context)) {
                // Debuggable builds pick by the order array and sequence id, so device targeting
                // fields have no effect there.
                config = TargetingRules.pickCase(context, testSets, setOrder.getAsJsonArray(topicID), caseSeqId);
            } else {
                config = TargetingRules.selectCases(context, deviceInfoJson, testSets);
            }

            // An empty selection means no case applies to this topic on this device, so the topic
            // is skipped.
            if (config.size() <= 0) {
                continue;
            }

            if (SystemUtils.isDebuggable(context)) {
                Logger.debug("LocalConfigUpdateMgr ", "Generate local case for topic '" + topicID
                        + "' : \n" + JsonUtils.toPrettyString(config));
            }

            TopicMeta meta = topicRegistry.getTopicMeta(topicID);
            if(meta == null){
                continue;
            }
            NorsaTec norsaTec = ConfigVariations.buildConfigWithoutContext(topicID, config, false, meta.isSpLan(), testSetStore.isSupportLanguages());
            if (norsaTec == null) {
                continue;
            }
            // Cases that fail the registry's conditions are dropped silently, without logging.
            if (!caseFactory.checkAll(norsaTec, CacheLifeType.LOCAL_LIFE_TIME)) {
                continue;
            }

            topicCases.add(norsaTec);
        }

        // All topics share one EventRules delivery; if nothing survived, the listener hears
        // nothing from this run.
        if (topicCases.size() > 0) {
            EventRules.Builder eventRulesBuilder = new EventRules.Builder();
            eventRulesBuilder.setAppEvents(topicCases);
            EventRules eventRules = eventRulesBuilder.build();
            listener.onConfigReady(eventRules);
        }
    }
}
