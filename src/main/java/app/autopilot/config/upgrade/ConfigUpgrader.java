/*
 * Reads a JSON SDK configuration object, turns it into rule objects and passes them to a
 * ConfigCallback in two batches. upgrade drives the flow. It first builds throttle settings and
 * per-topic metadata, then assembles one EventRules with audience rules, throttle, per-topic event
 * lists, registry topics absent from the config, event-to-topic routing, topic metadata,
 * micro-life-time variants and occasion mappings. A second EventRules then carries only the
 * per-topic configs that the condition registry accepts. Most builders read the "topics" node on
 * their own, so each handles its absence separately. After each report through
 * AssertionUtils.fail, the code falls back to an empty result, zero or skipping the entry.
 */
package app.autopilot.config.upgrade;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.autopilot2.JsonUtils;
import app.account.service.topic.NorsaTec;
import app.appevent.meta.AppEventMeta;
import app.cache.policy.CacheLifeType;
import app.cache.policy.CacheParams;
import app.cache.policy.TopicMeta;
import app.cache.policy.TopicMetaModel;
import app.topic.eventmeta.TopicEventMeta;
import app.userproperty.audience.CustomUserPropertyMeta;
import app.autopilot.upgrade.ConfigCallback;
import app.autopilot.upgrade.ConfigVariations;
import app.sdk.autopilot.core.service.module.local.upgrade.condition.ConditionRegistry;
import app.events.config.EventRules;
import app.events.config.OccasionConfig;
import app.events.config.ThrottleConfig;
import app.events.config.TopicRules;
import app.autopilot.util.AssertionUtils;
import app.autopilot.util.Logger;
import app.autopilot.util.SystemUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Bound to one config object for upgrade. The build methods take their JSON as a parameter, so
 * they can also be run on other objects, such as a sub-node or a different config.
 */
public final class ConfigUpgrader {

  @NonNull public final Context context;
  /**
   * Read only by findNewTopicNames, which compares every known topic meta against the topic ids in
   * the config.
   */
  @NonNull public final TopicMetaModel topicRegistry;
  /**
   * Receives two EventRules per upgrade call, always in the same order: the app-wide rules first,
   * then the per-topic configs.
   */
  @NonNull public final ConfigCallback configStore;
  @NonNull public final JsonObject config;
  /**
   * Its checkAll result decides whether a built topic config is kept by buildTopicRules.
   */
  @NonNull public final ConditionRegistry eventFilter;

  public ConfigUpgrader(
      @NonNull Context context,
      @NonNull TopicMetaModel topicRegistry,
      @NonNull ConfigCallback configStore,
      @NonNull JsonObject config,
      @NonNull ConditionRegistry eventFilter) {
    this.context = context;
    this.topicRegistry = topicRegistry;
    this.configStore = configStore;
    this.config = config;
    this.eventFilter = eventFilter;
  }

  /**
   * Parses the event name from the given app event json.
   *
   * @param eventElement the app event json
   * @return the event name, or null if it is missing
   */
  public final String parseEventName(JsonElement eventElement) {
    JsonObject eventJson = JsonUtils.asObject(eventElement);
    String eventName = JsonUtils.getString(eventJson, "name");
    // An empty or missing name is reported and mapped to null. Callers test the result with
    // TextUtils.isEmpty or pass it to putTopicEvent, which ignores empty names, so nothing is
    // stored under a null key.
    if (TextUtils.isEmpty(eventName)) {
      AssertionUtils.fail(context, " app event json is invalid eventJson :" + eventJson);
      return null;
    }
    return eventName;
  }

