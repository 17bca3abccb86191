/*
 * Builds records for type 1 topic events. fillBuilder requires the topic's TopicMeta and current
 * case, drops unsampled events that lack a usable case id, and runs validateTopicEvent. Only then
 * does it attach the topic ref, the object id for OBJECTS topics, and the user parameters at their
 * indexes in the topic's CacheParams. Each rejection is reported through AssertionUtils or Logger
 * and makes buildEvent return null.
 */
package app.event.route;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import app.account.service.Scope;
import app.autopilot.util.AssertionUtils;
import app.autopilot.util.Logger;
import app.autopilot.util.RuleKeys;
import app.cache.policy.CacheLifeType;
import app.cache.policy.CacheParams;
import app.cache.policy.TopicMeta;
import app.cache.policy.TopicMetaModel;
import app.config.ConfigStore;
import app.currentcase.db.CurrentCase;
import app.currentcase.db.CurrentCaseModel;
import app.event.store2.data.AutopilotEventData;
import app.event.store2.data.TopicRef;
import app.sample.SampleStatusBase;
import h.a.f.r.s.k.b.session.SessionService;
import app.topic.eventmeta.TopicEventMeta;
import app.topic.eventmeta.TopicEventMetaModel;
import app.userproperty.UserPropertyStore;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.vallara.autopilot.core.serviceManager.service.isolated.eventLog.AutopilotEvent;

class TopicEventLogger extends BaseEventLogger {

    /**
     * These names skip only the TopicEventMeta lookup and the event-name check; every other
     * validation still applies to them.
     */
    private static final List<String> TEST_EVENT_NAMES =
            Collections.unmodifiableList(
                    Arrays.asList(
                            "test",
                            "test_sent"
                    )
            );


    @NonNull
    private final TopicMetaModel topicManager;
    @NonNull
    private final TopicEventMetaModel topicMetaManager;
    @NonNull
    private final CurrentCaseModel paramStore;
    @NonNull
    private final SampleStatusBase sampler;

    public TopicEventLogger(@NonNull Context context, @NonNull Scope account, @NonNull UserPropertyStore settings,
                            @NonNull SessionService appState, @NonNull ConfigStore prefs, @NonNull TopicMetaModel topicManager,
                            @NonNull CurrentCaseModel paramStore, @NonNull SampleStatusBase sampler, @NonNull TopicEventMetaModel topicMetaManager) {
        super(context, account, settings, appState, prefs);
        this.topicManager = topicManager;
        this.paramStore = paramStore;
        this.sampler = sampler;
        this.topicMetaManager = topicMetaManager;
    }

    /**
     * 参数校验是否有效
     */
    @Override
    protected boolean fillBuilder(AutopilotEvent event, AutopilotEventData.Builder builder) {
        String topicId = event.getTopicId();
        String eventName = event.getEventName();
        Map<String, String> userParams = event.getParams();
        String objectId = event.getObjectId();

        // An unknown topic is rejected before any sampling or validation.
        TopicMeta topicMeta = topicManager.getTopicMeta(topicId);
        if (topicMeta == null) {
            AssertionUtils.fail(context, "logTopicEvent error: topic '" +
                    topicId +
                    "' is not found.");
            return false;
        }
        // A current case must already exist for the topic, otherwise the event is rejected.
        CurrentCase currentCaseParam = paramStore.getCurrentCase(topicId);
        if (currentCaseParam == null) {
            AssertionUtils.fail(context, "logTopicEvent error : " +
                    "PLEASE CALL (getString/getDouble/getBoolean/getMember/getResource)" +
                    " WITH topic '" +
                    topicId +
                    "'  FIRST!!!");
            return false;
        }
        String caseId = currentCaseParam.getCaseId();

        // check case | rule sample
        boolean isSampleEvent = sampler.isTopicEventSampled(topicId, eventName);
        // The event is kept when the topic event is sampled, or when the case id is non-empty and
        // not a rule key; e.g. an unsampled event with an empty case id is dropped with a debug
        // message.
        if (isSampleEvent || (!TextUtils.isEmpty(caseId) && !RuleKeys.isRuleKey(caseId))) {
        } else {
            Logger.debug("EventLogger ", "NoSampleUser does not upload app_event with empty case_id");
            return false;
        }

        // Only OBJECTS topics count as objects topics, both for the object id checks and for
        // addObjectId.
        CacheLifeType cacheLifeType = topicMeta.getType();
        CacheParams params = topicMeta.getParams();
        boolean isObjects = cacheLifeType == CacheLifeType.OBJECTS;
        // validateTopicEvent returns true on failure, so a true result rejects the event.
        if (validateTopicEvent(topicId, eventName, userParams, objectId, isObjects, params)) {
            return false;
        }

        builder.addTopic(new TopicRef(topicId, caseId, cacheLifeType.getName()));
        if (isObjects) {
            builder.addObjectId(objectId);
        }

        // 设置topic bodys
        if (userParams != null && userParams.size() > 0 && params != null) {
            builder.setVersion(params.getVersion());
            for (Map.Entry<String, String> entryParam : userParams.entrySet()) {
                int index = params.getParamIndex(entryParam.getKey());
                if (index != -1) {
                    builder.putParam(index, entryParam.getValue());
                }
            }
        }
        return true;
    }

