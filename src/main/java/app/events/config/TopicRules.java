package app.events.config;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.userproperty.audience.CustomUserPropertyMeta;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unused")
public final class TopicRules {
    public final List<CustomUserPropertyMeta> topics;

    public final String name;
    public final int priority;

    /**
     * The token argument becomes the name. sampleTopicIds is wrapped, but the result is not
     * stored.
     */
    public TopicRules(@Nullable List<CustomUserPropertyMeta> customAudiences, @Nullable List<String> sampleTopicIds, @NonNull String token, int priority) {
        this.topics = copyOrNull(customAudiences);
        copyOrNull(sampleTopicIds);
        this.name = token;
        this.priority = priority;
    }

    /**
     * Read-only view over the input, not a copy. Null stays null.
     */
    @Nullable
    public static <T> List<T> copyOrNull(@Nullable List<? extends T> input) {
        if (input == null) {
            return null;
        } else {
            return Collections.unmodifiableList(input);
        }
    }

    public int getPriority() {
        return priority;
    }

    @Nullable
    public List<CustomUserPropertyMeta> getTopics() {
        return topics;
    }

    @NonNull
    public String getName() {
        return name;
    }
}