  /**
   * Keeps a built config for a topic only when three things hold: the topic has metadata in
   * topicMetaMap, ConfigVariations returns non-null, and eventFilter accepts the config for the
   * topic's type. The global language flag and the topic's own is_sp_lan flag are both passed in.
   */
  public final List<NorsaTec> buildTopicRules(
      JsonObject root,
      @NonNull Map<String, TopicMeta> topicMetaMap,
      @NonNull ThrottleConfig throttleConfig) {
    JsonObject rootTopic = JsonUtils.getObject(root, "topics");
    if (rootTopic == null) {
      return Collections.emptyList();
    }
    // The throttle config may hold null when "is_support_languages" is absent, and null is treated
    // as false.
    Boolean isSupportLanguages = throttleConfig.isSupportLanguages();
    if (isSupportLanguages == null) {
      isSupportLanguages = false;
    }
    List<NorsaTec> topicConfigs = new ArrayList<>();
    for (Map.Entry<String, JsonElement> topicNode : rootTopic.entrySet()) {
      String topicId = topicNode.getKey();
      JsonObject topicJson = JsonUtils.asObject(topicNode.getValue());
      TopicMeta topicMeta = topicMetaMap.get(topicId);
      // In upgrade the map comes from buildTopics on the same config, so a topic is skipped here
      // only when a caller passes a map without it.
      if (null == topicMeta) {
        continue;
      }
      NorsaTec config =
          ConfigVariations.buildConfigWithoutContext(
              topicId, topicJson, true, topicMeta.isSpLan(), isSupportLanguages);
      if (null == config || !eventFilter.checkAll(config, topicMeta.getType())) {
        continue;
      }
      topicConfigs.add(config);
    }
    return topicConfigs;
  }

  /**
   * Builds a map of event name to the ids of the topics that receive the event.
   *
   * @param config the root config
   * @return a map of event name to topic ids
   */
  @NonNull
  public final Map<String, Set<String>> buildEventTopicMap(JsonObject config) {
    Map<String, Set<String>> topicMap = new HashMap<>();
    // Collects the ids of one-day and lifetime topics. Every global event is later routed to
    // exactly this set.
    Set<String> topicIdSet = new HashSet<>();
    JsonObject root = JsonUtils.getObject(config, "topics");

    // Parses events in every topic
    if (root != null) {
      for (Map.Entry<String, JsonElement> node : root.entrySet()) {
        String topicId = node.getKey();
        JsonObject topicElement = JsonUtils.asObject(node.getValue());
        if (null == topicElement) {
          AssertionUtils.fail(context, "topicId : " + topicId + " topic json is invalid");
          continue;
        }
        String typeName = JsonUtils.getString(topicElement, "topic_type");
        CacheLifeType lifeType = CacheLifeType.fromName(typeName);
        // Example: topic A is one-day and topic B has another type, so the set becomes {A} and
        // global events reach only A.
        if (lifeType == CacheLifeType.ONE_DAY || lifeType.isLifeTime()) {
          // store all the one day, life time topics
          topicIdSet.add(topicId);
        }
        JsonArray eventNames = JsonUtils.getArray(topicElement, "app_events");
        if (eventNames == null) {
          continue;
        }
        // Topic-level "app_events" route each named event to this topic, and one event can gather
        // several topic ids.
        for (JsonElement evt : eventNames) {
          String eventName = parseEventName(evt);
          putTopicEvent(topicMap, eventName, topicId);
        }
      }
    }

    // Parses global app events
    JsonArray globalEventNames = JsonUtils.getArray(config, "app_events");
    // Four built-in names are always global. Wrapping Arrays.asList in an ArrayList is needed
    // because the fixed-size list would throw UnsupportedOperationException on the add below.
    List<String> childEventNames =
        new ArrayList<>(
            Arrays.asList(
                "main_app_open",
                "get_remote_config",
                "active",
                "main_app_close"));
    if (globalEventNames != null) {
      for (JsonElement evt : globalEventNames) {
        String eventName = parseEventName(evt);
        if (!TextUtils.isEmpty(eventName)) {
          // The contains check keeps each global name once, even if the root "app_events" lists a
          // built-in name or repeats one.
          if (!childEventNames.contains(eventName)) {
            childEventNames.add(eventName);
          }
        }
      }
    }
    // One unmodifiable set instance is shared as the value for every global event. It is built
    // only after all topics were scanned, so it holds the full one-day and lifetime set.
    Set<String> globalEventTopics = Collections.unmodifiableSet(topicIdSet);
    for (String eventName : childEventNames) {
      // put replaces any topic-level routing. Example: topic T lists "active", so the map holds
      // {"active": {T}}. Here that entry is overwritten with the global set and the conflict is
      // reported.
      Set<String> prevTopics = topicMap.put(eventName, globalEventTopics);
      if (prevTopics != null) {
        AssertionUtils.fail(
            context,
            "EventName : "
                + "\""
                + eventName
                + "\""
                + " is defined in both global app event and topic app event node");
      }
    }
    return topicMap;
  }

