/*
 * Holds one topic's assigned case and its variations JSON, built from a NorsaTec and TopicMeta or
 * restored from a Parcel. The typed getters look up a variation by name. If it has a "values"
 * array, they pick one entry using the variation's "strategy", then read its "value" node. They
 * log the result through logGetVariationAndReturn, or fall back to the caller's default.
 * updateCurrentCaseAndLogTest stores the case in a CurrentCaseModel according to the topic's cache
 * policy, and may then log a "test" topic event through an EventHandler. objectId and
 * routerContext are mutable and parcelled along with the rest.
 */
package net.vallara.autopilot.core.serviceManager.service.isolated.topicConfig;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.autopilot2.JsonUtils;
import app.account.service.Scope;
import app.event.dispatch.EventHandler;
import app.cache.policy.CacheLifeType;
import app.cache.policy.TopicMeta;
import app.account.service.topic.NorsaTec;
import app.currentcase.db.CurrentCase;
import app.currentcase.db.CurrentCaseModel;
import app.autopilot.util.AssertionUtils;
import app.autopilot.util.Logger;
import app.autopilot.util.SystemUtils;

import java.util.Map;

import net.vallara.autopilot.core.MembersImpl;
import net.vallara.autopilot.core.resource.Resource;
import net.vallara.autopilot.core.serviceManager.service.isolated.eventLog.AutopilotEvent;

final public class TopicConfig implements Parcelable {


    public final String topicId;

    public final String caseId;

    /**
     * The main constructor leaves this null; it is set through setObjectId or the parcel and is
     * attached to the "test" event.
     */
    public String objectId;

    /**
     * For ONE_DAY and LIFE_TIME topics a default case never replaces a stored case.
     */
    public final boolean isDefault;
    /**
     * Maps each variation name to that variation's JSON object.
     */
    public final JsonObject variations;
    public final CacheLifeType topicType;
    /**
     * Used only as the account prefix in variation logs, and parcelled by its name.
     */
    public Scope routerContext;

    public TopicConfig(@NonNull Scope context, @NonNull NorsaTec norsaTec, @NonNull TopicMeta topicMeta) {
        this.topicId = norsaTec.getTopicId();
        this.caseId = norsaTec.getCaseId();
        this.isDefault = norsaTec.isDefault();
        this.variations = norsaTec.getVariations();
        this.topicType = topicMeta.getType();
        routerContext = context;
    }

    /**
     * Reads in the order writeToParcel writes: isDefault as int 1, variations re-parsed from JSON
     * text, and topicType and routerContext rebuilt from their names.
     */
    public TopicConfig(Parcel in) {
        this.topicId = in.readString();
        this.caseId = in.readString();
        this.isDefault = in.readInt() == 1;
        this.variations = JsonUtils.parseObject(in.readString());
        this.topicType = CacheLifeType.fromName(in.readString());
        this.objectId = in.readString();
        this.routerContext = Scope.forName(in.readString());
    }

    /**
     * Builds one debug line and returns value unchanged, so getters can log and return in one
     * step. For example "mTopicId = 't1', variationName = 'color', value = 'red'", with the
     * accountId part left out when context equals Scope.EMPTY.
     */
    public static <T> T logGetVariationAndReturn(Scope context, String mTopicId, String variationName, @Nullable T value) {
        StringBuilder logStr = new StringBuilder();
        if (!Scope.EMPTY.equals(context)) {
            logStr.append("accountId = '").append(context.getName()).append("', ");
        }

        logStr.append("mTopicId = '").append(mTopicId).append("', variationName = '").append(variationName).append("', value = '").append(value).append("'");

        Logger.debug("Autopilot-Variation", logStr.toString());

        return value;
    }

    /**
     * Reports a missing variation through AssertionUtils.fail with the variation and topic names;
     * callers then return their own default.
     */
    public static void debugAssertGetVariationNullResult(Context context, String topicId, String variationName) {
        AssertionUtils.fail(context, "getVariation error: variation '" + variationName + "\' is not found in topic '" + topicId + "\'.");

    }


    /**
     * Android uses this CREATOR to rebuild TopicConfig from a Parcel.
     */
    public static final Creator<TopicConfig> CREATOR = new Creator<TopicConfig>() {
        @Override
        public TopicConfig createFromParcel(Parcel in) {
            return new TopicConfig(in);
        }

        @Override
        public TopicConfig[] newArray(int size) {
            return new TopicConfig[size];
        }
    };

