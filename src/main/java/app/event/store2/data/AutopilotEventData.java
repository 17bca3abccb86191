/*
 * Holds one analytics event as a set of final fields and converts it to and from a compact JSON
 * body. fromJson parses the body, picks a type from the keys found under "data", fills a Builder
 * and builds the event. toJson writes the same keys back, and fillData writes the "data" shape
 * that matches the type. Builder also starts from an existing event through toBuilder, so callers
 * can change topics and build a new event.
 */
package app.event.store2.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.autopilot2.AutopilotConfig;
import app.autopilot2.JsonUtils;
import app.autopilot.util.AssertionUtils;
import app.autopilot.util.RuleKeys;
import app.autopilot.util.SystemUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Type 0 and type 2 events carry a list of case ids, and type 1 carries one topic with object ids
 * and versioned params, as chosen in fromJson and fillData.
 */
public class AutopilotEventData {
    public final String actionOccasionType;
    public final String adNetwork;
    public final String name;
    public final String sessionId;
    public final String uuid;

    public final boolean needToFix;
    public final int type;
    public final int version;

    public final List<String> objectIds;
    public final Map<Integer, String> params;

    public final Context context;
    public final Double value;
    public final long eventTime;
    public final List<TopicRef> topics;
    public final long eventId;
    public final long timeStamp;
    public final boolean needToFixOverride;
    public final String accountId;

    /**
     * Null strings become "", an empty uuid becomes a random UUID, a non-positive eventTime
     * becomes 0, and null collections become empty ones. Collections that are not null are wrapped
     * as unmodifiable views rather than copied, so later changes to the passed list would still
     * show through. value and context are stored as given and may be null.
     */
    public AutopilotEventData(Context context, String uuid, String name, Double value, boolean needToFix, String adNetwork, int type, String actionOccasionType, long eventTime, String sessionId, List<TopicRef> topics, List<String> objectIds, Map<Integer, String> params, int version, long eventId, long timeStamp, boolean needToFixOverride, String accountId) {
        this.context = context;
        this.value = value;
        this.needToFix = needToFix;

        this.type = type;
        this.version = version;
        this.eventId = eventId;
        this.timeStamp = timeStamp;
        this.needToFixOverride = needToFixOverride;
        if (accountId != null) {
            this.accountId = accountId;
        } else {
            this.accountId = "";
        }

        if (actionOccasionType != null) {
            this.actionOccasionType = actionOccasionType;
        } else {
            this.actionOccasionType = "";
        }

        // TextUtils.isEmpty covers both null and "", so an id that is empty in the stored JSON
        // also gets a fresh random id, and two such reads produce different ids.
        if (!TextUtils.isEmpty(uuid)) {
            this.uuid = uuid;
        } else {
            this.uuid = UUID.randomUUID().toString();
        }

        if (name != null) {
            this.name = name;
        } else {
            this.name = "";
        }

        if (adNetwork != null) {
            this.adNetwork = adNetwork;
        } else {
            this.adNetwork = "";
        }

        // For example, -5 or 0 both end up as 0.
        if (eventTime > 0) {
            this.eventTime = eventTime;
        } else {
            this.eventTime = 0;
        }

        if (sessionId != null) {
            this.sessionId = sessionId;
        } else {
            this.sessionId = "";
        }

        if (topics != null) {
            this.topics = Collections.unmodifiableList(topics);
        } else {
            this.topics = Collections.emptyList();
        }

        if (objectIds != null) {
            this.objectIds = Collections.unmodifiableList(objectIds);
        } else {
            this.objectIds = Collections.emptyList();
        }

        if (params != null) {
            this.params = Collections.unmodifiableMap(params);
        } else {
            this.params = Collections.emptyMap();
        }
    }

    @NonNull
    public String getAccountId() {
        return accountId;
    }