  /** Parses the config from the asset and hands the resulting rules to the config store. */
  public void upgrade() {
    String tag = "UpgradeUpdater";
    Logger.debug(tag, "upgradePilotConfigFromAsset start");
    long startTime = System.currentTimeMillis();

    // parse throttle config
    ThrottleConfig throttleConfig = buildConfigMeta(config);
    // parse topics
    Map<String, TopicMeta> topicMetaMap = buildTopics(config);
    // Parse autopilot name
    String autoPilotName = JsonUtils.getString(config, "autopilot_name");
    // A missing name is only reported, and processing continues.
    if (TextUtils.isEmpty(autoPilotName)) {
      AssertionUtils.fail(
          context, "Node 'autopilot_name' is missing, please update the SDK config file.");
    }

    // 1. Updates app config
    EventRules.Builder configUpdateReqBuilder = new EventRules.Builder();
    configUpdateReqBuilder.setTopicRules(buildAudienceConfig(config));
    configUpdateReqBuilder.setThrottle(throttleConfig);
    configUpdateReqBuilder.setFilters(buildTopicEvents(config));
    configUpdateReqBuilder.setTopicNames(findNewTopicNames(config));
    configUpdateReqBuilder.setSamples(buildEventEntries(config));
    // The values are copied into a new list rather than passing the map's live view.
    configUpdateReqBuilder.setProfiles(new ArrayList<TopicMeta>(topicMetaMap.values()));
    configUpdateReqBuilder.setExtras(buildMicroLifeTimeVariants(config));
    configUpdateReqBuilder.setEventsConfig(buildOccasionConfig(config));
    EventRules rules = configUpdateReqBuilder.build();
    // The app-wide rules are delivered before the topic configs are built, so the store sees them
    // even if the second batch yields nothing.
    configStore.onConfigReady(rules);

    // 2. Updates topic configs
    EventRules.Builder configBuilderFromAsset = new EventRules.Builder();
    // This builder carries only the pending topic configs. The store tells the two batches apart
    // by which fields are set.
    configBuilderFromAsset.setPendingEvents(buildTopicRules(config, topicMetaMap, throttleConfig));
    EventRules configFromAsset = configBuilderFromAsset.build();
    configStore.onConfigReady(configFromAsset);
    Logger.debug(
        tag, "upgradePilotConfigFromAsset done: duration = " + (System.currentTimeMillis() - startTime));
  }

  /**
   * Adds topicId to the set for eventName and creates the set on first use. The put is what stores
   * a newly created set. Example: an empty map and ("open", "t1") give {"open": {"t1"}}, and a
   * later ("open", "t2") gives {"open": {"t1", "t2"}}. Null maps and empty names are ignored.
   */
  public final void putTopicEvent(Map<String, Set<String>> map, String eventName, String topicId) {
    if (null == map || TextUtils.isEmpty(eventName) || TextUtils.isEmpty(topicId)) {
      return;
    }
    Set<String> cacheTopicIds = map.get(eventName);
    if (null == cacheTopicIds) {
      cacheTopicIds = new HashSet<>();
    }
    cacheTopicIds.add(topicId);
    map.put(eventName, cacheTopicIds);
  }

  /**
   * Routed events are emitted with a copied topic list and flag false. Names from
   * "other_app_events" follow with an empty topic list and flag true. A name present in both
   * sources yields two entries.
   */
  public final List<AppEventMeta> buildEventEntries(JsonObject config) {
    List<AppEventMeta> result = new ArrayList<>();
    Map<String, Set<String>> eventTopicMap = buildEventTopicMap(config);
    for (Map.Entry<String, Set<String>> eventInfo : eventTopicMap.entrySet()) {
      result.add(
          new AppEventMeta(
              eventInfo.getKey(), new ArrayList<>(eventInfo.getValue()), false));
    }
    JsonArray otherEvents = JsonUtils.getArray(config, "other_app_events");
    if (otherEvents != null) {
      for (JsonElement evtJson : otherEvents) {
        String eventName = parseEventName(evtJson);
        if (!TextUtils.isEmpty(eventName)) {
          result.add(new AppEventMeta(eventName, Collections.emptyList(), true));
        }
      }
    }
    return result;
  }