    /**
     * Returns true, after reporting it, when the name is not among the topic event meta's event
     * names.
     */
    private boolean isUnknownTopicEvent(String eventName, @NonNull TopicEventMeta meta) {
        boolean unknownTopicEvent = !meta.getEventNames().contains(eventName);
        if (unknownTopicEvent) {
            AssertionUtils.fail(context, "logTopicEvent error: topic event '" +
                    eventName +
                    "' is not found in topic '" +
                    meta.getTopicId() +
                    "'.");
        }

        return unknownTopicEvent;
    }

    /**
     * Returns true at the first failed check, in this order: empty topic id; missing
     * TopicEventMeta or unknown event name, for non-test names only; unknown parameter keys; then
     * a missing or unexpected object id.
     */
    private boolean validateTopicEvent(String topicId, String eventName, Map<String, String> userParams, String objectId, boolean isObjects, CacheParams params) {
        if (TextUtils.isEmpty(topicId)) {
            AssertionUtils.fail(context, "EventLogger topic_id not found");
            return true;
        }
        if (!TEST_EVENT_NAMES.contains(eventName)) {
            TopicEventMeta topicEventMeta = topicMetaManager.getTopicEventMeta(topicId);
            if (topicEventMeta == null) {
                AssertionUtils.reportBug(context, "EventLogger topicEventMeta is null");
                return true;
            }
            if (isUnknownTopicEvent(eventName, topicEventMeta)) {
                return true;
            }
        }

        // keyNameValid is set when a key has no index. If the topic has no CacheParams, any
        // parameter fails and the message lists the whole key set, e.g. [a, b]. No parameters at
        // all pass this check.
        boolean keyNameValid = false;
        String invalidKey = "";
        if (userParams != null && userParams.size() > 0) {
            Set<String> keys = userParams.keySet();
            if (params != null) {
                for (String key : keys) {
                    int index = params.getParamIndex(key);
                    if (index == -1) {
                        keyNameValid = true;
                        invalidKey = key;
                        break;
                    }
                }
            } else {
                keyNameValid = true;
                invalidKey = keys.toString();
            }
        }

        if (keyNameValid) {
            AssertionUtils.fail(context, "logTopicEvent error: parameter/s '" +
                    invalidKey +
                    "' is not found in topic '" +
                    topicId +
                    "'.");
            return true;
        }

        // OBJECTS topics need an object id, and all other topics must not have one.
        if (isObjects && TextUtils.isEmpty(objectId)) {
            AssertionUtils.fail(context, "logTopicEvent error: topic event '" +
                    eventName +
                    "' in objects topic '" +
                    topicId +
                    "' should be logged by using AutopilotObject");
            return true;
        }

        if (!isObjects && !TextUtils.isEmpty(objectId)) {
            AssertionUtils.fail(context, "logTopicEvent error: topic event '" +
                    eventName +
                    "' in topic '" +
                    topicId +
                    "' should not be logged by using AutopilotObject");
            return true;
        }

        return false;
    }

}
