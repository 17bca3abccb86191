/*
 * Immutable record of a topic's id, name, cache life type, optional cache parameters and spLan
 * flag, built both from config profiles and from TOPIC_META rows. The constructor may replace the
 * type it is given, so getType can differ from the argument that was passed in.
 */
package app.cache.policy;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * A class representing meta information of a topic(variation).
 */
public final class TopicMeta {
    public final String topicId;
    public final String name;
    @Nullable
    public final CacheParams params;
    public final CacheLifeType type;
    public final boolean spLan;

    public TopicMeta(@NonNull final String topicId, final CacheLifeType type, @NonNull final String name, @Nullable final CacheParams params, final boolean isSpLan) {
        this.topicId = topicId;
        // Example: ONE_TIME with id topic-rp7 is stored as RTOT_POPUP, while ONE_TIME with id
        // topic-x7, or any other type with a topic-rp id, keeps the given type.
        if (type == CacheLifeType.ONE_TIME && topicId.startsWith("topic-rp")) {
            // one-time topics whose id is prefixed with "topic-rp" are treated as RTOT popups.
            this.type = CacheLifeType.RTOT_POPUP;
        } else {
            this.type = type;
        }
        this.name = name;
        this.params = params;
        this.spLan = isSpLan;
    }

    @NonNull
    public String getTopicId() {
        return this.topicId;
    }

    @NonNull
    public String getName() {
        return this.name;
    }

    @Nullable
    public CacheParams getParams() {
        return this.params;
    }

    @NonNull
    public CacheLifeType getType() {
        return type;
    }

    public boolean isSpLan() {
        return this.spLan;
    }

    @Override
    public String toString() {
        // Prints one field per line, showing the type by its getName text.
        return "TopicId:" + this.topicId + "\n" + "TopicType:" + this.type.getName() + "\n" +
                "TopicName:" + this.name + "\n" + "IsSpLan:" + this.spLan;
    }
}
