package app.cache.policy;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import app.autopilot.util.AssertionUtils;
import app.autopilot.util.SystemUtils;
import app.events.config.EventRules;

import java.util.List;
import java.util.Map;

/**
 * Class to store/retrieve meta(variation- and topic-) mappings for sensitivity topics.
 */
public class SensitivityTopicManager {
    /**
     * Name of the preference file; each entry maps a variation name (key) to a topic id (value).
     */
    private static final String PREFIXED_ST_SHARED_PREFERENCES_KEY = "PREFS_AUTOPILOT_SENSITIVITY_TOPIC_ID";

    @NonNull public final Context context;

    public SensitivityTopicManager(@NonNull final Context context) {
        this.context = context;
    }

    public final SharedPreferences getPrefs() {
        return this.context.getSharedPreferences(PREFIXED_ST_SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
    }

    /**
     * Query the topicId by the given zlbtId.
     * Noted that this method will return the empty string if failed to resolve a topicId.
     *
     * @param zlbtId zlbt id
     * @return topic id or empty string
     */
    public String getTopicId(final String zlbtId) {
        // Unknown variations give the empty string, never null.
        return getPrefs().getString(zlbtId, "");
    }

    /**
     * After a config update, remove any entries with the provided topic ids, and add any new entries
     * provided in the corresponding event rule.
     *
     * @param eventRules config update
     */
    public void applyUpdate(final EventRules eventRules) {
        // Removals go first, so mappings re-sent in the same update survive.
        final List<String> deletedTopicIds = eventRules.getTopicNames();
        if (deletedTopicIds != null && deletedTopicIds.size() > 0) {
            removeTopicIds(deletedTopicIds);
        }

        // Extras map topic id to variation name; they are saved the other way round.
        final Map<String, String> newTopicIds = eventRules.getExtras();
        if (newTopicIds != null && newTopicIds.size() > 0) {
            saveTopicIds(newTopicIds);
        }
    }

    /**
     * Clear any meta(variation- and topic-) mappings provided with the corresponding topic ids.
     *
     * @param topicIds representing mappings to be removed
     */
    public final void removeTopicIds(@NonNull final List<String> topicIds) {
        final SharedPreferences.Editor editor = getPrefs().edit();
        // Matches on stored values (topic ids), since keys are variation names; every variation
        // pointing at a deleted topic is removed.
        for (Map.Entry<String, ?> kv : getPrefs().getAll().entrySet()) {
            Object v = kv.getValue();
            if ((v instanceof String) && topicIds.contains(v)) {
                editor.remove(kv.getKey());
            }
        }
        // apply writes in the background, so a read straight after may still briefly see old
        // entries.
        editor.apply();
    }

    /**
     * Save the provided meta(variation- and topic-) mappings.
     *
     * @param newTopicIds representing mappings to be persisted.
     */
    public final void saveTopicIds(@NonNull final Map<String, String> newTopicIds) {
        // Keys are topic ids and values are variation names, so the stored pair is reversed.
        final SharedPreferences.Editor editor = getPrefs().edit();
        for (Map.Entry<String, String> kv : newTopicIds.entrySet()) {
            // check whether key confusion happens
            if (SystemUtils.isDebuggable(this.context)) {
                String collidedKey = getPrefs().getString(kv.getValue(), "");
                // Warns when a variation already points at a different topic; the new topic id
                // still wins below.
                if (!TextUtils.isEmpty(collidedKey) && !collidedKey.equals(kv.getKey())) {
                    AssertionUtils.fail(this.context, "SensitivityTopicIdMgr" + "Sensitivity" + "Topic " +
                            collidedKey + " and " + kv.getKey() + " have the same variation name.");
                }
            }

            editor.putString(kv.getValue(), kv.getKey());
        }
        editor.apply();
    }
}