    public long getEventId() {
        return eventId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public static Builder newBuilder(Context context, String name, int type) {
        return new Builder(context, name, type);
    }

    @Nullable
    public static AutopilotEventData fromJson(Context context, String body, long eventId, long timeStamp, boolean needToFixOverride, String accountId) {
        JsonObject objJson = JsonUtils.parseObject(body);
        if (objJson == null) {
            return null;
        }
        final String name = JsonUtils.getString(objJson, "name");
        final String uuid = JsonUtils.getString(objJson, "id");
        final String sessionId = JsonUtils.getString(objJson, "sid");
        final Double value = JsonUtils.getDouble(objJson, "val");
        final Long eventTime = JsonUtils.getLong(objJson, "ts");


        Boolean needToFix = JsonUtils.getBoolean(objJson, "needToFix");
        // A missing "needToFix" means false, which matches toJson because it writes the key only
        // when the flag is true.
        if (needToFix == null) {
            needToFix = false;
        }

        final String adNetwork = JsonUtils.getString(objJson, "ad_network");

        final JsonObject eventMeta = JsonUtils.getObject(objJson, "event_meta");
        final String actionOccasionType = JsonUtils.getString(eventMeta, "action_occasion_type");

        final AutopilotEventData.Builder dataBuilder;
        // Branch choice: with no "data", the type is 0 and there are no topics. "topic_id" (long
        // keys) or "tp_id" (short keys) gives type 1. Anything else is read as a case list, with
        // type 2 when an action occasion type is present and 0 otherwise.
        final JsonObject dataJson = JsonUtils.getObject(objJson, "data");
        if (dataJson == null) {
            dataBuilder = AutopilotEventData.newBuilder(context, name, 0);
        } else if (dataJson.has("topic_id")) {
            dataBuilder = newBuilder(context, name, 1);

            final String topicId = JsonUtils.getString(dataJson, "topic_id");
            final String caseId = JsonUtils.getString(dataJson, "case_id");
            final String type = JsonUtils.getString(dataJson, "topic_type");
            TopicRef topicRef = new TopicRef(topicId, caseId, type);
            dataBuilder.addTopic(topicRef);
            addObjectIds(dataBuilder, dataJson);
            addParams(dataBuilder, dataJson);
        } else if (dataJson.has("tp_id")) {
            dataBuilder = newBuilder(context, name, 1);

            final String topicId = JsonUtils.getString(dataJson, "tp_id");
            final String caseId = JsonUtils.getString(dataJson, "ca_id");
            final String type = JsonUtils.getString(dataJson, "tp_type");
            TopicRef topicRef = new TopicRef(topicId, caseId, type);
            dataBuilder.addTopic(topicRef);
            addObjectIds(dataBuilder, dataJson);
            addParams(dataBuilder, dataJson);
        } else {
            // For example, {"data":{"cases":["a","b"]}} with no event_meta gives type 0 with
            // topics (null,"a",null) and (null,"b",null).
            int type = TextUtils.isEmpty(actionOccasionType) ? 0 : 2;
            dataBuilder = newBuilder(context, name, type);

            JsonArray cases = JsonUtils.getArray(dataJson, "cases");
            JsonArray types = JsonUtils.getArray(dataJson, "tp_types");
            if (cases != null) {
                for (int i = 0, size = cases.size(); i < size; i++) {
                    final String caseId = JsonUtils.asString(cases.get(i));
                    String topicType = null;
                    // When tp_types is shorter than cases, each extra case keeps a null type and
                    // raises its own bug report, but it is still added as a topic. With cases
                    // ["a","b"] and tp_types ["x"], the topics are ("a","x") and ("b",null), and
                    // one report is sent.
                    if (types != null) {
                        if (types.size() > i) {
                            topicType = JsonUtils.asString(types.get(i));
                        } else {
                            AssertionUtils.reportBug(context, "AutopilotEventData fromJson cases.length does not equal topicTypes.length " + "\n" + "cases: " + cases.toString() + "\n" + "topicTypes: " + types.toString());
                        }
                    }

                    dataBuilder.addTopic(new TopicRef(null, caseId, topicType));
                }
            }
        }

        // The type was fixed when the builder was created above. These setters touch separate
        // fields, so their order does not matter.
        dataBuilder.setUuid(uuid);
        dataBuilder.setNeedToFix(needToFix);
        dataBuilder.setNeedToFixOverride(needToFixOverride);
        dataBuilder.setAdNetwork(adNetwork);
        dataBuilder.setEventId(eventId);
        dataBuilder.setSessionId(sessionId);
        dataBuilder.setValue(value);

        // A missing "ts" falls back to the caller's storage timeStamp. For example, with no "ts"
        // and a timeStamp of 1000, eventTime is 1000.
        long finalEventTime = eventTime == null ? timeStamp : eventTime;
        dataBuilder.setEventTime(finalEventTime);
        dataBuilder.setTimeStamp(timeStamp);
        dataBuilder.setActionOccasionType(actionOccasionType);
        dataBuilder.setAccountId(accountId);
        return dataBuilder.build();
    }

    /**
     * Skips both null and "" values, so the key is absent from the output instead of present and
     * empty.
     */
    public static void addIfNotEmpty(@NonNull JsonObject obj, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            obj.addProperty(key, value);
        }
    }