  /**
   * Thresholds and intervals come from sub-objects of "app_meta", while the two URLs come from the
   * root. Every value stays boxed, so absent keys reach ThrottleConfig as null rather than zero.
   */
  public final ThrottleConfig buildConfigMeta(JsonObject config) {
    // parse throttle thresholds
    JsonObject thresholdsJson = getRemoteConfigTriggerInterval(config);
    JsonObject intervalJson = getRemoteConfigGetInterval(config);
    JsonObject metaJson = getAppMeta(config);
    Integer audiInterval = JsonUtils.getInt(thresholdsJson, "cus_audience");
    Integer connectInterval = JsonUtils.getInt(thresholdsJson, "connectivity");
    Integer timerInterval = JsonUtils.getInt(thresholdsJson, "timer");
    Integer sessionEndDelay = JsonUtils.getInt(metaJson, "session_end_delay");
    Integer rtotPopupInterval = JsonUtils.getInt(intervalJson, "rtot_popup");
    Integer oneTimeInterval = JsonUtils.getInt(intervalJson, "one_time");
    Integer objectsInterval = JsonUtils.getInt(intervalJson, "objects");
    String integrationGetUrl = getIntegrationGetUrl(config);
    String integrationSubmitUrl = getIntegrationSubmitUrl(config);

    Boolean isSupportLanguages = JsonUtils.getBoolean(metaJson, "is_support_languages");

    return new ThrottleConfig(
        audiInterval,
        connectInterval,
        timerInterval,
        sessionEndDelay,
        rtotPopupInterval,
        oneTimeInterval,
        objectsInterval,
        integrationGetUrl,
        integrationSubmitUrl,
        isSupportLanguages);
  }

  /**
   * Returns null, not an empty map, when the input is null or has no keys. Otherwise it maps each
   * key to its "action_key" and skips entries without one. Example:
   * {"a":{"action_key":"x"},"b":{}} gives {"a":"x"}.
   */
  public final Map<String, String> buildActionKeys(JsonObject rootJson) {
    Map<String, String> map = null;
    if (null != rootJson && rootJson.size() > 0) {
      map = new HashMap<>();
      for (String key : rootJson.keySet()) {
        JsonObject obj = JsonUtils.getObject(rootJson, key);
        String metaAction = JsonUtils.getString(obj, "action_key");
        if (!TextUtils.isEmpty(metaAction)) {
          map.put(key, metaAction);
        }
      }
    }
    return map;
  }

  /**
   * Same shape as buildActionKeys but reads "trigger_id", and it also returns null for null or
   * empty input.
   */
  public final Map<String, String> buildTriggerIds(JsonObject triggerJson) {
    Map<String, String> map = null;
    if (null != triggerJson && triggerJson.size() > 0) {
      map = new HashMap<>();
      for (String key : triggerJson.keySet()) {
        JsonObject obj = JsonUtils.getObject(triggerJson, key);
        String metaAction = JsonUtils.getString(obj, "trigger_id");
        if (!TextUtils.isEmpty(metaAction)) {
          map.put(key, metaAction);
        }
      }
    }
    return map;
  }

  /**
   * Only "micro_life_time" topics are considered. Topics without variations are left out of the
   * map rather than mapped to null.
   */
  public final Map<String, String> buildMicroLifeTimeVariants(JsonObject config) {
    Map<String, String> map = new HashMap<>();
    JsonObject root = JsonUtils.getObject(config, "topics");
    if (null == root) {
      return map;
    }
    for (Map.Entry<String, JsonElement> node : root.entrySet()) {
      String topicId = node.getKey();
      JsonObject topic = JsonUtils.asObject(node.getValue());
      String type = JsonUtils.getString(topic, "topic_type");
      if (!type.equals("micro_life_time")) {
        continue;
      }
      JsonObject variations = JsonUtils.getObject(topic, "variations");
      if (JsonUtils.isEmptyObject(variations)) {
        continue;
      }
      Set<String> keys = variations.keySet();
      // Takes the first key of "variations". Gson's JsonObject keeps insertion order, so this is
      // the first variation as written in the JSON.
      String variantId = keys.iterator().next();
      if (TextUtils.isEmpty(variantId)) {
        continue;
      }
      map.put(topicId, variantId);
    }
    return map;
  }

