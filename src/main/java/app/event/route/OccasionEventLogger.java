/*
 * Records type 2 events against the current cases of two kinds of topic: the first
 * OCCASION_CONSTRAINT_MGT topic and the first OCCASION_VALUE_MGT topic. fillBuilder always runs
 * both attachments. It keeps the event if either attached a case that is not a rule key, or if the
 * sampler reports a sample user.
 */
package app.event.route;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import app.account.service.Scope;
import app.autopilot.util.RuleKeys;
import app.cache.policy.CacheLifeType;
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

import java.util.List;

import net.vallara.autopilot.core.serviceManager.service.isolated.eventLog.AutopilotEvent;

class OccasionEventLogger extends BaseEventLogger {

    @NonNull
    private final CurrentCaseModel caseMetaStore;
    @NonNull
    private final TopicMetaModel topicManager;
    @NonNull
    private final SampleStatusBase paramChecker;

    public OccasionEventLogger(@NonNull Context context, @NonNull Scope account, @NonNull UserPropertyStore settings,
                               @NonNull SessionService appState, @NonNull ConfigStore prefs, @NonNull CurrentCaseModel caseMetaStore,
                               @NonNull TopicMetaModel topicManager, @NonNull SampleStatusBase sampleStatusBase) {
        super(context, account, settings, appState, prefs);
        this.caseMetaStore = caseMetaStore;
        this.topicManager = topicManager;
        paramChecker = sampleStatusBase;
    }

    /**
     * Only the first topic of the given type is used. Its ref is added whenever the case id is
     * non-empty, but true is returned only for a case that is not a rule key, and false when no
     * such topic or case exists.
     */
    private boolean attachCase(AutopilotEventData.Builder builder, CacheLifeType cacheLifeType) {
        List<TopicMeta> contraintTopics = topicManager.getTopicMetasByType(cacheLifeType);
        if (contraintTopics.size() > 0) {
            String topicId = contraintTopics.get(0).getTopicId();
            CurrentCase contraintCase = caseMetaStore.getCurrentCase(topicId);
            if (contraintCase != null && !TextUtils.isEmpty(contraintCase.getCaseId())) {
                builder.addTopic(new TopicRef(topicId, contraintCase.getCaseId(), cacheLifeType.getName()));
                return !RuleKeys.isRuleKey(contraintCase.getCaseId());
            }
        }
        return false;
    }

    @Override
    protected boolean fillBuilder(AutopilotEvent event, AutopilotEventData.Builder builder) {
        // Both calls run before the check, so both refs are attached. Example: a rule-key
        // constraint case, no value topic and a non-sample user give false, and the whole record
        // is dropped.
        boolean constraint = attachCase(builder, CacheLifeType.OCCASION_CONSTRAINT_MGT);
        boolean value = attachCase(builder, CacheLifeType.OCCASION_VALUE_MGT);
        return constraint || value || paramChecker.isSampleUser();
    }

}
