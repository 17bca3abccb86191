/*
 * Names one topic or case by three nullable strings: a topic id, a case id and a topic type.
 * Equality and hashing depend on the case id when one is present, and on the topic id otherwise.
 */
package app.event.store2.data;

import android.support.annotation.Nullable;
import android.text.TextUtils;

public class TopicRef {
    @Nullable
    public final String topicId;
    @Nullable
    public final String caseId;
    @Nullable
    public final String topicType;

    public TopicRef(@Nullable String topicId, @Nullable String caseId, @Nullable String topicType) {
        this.topicId = topicId;
        this.caseId = caseId;
        this.topicType = topicType;
    }

    @Nullable
    public String getCaseId() {
        return caseId;
    }

    @Nullable
    public String getTopicId() {
        return topicId;
    }

    @Nullable
    public String getTopicType() {
        return topicType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof TopicRef) {
            final TopicRef thisTopic = (TopicRef) o;
            if (!TextUtils.isEmpty(caseId) && !TextUtils.isEmpty(thisTopic.caseId)) {
                return TextUtils.equals(caseId, thisTopic.caseId);
            } else if (TextUtils.isEmpty(caseId) && TextUtils.isEmpty(thisTopic.caseId)) {
                return !TextUtils.isEmpty(topicId) && !TextUtils.isEmpty(thisTopic.topicId) && TextUtils.equals(topicId, thisTopic.topicId);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (!TextUtils.isEmpty(caseId)) {
            return caseId.hashCode();
        } else if (!TextUtils.isEmpty(topicId)) {
            return topicId.hashCode();
        }
        return super.hashCode();
    }
}