  /**
   * Reads active and archived actions and triggers under "occasion_mgt". Any absent or empty
   * sub-node becomes a null map in the result, because the helpers return null for that input.
   */
  public final OccasionConfig buildOccasionConfig(JsonObject rootJson) {
    JsonObject occasionRoot = JsonUtils.getObject(rootJson, "occasion_mgt");
    JsonObject activeActionsJson = JsonUtils.getObject(occasionRoot, "actions");
    JsonObject archiveActionsJson =
        JsonUtils.getObject(occasionRoot, "archived_actions");
    JsonObject activeTriggersJson = JsonUtils.getObject(occasionRoot, "triggers");
    JsonObject archiveTriggersJson =
        JsonUtils.getObject(occasionRoot, "archived_triggers");
    return new OccasionConfig(
        buildActionKeys(activeActionsJson),
        buildActionKeys(archiveActionsJson),
        buildTriggerIds(activeTriggersJson),
        buildTriggerIds(archiveTriggersJson));
  }

  /**
   * Lists registry topic ids that the config's "topics" object does not contain. Example: registry
   * {A, B, C} and config topics {A, C} give [B]. With no "topics" node the result is empty, not
   * every registry id.
   */
  public final List<String> findNewTopicNames(JsonObject rootTopic) {
    List<String> newTopicNames = new ArrayList<>();
    JsonObject topicMgt = JsonUtils.getObject(rootTopic, "topics");
    if (topicMgt != null) { // if the app has configured at least one topic
      Set<String> existedTopics = topicMgt.keySet();
      for (TopicMeta meta : topicRegistry.getAllTopicMetas()) {
        if (!existedTopics.contains(meta.getTopicId())) {
          newTopicNames.add(meta.getTopicId());
        }
      }
    }
    return newTopicNames;
  }

  /**
   * Reads each topic's "events" array, which is separate from the "app_events" used for routing. A
   * topic without that array gets no entry. A topic whose array has no valid names still gets an
   * entry with an empty list.
   */
  public final List<TopicEventMeta> buildTopicEvents(JsonObject config) {
    JsonObject root = JsonUtils.getObject(config, "topics");
    if (root == null) {
      return Collections.emptyList();
    }
    List<TopicEventMeta> topicEvents = new ArrayList<>();
    for (Map.Entry<String, JsonElement> node : root.entrySet()) {
      String topicId = node.getKey();
      JsonObject topicElement = JsonUtils.asObject(node.getValue());
      JsonArray jsonArray = JsonUtils.getArray(topicElement, "events");
      if (jsonArray == null) {
        continue;
      }
      List<String> eventNames = new ArrayList<>();
      for (JsonElement jsonElement : jsonArray) {
        String tagName = parseEventName(jsonElement);
        if (!TextUtils.isEmpty(tagName)) {
          eventNames.add(tagName);
        }
      }
      TopicEventMeta topicEvent = new TopicEventMeta(topicId, eventNames);
      topicEvents.add(topicEvent);
    }
    return topicEvents;
  }