    // "random" strategy picks a random index in [0, size), any other strategy picks the first element
    private int getVariationIndex(String strategy, int size) {
        // With size 0, "random" still yields 0, so callers check the size before get(index).
        switch (strategy) {
            // Math.random() is below 1, so the index is below size; for example size 4 with 0.6
            // gives (int) 2.4 = 2.
            case "random": {
                return (int) (Math.random() * size);
            }
            case "sole":
            default: {
                return 0;
            }
        }
    }

    // 请求某一个variation，如果没有指定的variation，返回null
    @Nullable
    private JsonObject getVariationJson(String variationName) {
        return JsonUtils.getObject(variations, variationName);
    }

    private String getStrategy(JsonObject variation) {
        return JsonUtils.getString(variation, "strategy");
    }

    @NonNull
    private String getVariationInLanguage(JsonObject variation, String language) {
        // The "language" node maps a locale key to a single string; without that node the result
        // is "".
        JsonObject langs = JsonUtils.getObject(variation, "language");
        if (langs != null) {
            return JsonUtils.getString(langs, language);
        }
        return "";
    }

    @NonNull
    private String getVariationInLanguageList(JsonObject variation, String language) {
        // The "langs" node maps a locale key to an array of strings, and the variation's own
        // strategy picks one, e.g. "sole" always takes the first.
        JsonObject langsJson = JsonUtils.getObject(variation, "langs");
        JsonArray langsArray = JsonUtils.getArray(langsJson, language);
        if (langsArray != null) {
            String strategy = getStrategy(variation);
            int index = getVariationIndex(strategy, langsArray.size());
            return JsonUtils.asString(langsArray.get(index));
        } else {
            return "";
        }
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void updateCurrentCaseAndLogTest(@NonNull EventHandler eventHandler, @NonNull CurrentCaseModel model) {
        // Whether the case was saved decides, for some policies, whether the test event is logged.
        CurrentCase currentCase = new CurrentCase(this.topicId, this.caseId, this.isDefault);
        logTestEvent(eventHandler, updateCurrentCase(model, currentCase));
    }

    private boolean updateCurrentCase(@NonNull CurrentCaseModel model, CurrentCase currentCase) {
        boolean shouldUpdate = false;
        CurrentCase tCurrentCase = model.getCurrentCase(currentCase.getTopicId());
        // ONE_TIME and RTOT_POPUP save whenever nothing is stored or the case id changed. ONE_DAY
        // and LIFE_TIME also require the new case to be non-default: stored "c1" and a new default
        // "c2" is saved under ONE_TIME but not under LIFE_TIME. Any other policy never saves.
        switch (topicType.getPolicy()) {
            case ONE_TIME:
            case RTOT_POPUP:
                shouldUpdate = (tCurrentCase == null || !TextUtils.equals(currentCase.getCaseId(), tCurrentCase.getCaseId()));
                break;
            case ONE_DAY:
            case LIFE_TIME:
                shouldUpdate = (tCurrentCase == null || (!TextUtils.equals(currentCase.getCaseId(), tCurrentCase.getCaseId()) && !currentCase.isDefault()));
                break;
            default:
                break;
        }

        if (shouldUpdate) {
            model.saveCurrentCase(currentCase);
        }

        // Returns true only when the case was written to the model.
        return shouldUpdate;

    }

    private void logTestEvent(EventHandler eventHandler, boolean update) {
        boolean shouldLog = false;
        // ONE_TIME logs on every call, ONE_DAY and LIFE_TIME only when the case was just saved,
        // and RTOT_POPUP and any other policy never log.
        switch (topicType.getPolicy()) {
            case ONE_TIME:
                shouldLog = true;
                break;
            case ONE_DAY:
                shouldLog = update;
                break;
            case LIFE_TIME:
                shouldLog = update;
                break;
            case RTOT_POPUP:
                shouldLog = false;
                break;
            default:
                break;
        }

        if (shouldLog) {
            // The event is named "test"; a non-empty objectId marks it as an object event through
            // the topic-event constructor.
            AutopilotEvent.TopicEventBuilder eventBuilder = AutopilotEvent.newTopicEventBuilder(this.topicId, "test");
            eventBuilder.setObjectId(this.objectId);
            eventHandler.logEvent(eventBuilder.build());
        }
    }


    //Get function Basic Types
    public String getString(@NonNull Context context, @NonNull String variationName, @Nullable String defaultValue) {

        // A missing variation triggers the assertion and returns defaultValue.
        JsonObject valuesOj = getVariationJson(variationName);
        if (valuesOj == null) {
            debugAssertGetVariationNullResult(context, this.topicId, variationName);
            return defaultValue;
        }
        String valueList = null;
        // "langs" takes precedence over "language", and both are keyed by
        // SystemUtils.getChineseLocale().
        if (valuesOj.has("langs")) {
            valueList = getVariationInLanguageList(valuesOj, SystemUtils.getChineseLocale());
        } else if (valuesOj.has("language")) {
            valueList = getVariationInLanguage(valuesOj, SystemUtils.getChineseLocale());
        }

        // Reached when neither localization node exists or the localized lookup gave an empty
        // string.
        if (TextUtils.isEmpty(valueList)) {
            // no localized value, fall back to the "value" node of the selected values
            JsonArray selectedValues = JsonUtils.getArray(valuesOj, "values");
            // With a non-empty "values" array, one entry is chosen by strategy; otherwise "value"
            // is read from the variation object itself.
            JsonObject speValueOj = selectedValues != null && selectedValues.size() > 0
                    ? JsonUtils.asObject(selectedValues.get(getVariationIndex(getStrategy(valuesOj), selectedValues.size())))
                    : valuesOj;

            String valueResult = JsonUtils.getString(speValueOj, "value");
            // An empty "value" returns defaultValue without the assertion that a missing variation
            // gets.
            if (TextUtils.isEmpty(valueResult)) {
                return logGetVariationAndReturn(this.routerContext, this.topicId, variationName, defaultValue);
            }

            return logGetVariationAndReturn(this.routerContext, this.topicId, variationName, valueResult);
        } else {
            return logGetVariationAndReturn(this.routerContext, this.topicId, variationName, valueList);
        }
    }

    /**
     * Unlike getString, a missing or non-numeric "value" triggers the same assertion as a missing
     * variation before defaultValue is returned.
     */
    public double getDouble(@NonNull Context context, @NonNull String variationName, double defaultValue) {
        JsonObject variationOj = getVariationJson(variationName);
        if (variationOj != null) {
            JsonArray selectedValues = JsonUtils.getArray(variationOj, "values");
            // When a non-empty "values" array exists, the strategy picks one element and reads
            // "value" from it; otherwise "value" is read from the variation object itself.
            JsonObject variationToTest = selectedValues != null && selectedValues.size() > 0
                    ? JsonUtils.asObject(selectedValues.get(getVariationIndex(getStrategy(variationOj), selectedValues.size())))
                    : variationOj;

            Double value = JsonUtils.getDouble(variationToTest, "value");
            if (value != null) {
                return logGetVariationAndReturn(this.routerContext, this.topicId, variationName, value);
            }
        }
        debugAssertGetVariationNullResult(context, this.topicId, variationName);
        return defaultValue;
    }

    /**
     * Resolves the same way as getDouble, but reads "value" as a Boolean.
     */
    public boolean getBoolean(@NonNull Context context, @NonNull String variationName, boolean defaultValue) {
        JsonObject variationOj = getVariationJson(variationName);
        if (variationOj != null) {
            JsonArray selectedValues = JsonUtils.getArray(variationOj, "values");
            JsonObject variationToTest = selectedValues != null && selectedValues.size() > 0
                    ? JsonUtils.asObject(selectedValues.get(getVariationIndex(getStrategy(variationOj), selectedValues.size())))
                    : variationOj;

            Boolean value = JsonUtils.getBoolean(variationToTest, "value");

            if (value != null) {
                return logGetVariationAndReturn(this.routerContext, this.topicId, variationName, value);
            }
        }
        debugAssertGetVariationNullResult(context, this.topicId, variationName);

        return defaultValue;
    }

    /**
     * Always returns a MembersImpl, empty when the variation, its type map or its values are
     * missing.
     */
    public MembersImpl getMembers(@NonNull Context context, @NonNull String variationName) {

        MembersImpl outMembers = new MembersImpl(this.topicId, variationName);

        JsonObject variationOj = getVariationJson(variationName);
        if (variationOj == null) {
            debugAssertGetVariationNullResult(context, this.topicId, variationName);
            return outMembers;
        }

        // The type map maps each member name to one of "string", "double", "boolean" or "url".
        JsonObject memberTypeOj = JsonUtils.getObject(variationOj, "members_type");
        if (memberTypeOj == null) {
            // fall back to the "member_type" node holding the types as a JSON string
            memberTypeOj = JsonUtils.parseObject(JsonUtils.getString(variationOj, "member_type"));
        }
        if (memberTypeOj == null) {
            AssertionUtils.fail(context, "getVariationToTestNow err occur, topicID:"
                    + this.topicId + " variationName:" + variationName + " msg: node \"members_type\" is missing");
            return outMembers;
        }

        // Each entry of "values" maps a member name to an object holding that member's "value".
        JsonArray selectedValues = JsonUtils.getArray(variationOj, "values");
        if (selectedValues != null) {
            int index = getVariationIndex(getStrategy(variationOj), selectedValues.size());
            // For an empty array the index is 0, which is not below size 0, so no values are read
            // and the members stay empty.
            JsonObject valuesOj = index < selectedValues.size() ? JsonUtils.asObject(selectedValues.get(index)) : null;
            if (valuesOj != null) {
                fillMembersValues(context, this.topicId, outMembers, memberTypeOj, valuesOj, true);
            }
        } else {
            // without a values node, the members are stored as a JSON string in the value node
            String valueStr = JsonUtils.getString(variationOj, "value");
            // Here the "value" string parses to an object that maps member names straight to their
            // values.
            JsonObject valuesOj = JsonUtils.parseObject(valueStr);
            if (valuesOj != null) {
                fillMembersValues(context, this.topicId, outMembers, memberTypeOj, valuesOj, false);
            }
        }

        // Logged and returned even when no member was filled.
        return logGetVariationAndReturn(this.routerContext, this.topicId, variationName, outMembers);
    }

    public JsonObject getVariations() {
        return this.variations;
    }

    /**
     * Returns null for a missing variation, with no assertion, unlike the other getters.
     */
    public Resource getResource(Context context, @NonNull String variationName) {
        JsonObject variationToTest = getVariationJson(variationName);
        if (variationToTest == null) {
            return null;
        }

        JsonArray selectedValues = JsonUtils.getArray(variationToTest, "values");
        if (selectedValues != null) {
            int index = getVariationIndex(getStrategy(variationToTest), selectedValues.size());
            // For an empty "values" array the variation object itself is passed to
            // Resource.createResource.
            if (index < selectedValues.size()) {
                variationToTest = JsonUtils.asObject(selectedValues.get(index));
            }
        }

        return logGetVariationAndReturn(this.routerContext, this.topicId, variationName, Resource.createResource(context, topicId, variationToTest));
    }

    //Get members Util Function
    private void fillMembersValues(Context context, String fatherTopicID, MembersImpl inMembers, JsonObject targetTypes, JsonObject targetValues, boolean mayBeValueNode) {
        for (Map.Entry<String, JsonElement> typeEntry : targetTypes.entrySet()) {
            String memberName = typeEntry.getKey();
            String memberType = JsonUtils.asString(typeEntry.getValue());
            JsonObject storageNode = null;
            JsonElement innerStorage = null;
            if (mayBeValueNode) {
                storageNode = JsonUtils.getObject(targetValues, memberName);
                if (storageNode != null) {
                    innerStorage = storageNode.get("value");
                }
            } else {
                if (targetValues != null) {
                    innerStorage = targetValues.get(memberName);
                }
            }

            // Unknown type names are skipped; empty strings, null numbers, null booleans and null
            // resources are not put.
            switch (memberType) {
                case "string": {
                    String name = JsonUtils.asString(innerStorage);
                    if (!TextUtils.isEmpty(name)) {
                        inMembers.putString(memberName, name);
                    }
                    break;
                }
                case "double": {
                    Double name = JsonUtils.asDouble(innerStorage);
                    if (name != null) {
                        inMembers.putDouble(memberName, name);
                    }
                    break;
                }
                case "boolean": {
                    Boolean name = JsonUtils.asBoolean(innerStorage);
                    if (name != null) {
                        inMembers.putBoolean(memberName, name);
                    }
                    break;
                }
                case "url": {
                    Resource name;
                    // In value-node mode the whole member object goes to Resource.createResource;
                    // otherwise only its string.
                    if (mayBeValueNode) {
                        name = Resource.createResource(context, fatherTopicID, storageNode);
                    } else {
                        name = Resource.createResource(context, fatherTopicID, JsonUtils.asString(innerStorage));
                    }
                    if (name != null) {
                        inMembers.putResource(memberName, name);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.topicId);
        dest.writeString(this.caseId);
        dest.writeInt(this.isDefault ? 1 : 0);
        // variations travels as JSON text and is re-parsed by the Parcel constructor, which reads
        // these fields in this same order.
        dest.writeString(this.variations.toString());
        dest.writeString(this.topicType.getName());
        dest.writeString(this.objectId);
        dest.writeString(this.routerContext.getName());
    }
}
