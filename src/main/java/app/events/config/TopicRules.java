/*
 * Describes a single autopilot rule set: a read-only list of custom audience metadata, a JSON id
 * and a numeric autopilot id. Only the audience list can be null.
 */
package app.events.config;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.userproperty.audience.CustomUserPropertyMeta;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unused")
public final class TopicRules {
    /**
     * This is the read-only view from copyOrNull, or null when none was given.
     */
    public final List<CustomUserPropertyMeta> customAudiences;

    public final String jsonId;
    public final int autopilotId;

    /**
     * behaviorEventNames is wrapped, but the result is not stored.
     */
    public TopicRules(@Nullable List<CustomUserPropertyMeta> customAudiences, @Nullable List<String> behaviorEventNames, @NonNull String jsonId, int autopilotId) {
        this.customAudiences = copyOrNull(customAudiences);
        copyOrNull(behaviorEventNames);
        this.jsonId = jsonId;
        this.autopilotId = autopilotId;
    }

    /**
     * Wraps without copying: edits to the caller's list show through, and null stays null.
     */
    @Nullable
    public static <T> List<T> copyOrNull(@Nullable List<? extends T> input) {
        if (input == null) {
            return null;
        } else {
            return Collections.unmodifiableList(input);
        }
    }

    public int getAutopilotId() {
        return autopilotId;
    }

    @Nullable
    public List<CustomUserPropertyMeta> getCustomAudiences() {
        return customAudiences;
    }

    @NonNull
    public String getJsonId() {
        return jsonId;
    }
}
