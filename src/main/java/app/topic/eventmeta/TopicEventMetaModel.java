package app.topic.eventmeta;

import android.support.annotation.Nullable;

import app.account.service.CachedComponent;
import app.autopilot.upgrade.ConfigCallback;

/**
 * Event-name lookup per topic, with an in-memory cache in front and refreshed on each config
 * update.
 */
public abstract class TopicEventMetaModel extends CachedComponent implements ConfigCallback {
    /**
     * Null when the id is empty or the topic is not known.
     */
    @Nullable
    public abstract TopicEventMeta getTopicEventMeta(String topicId);
}