  /**
   * Every topic under "topics" gets a meta, whatever its type. If the node is missing, the empty
   * map makes buildTopicRules skip all topics.
   */
  public final Map<String, TopicMeta> buildTopics(JsonObject config) {
    JsonObject topics = JsonUtils.getObject(config, "topics");
    if (topics == null) {
      AssertionUtils.fail(
          context, "Node 'topics' is missing, please update the SDK config file.");
      return Collections.emptyMap();
    }

    Map<String, TopicMeta> topicManagerMap = new HashMap<>();
    for (Map.Entry<String, JsonElement> node : topics.entrySet()) {
      String topicId = node.getKey();
      JsonObject topicManagerJson = JsonUtils.asObject(node.getValue());
      String topicType = JsonUtils.getString(topicManagerJson, "topic_type");
      CacheLifeType cacheLifeType = CacheLifeType.fromName(topicType);

      // Only debug
      if (cacheLifeType == CacheLifeType.LIFE_TIME
          && SystemUtils.isDebuggable(context)
          && !TextUtils.equals(topicType, cacheLifeType.getName())) {
        AssertionUtils.fail(
            context,
            "err: unsupported topic type '"
                + topicType
                + "', please upgrade the Autopilot SDK to the latest version.");
      }

      String topicName = JsonUtils.getString(topicManagerJson, "topic_name");
      JsonObject paramsJson = JsonUtils.getObject(topicManagerJson, "params");
      CacheParams cacheParams = CacheParams.fromJson(paramsJson);
      Boolean spLan = JsonUtils.getBoolean(topicManagerJson, "is_sp_lan");
      // An absent "is_sp_lan" means false, so TopicMeta always receives a non-null flag.
      if (spLan == null) {
        spLan = false;
      }
      TopicMeta meta = new TopicMeta(topicId, cacheLifeType, topicName, cacheParams, spLan);
      topicManagerMap.put(topicId, meta);
    }
    return topicManagerMap;
  }

  public final TopicRules buildAudienceConfig(JsonObject configurations) {
    String jsonId = JsonUtils.getString(configurations, "json_id");
    if (TextUtils.isEmpty(jsonId)) {
      // Only reported, so an empty or null jsonId is still passed into TopicRules.
      AssertionUtils.fail(context, "Node 'json_id' is missing, please update the SDK config file.");
    }
    Integer autopilotId = JsonUtils.getInt(configurations, "autopilot_id");
    if (autopilotId == null) {
      AssertionUtils.fail(
          context, "Node 'autopilot_id' is missing, please update the SDK config file.");
      // Zero is the fallback when "autopilot_id" is missing, so TopicRules always gets a non-null
      // id.
      autopilotId = 0;
    }

    List<CustomUserPropertyMeta> usrPropMetaList = new ArrayList<>();
    JsonArray usrProps = JsonUtils.getArray(configurations, "custom_audience_properties");
    if (usrProps != null) {
      for (JsonElement property : usrProps) {
        // Every element is converted without a name check, unlike the event arrays, which drop
        // entries without a name.
        usrPropMetaList.add(CustomUserPropertyMeta.fromJson(JsonUtils.asObject(property)));
      }
    }

    JsonArray behaviorEventArray =
        JsonUtils.getArray(configurations, "user_behavior_app_events");
    // Stays null when "user_behavior_app_events" is absent, but becomes a possibly empty list when
    // the array exists, so TopicRules can tell the two cases apart.
    List<String> behaviorEventNames = null;
    if (behaviorEventArray != null) {
      behaviorEventNames = new ArrayList<>();
      for (JsonElement evtJson : behaviorEventArray) {
        String eventName = parseEventName(evtJson);
        if (!TextUtils.isEmpty(eventName)) {
          behaviorEventNames.add(eventName);
        }
      }
    }

    TopicRules audienceConfig =
        new TopicRules(usrPropMetaList, behaviorEventNames, jsonId, autopilotId);
    return audienceConfig;
  }

  public static JsonObject getAppMeta(JsonObject rootJson) {
    return JsonUtils.getObject(rootJson, "app_meta");
  }

  /**
   * Both interval getters look inside "app_meta", not the root.
   */
  public static JsonObject getRemoteConfigGetInterval(JsonObject rootJson) {
    return JsonUtils.getObject(getAppMeta(rootJson), "remote_config_get_interval_secs");
  }

  /**
   * Both integration URLs are read from the root object, not from "app_meta".
   */
  public static String getIntegrationGetUrl(JsonObject rootJson) {
    return JsonUtils.getString(rootJson, "integration_get_url");
  }

  public static String getIntegrationSubmitUrl(JsonObject rootJson) {
    return JsonUtils.getString(rootJson, "integration_submit_url");
  }

  public static JsonObject getRemoteConfigTriggerInterval(JsonObject rootJson) {
    return JsonUtils.getObject(getAppMeta(rootJson), "remote_config_trigger_interval_secs");
  }
}
