/*
 * Immutable holder of four optional string maps read from the occasion_mgt node.
 */
package app.events.config;

import android.support.annotation.Nullable;

import java.util.Map;

/**
 * The occasion_mgt node of the SDK config: action keys and trigger ids, active and archived.
 * Each map is null when its node is missing.
 */
public final class OccasionConfig {
    @Nullable
    public final Map<String, String> actions;
    @Nullable
    public final Map<String, String> archivedActions;
    @Nullable
    public final Map<String, String> triggers;
    @Nullable
    public final Map<String, String> archivedTriggers;

    /**
     * Stores the caller's maps as given, without copying, so later changes to those maps show
     * through these fields. Callers must check each field for null before use.
     */
    public OccasionConfig(@Nullable Map<String, String> actions, @Nullable Map<String, String> archivedActions,
                          @Nullable Map<String, String> triggers, @Nullable Map<String, String> archivedTriggers) {
        this.actions = actions;
        this.archivedActions = archivedActions;
        this.triggers = triggers;
        this.archivedTriggers = archivedTriggers;
    }
}
