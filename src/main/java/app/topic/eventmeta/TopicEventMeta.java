package app.topic.eventmeta;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * Maps one topic id to the event names that belong to it.
 */
public final class TopicEventMeta {
    public final String topicId;
    public final List<String> eventNames;

    /**
     * The list is kept as given, so later changes to it by the caller show through here.
     */
    public TopicEventMeta(@NonNull final String topicId, @NonNull final List<String> eventNames) {
        this.topicId = topicId;
        this.eventNames = eventNames;
    }

    @NonNull
    public List<String> getEventNames() {
        return eventNames;
    }

    @NonNull
    public String getTopicId() {
        return topicId;
    }
}