    public static void addObjectIds(Builder builder, JsonObject dataJson) {
        // Each array element is added in order through JsonUtils.asString, and duplicates are
        // kept.
        final JsonArray ids = JsonUtils.getArray(dataJson, "obj_ids");
        if (ids != null) {
            for (JsonElement jsonElement : ids) {
                builder.addObjectId(JsonUtils.asString(jsonElement));
            }
        }
    }

    /**
     * "ver" is applied only when present, so otherwise the builder keeps its current version (0
     * for a new builder). Entries with empty values are skipped.
     */
    public static void addParams(Builder builder, JsonObject dataJson) {
        JsonObject paramsJson = JsonUtils.getObject(dataJson, "params");
        if (paramsJson == null) {
            return;
        }

        Integer version = JsonUtils.getInt(paramsJson, "ver");
        if (version != null) {
            builder.setVersion(version);
        }

        JsonObject valuesJson = JsonUtils.getObject(paramsJson, "vals");
        if (valuesJson == null) {
            return;
        }

        try {
            // Keys of "vals" must parse as integers. A bad key stops the loop: entries already put
            // stay in the builder, later ones are lost, and a bug is reported. With Gson's
            // insertion order, {"1":"a","x":"b","2":"c"} keeps only 1→"a".
            for (Map.Entry<String, JsonElement> element : valuesJson.entrySet()) {
                int key = Integer.parseInt(element.getKey());
                String value = JsonUtils.asString(element.getValue());
                if (!TextUtils.isEmpty(value)) {
                    builder.putParam(key, value);
                }
            }
        } catch (NumberFormatException e) {
            // This method is static and gets no Context, so the report uses the global one from
            // AutopilotConfig.
            AssertionUtils.reportBug(AutopilotConfig.getContext(), "AutopilotEventDataaddParams error dataJson = " + JsonUtils.toPrettyString(dataJson), e);
        }

    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public long getEventTime() {
        return eventTime;
    }

    public List<TopicRef> getTopics() {
        return topics;
    }

    public boolean isNeedToFixOverride() {
        return needToFixOverride;
    }

    public Builder toBuilder() {
        return new Builder(this);
    }

    public boolean hasObjectTopic() {
        // Only the first topic is checked, which matches fillData writing only the first topic for
        // type 1.
        return type == 1 && topics.size() > 0 && "objects".equals(topics.get(0).getTopicType());
    }

    public JsonObject toJson() {
        // "id", "cid", "name" and "ts" are always written, and the other keys only when they carry
        // something. timeStamp, needToFixOverride and accountId are not written, and fromJson does
        // not read "cid" back; all of these come from the caller when the event is read.
        final JsonObject result = new JsonObject();
        result.addProperty("id", uuid);
        result.addProperty("cid", eventId);
        result.addProperty("name", name);
        result.addProperty("ts", eventTime);
        if (!TextUtils.isEmpty(sessionId)) {
            result.addProperty("sid", sessionId);
        }

        if (value != null) {
            result.addProperty("val", value);
        }

        if (needToFix) {
            result.addProperty("needToFix", true);
        }

        if (!TextUtils.isEmpty(adNetwork)) {
            result.addProperty("ad_network", adNetwork);
        }

        if (!TextUtils.isEmpty(actionOccasionType)) {
            final JsonObject eventMeta = new JsonObject();
            eventMeta.addProperty("action_occasion_type", actionOccasionType);
            result.add("event_meta", eventMeta);
        }

        // fillData always adds a "data" object, even an empty one. An empty one is read back by
        // fromJson's case-list branch, not its missing-data branch, so the type is then chosen by
        // the action occasion type.
        fillData(result);
        return result;
    }

    public final void fillData(JsonObject resultJson) {
        // add data: types 0 and 2 write case lists, type 1 writes a single topic with object ids and params
        final JsonObject dataJson = new JsonObject();
        switch (type) {
            case 0:
            case 2: {
                if (topics.size() > 0) {
                    ArrayList<String> casList = new ArrayList<>();
                    ArrayList<String> typeList = new ArrayList<>();
                    for (TopicRef topic : topics) {
                        // Topics without a case id are skipped for both lists together, so "cases"
                        // and "tp_types" stay aligned by index, which is how fromJson pairs them.
                        if (!TextUtils.isEmpty(topic.getCaseId())) {
                            casList.add(topic.getCaseId());
                            typeList.add(topic.getTopicType());
                        }
                    }
                    if (casList.size() > 0) {
                        dataJson.add("cases", JsonUtils.toJsonArray(casList));
                    }

                    // tp_types is written only if at least one type is "one_time" or "rtot_popup".
                    // For example, ["a","one_time"] is written, but for ["a","b"] the key is
                    // dropped and the types read back as null.
                    if (typeList.size() > 0 && containsAny(typeList, Arrays.asList(new String[] {"one_time", "rtot_popup"}))) {
                        dataJson.add("tp_types", JsonUtils.toJsonArray(typeList));
                    }
                }
                break;
            }
            case 1: {
                if (topics.size() > 0) {
                    // Only the first topic is written for type 1, so any further topics are not
                    // written out.
                    TopicRef topic = topics.get(0);
                    addIfNotEmpty(dataJson, "tp_id", topic.getTopicId());
                    addIfNotEmpty(dataJson, "tp_type", topic.getTopicType());
                    addIfNotEmpty(dataJson, "ca_id", topic.getCaseId());
                }
                if (objectIds.size() > 0) {
                    dataJson.add("obj_ids", JsonUtils.toJsonArray(objectIds));
                }
                // The version is written only inside params, so a version with no params does not
                // come back through fromJson.
                if (params.size() > 0) {
                    final JsonObject paramsObj = new JsonObject();
                    paramsObj.addProperty("ver", version);
                    final JsonObject valuesObj = new JsonObject();
                    for (Map.Entry<Integer, String> param : params.entrySet()) {
                        // Integer keys become decimal strings here, and addParams parses them back
                        // with Integer.parseInt.
                        addIfNotEmpty(valuesObj, String.valueOf(param.getKey()), param.getValue());
                    }
                    paramsObj.add("vals", valuesObj);
                    dataJson.add("params", paramsObj);
                }
                break;
            }
        }

        resultJson.add("data", dataJson);
    }

    public static boolean containsAny(List<String> values, List<String> keys) {
        // Returns true at the first non-empty value found in keys, using List.contains, which
        // compares with equals.
        for (String value : values) {
            if (!TextUtils.isEmpty(value) && keys.contains(value.intern())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (SystemUtils.isDebuggable(AutopilotConfig.getContext())) {
            sb.append("Event Id: ").append(eventId);
            sb.append("\n");
            sb.append("TimeStamp: ").append(timeStamp);
            sb.append("\n");
            sb.append("NeedToFix: ").append(needToFixOverride);
            sb.append("\n");
            sb.append("ccountId: ").append(accountId);
            sb.append("\n");
            sb.append("Json: ").append(JsonUtils.prettyPrint(toJson().toString()));
        }
        return sb.toString();
    }

    /**
     * Fields are public and mutable. topics, objectIds and params start as null and are created on
     * the first add or put. build passes any that are still null to the constructor, which turns
     * them into empty collections.
     */
    public static class Builder {
        public final Context context;
        public final String name;
        public final int type;
        public String uuid;
        public Double value;
        public boolean needToFix;
        public String adNetwork;
        public String sessionId;
        public long eventTime;
        public List<TopicRef> topics;
        public int version;
        public Map<Integer, String> params;
        public List<String> objectIds;
        public long eventId;
        public long timeStamp;
        /**
         * Boxed, so null can mean "not set", and build then uses needToFix instead.
         */
        public Boolean needToFixOverride;
        public String accountId;
        public String actionOccasionType;

        public Builder(Context context, String name, int type) {
            this.context = context;
            this.type = type;
            this.name = name;
        }


        /**
         * Copies every field, so building again without changes gives an event with the same
         * values. Because the override is copied as a set value, a later setNeedToFix on this
         * builder no longer changes needToFixOverride.
         */
        public Builder(AutopilotEventData eventData) {
            this.context = eventData.context;
            this.type = eventData.type;
            this.name = eventData.name;
            this.uuid = eventData.uuid;
            this.value = eventData.value;
            this.needToFix = eventData.needToFix;
            this.adNetwork = eventData.adNetwork;
            this.eventTime = eventData.eventTime;
            this.sessionId = eventData.sessionId;
            // These are copies of the event's collections, so addTopic, addObjectId and putParam
            // work on this builder without changing the event.
            this.topics = new ArrayList<>(eventData.topics);
            this.objectIds = new ArrayList<>(eventData.objectIds);
            this.params = new HashMap<>(eventData.params);
            this.version = eventData.version;
            this.eventId = eventData.eventId;
            this.timeStamp = eventData.timeStamp;
            this.needToFixOverride = eventData.needToFixOverride;
            this.accountId = eventData.accountId;
            this.actionOccasionType = eventData.actionOccasionType;
        }

        public Builder setVersion(int version) {
            this.version = version;
            return this;
        }

        @SuppressLint("UseSparseArrays")
        public Builder putParam(int id, String value) {
            if (params == null) {
                params = new HashMap<>();
            }
            params.put(id, value);
            return this;
        }

        public Builder setEventId(long eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder addTopic(TopicRef topic) {
            if (topics == null) {
                topics = new ArrayList<>();
            }

            topics.add(topic);
            return this;
        }

        public Builder setValue(Double value) {
            this.value = value;
            return this;
        }

        public Builder addObjectId(String objectId) {
            if (objectIds == null) {
                objectIds = new ArrayList<>();
            }
            objectIds.add(objectId);
            return this;
        }

        /**
         * Appends every element in order onto the existing topics, keeping duplicates.
         */
        public Builder addTopics(List<TopicRef> topic) {
            if (topics == null) {
                topics = new ArrayList<>();
            }

            topics.addAll(topic);
            return this;
        }

        public Builder setNeedToFixOverride(boolean needToFixOverride) {
            this.needToFixOverride = needToFixOverride;
            return this;
        }

        public AutopilotEventData build() {
            // For example, a new builder given setNeedToFix(true) and no override builds an event
            // whose needToFixOverride is also true.
            return new AutopilotEventData(context, uuid, name, this.value, needToFix, adNetwork, type, actionOccasionType, eventTime, sessionId, topics, objectIds, params, version, eventId, timeStamp, needToFixOverride == null ? needToFix : needToFixOverride, accountId);
        }

        /**
         * topics must be non-null here, so at least one topic must have been added or the builder
         * must come from an event. Every match is replaced by a new TopicRef, because its fields
         * are final. TextUtils.equals treats two nulls as equal, so a null caseId matches topics
         * whose case id is null, but not those whose case id is "".
         */
        public boolean replaceCaseId(String caseId, String newCaseId) {
            boolean result = false;
            if (topics.size() > 0) {
                List<TopicRef> newTopics = new ArrayList<>();
                for (TopicRef topic : topics) {
                    if (TextUtils.equals(caseId, topic.getCaseId())) {
                        newTopics.add(new TopicRef(topic.getTopicId(), newCaseId, topic.getTopicType()));
                        result = true;
                    } else {
                        newTopics.add(topic);
                    }
                }

                if (result) {
                    // The list is swapped only when something matched, so a call with no matches
                    // leaves the same list instance in place.
                    topics = newTopics;
                }
            }
            return result;
        }

        public Builder setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        public Builder setAccountId(String accountId) {
            this.accountId = accountId;
            return this;
        }

        public Builder setNeedToFix(boolean needToFix) {
            this.needToFix = needToFix;
            return this;
        }

        public Builder setEventTime(long eventTime) {
            this.eventTime = eventTime;
            return this;
        }

        public Builder setAdNetwork(String adNetwork) {
            this.adNetwork = adNetwork;
            return this;
        }

        public List<TopicRef> getTopics() {
            // Returns the builder's own list, not a copy, and it is null if no topic was ever
            // added.
            return topics;
        }

        /**
         * remove invalid topics and return true if topics were changed
         *
         * @return true if was removed some topic
         */
        public boolean removeInvalidTopics() {
            // Has the same non-null topics precondition as replaceCaseId. A topic is dropped when
            // its case id is empty or RuleKeys.isRuleKey accepts it, and the others keep their
            // order.
            boolean result = false;
            if (topics.size() > 0) {
                List<TopicRef> newTopics = new ArrayList<>();
                for (TopicRef topic : topics) {
                    String caseKey = topic.getCaseId();
                    if (TextUtils.isEmpty(caseKey) || RuleKeys.isRuleKey(caseKey)) {
                        // invalid topic
                        result = true;
                    } else {
                        newTopics.add(topic);
                    }
                }
                if (result) {
                    topics = newTopics;
                }
            }

            return result;
        }

        public Builder setUuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setActionOccasionType(String actionOccasionType) {
            this.actionOccasionType = actionOccasionType;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }
    }

}
