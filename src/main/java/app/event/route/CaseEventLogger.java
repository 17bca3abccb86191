/*
 * Attaches the current cases of an app event's related topics to its record. getCaseParams finds
 * the event's AppEventMeta and maps each related topic to its current case id. fillBuilder turns
 * that map into TopicRef entries and keeps or drops the event depending on whether the event name
 * is sampled and whether any usable case remains. An event with no AppEventMeta is always dropped.
 */
package app.event.route;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import app.account.service.Scope;
import app.appevent.meta.AppEventMeta;
import app.appevent.meta.AppEventMetaModel;
import app.autopilot.util.AssertionUtils;
import app.autopilot.util.Logger;
import app.autopilot.util.RuleKeys;
import app.cache.policy.TopicMeta;
import app.cache.policy.TopicMetaModel;
import app.config.ConfigStore;
import app.currentcase.db.CurrentCase;
import app.currentcase.db.CurrentCaseModel;
import app.event.store2.data.AutopilotEventData;
import app.event.store2.data.TopicRef;
import app.sample.SampleStatusBase;
import h.a.f.r.s.k.b.session.SessionService;
import app.userproperty.UserPropertyStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.vallara.autopilot.core.serviceManager.service.isolated.eventLog.AutopilotEvent;

class CaseEventLogger extends BaseEventLogger {
    @NonNull
    private final TopicMetaModel topicManager;
    @NonNull
    private final AppEventMetaModel caseManager;
    @NonNull
    private final SampleStatusBase sampler;
    @NonNull
    private final CurrentCaseModel paramManager;

    public CaseEventLogger(@NonNull Context context, @NonNull Scope account, @NonNull UserPropertyStore settings,
                           @NonNull SessionService appState, @NonNull ConfigStore prefs, @NonNull TopicMetaModel topicManager,
                           @NonNull AppEventMetaModel caseManager, @NonNull SampleStatusBase sampler, @NonNull CurrentCaseModel paramManager) {
        super(context, account, settings, appState, prefs);
        this.topicManager = topicManager;
        this.caseManager = caseManager;
        this.sampler = sampler;
        this.paramManager = paramManager;
    }

    @Nullable
    private Map<String, String> getCaseParams(String eventName) {
        AppEventMeta meta = caseManager.getAppEventMeta(eventName);
        if (meta == null) {
            return null;
        }
        List<String> relatedTopics = meta.getRelatedTopics();
        Map<String, String> caseIds = new HashMap<>();
        Collection<CurrentCase> currentCases = paramManager.getCurrentCases(relatedTopics);
        for (CurrentCase currentCase : currentCases) {
            if (!TextUtils.isEmpty(currentCase.getCaseId())) {
                caseIds.put(currentCase.getTopicId(), currentCase.getCaseId());
            }
        }

        return caseIds;
    }

    @Override
    protected boolean fillBuilder(AutopilotEvent event, AutopilotEventData.Builder builder) {
        String eventName = event.getEventName();
        // Sampled events keep every case, rule-key ones included, and are kept even when no topics
        // remain.
        boolean isSampleEvent = sampler.isEventSampled(eventName);
        Map<String, String> caseParams = getCaseParams(eventName);
        if (caseParams == null) {
            return false;
        }

        List<TopicRef> topicRefs = new ArrayList<>();
        for (Map.Entry<String, String> caseEntry : caseParams.entrySet()) {
            String caseId = caseEntry.getValue();
            String topicType;
            TopicMeta meta = topicManager.getTopicMeta(caseEntry.getKey());
            // A topic missing from TopicMetaModel is reported but still attached, with an empty
            // type name.
            if (meta == null) {
                AssertionUtils.reportBug(context, "EventLogger process " +
                        "event current case contains archived topic, topicId = " + caseEntry.getKey());
                topicType = "";
            } else {
                topicType = meta.getType().getName();
            }
            TopicRef ref = new TopicRef(caseEntry.getKey(), caseId, topicType);

            // Unsampled events drop cases that RuleKeys marks as rule keys; e.g. topic A with case
            // c1 and topic B with a rule-key case yield only A's ref.
            if (isSampleEvent || !RuleKeys.isRuleKey(caseId)) {
                // The contains check skips a ref that the list already holds.
                if (!topicRefs.contains(ref)) {
                    topicRefs.add(ref);
                }
            }
        }

        // Example: an unsampled event whose only case is a rule key reaches this point with an
        // empty list and is not recorded.
        if (topicRefs.size() == 0 && !isSampleEvent) {
            Logger.debug("EventLogger ", "NoSampleUser does not upload app_event with empty cases");
            return false;
        }
        builder.addTopics(topicRefs);

        return true;
    }
}
