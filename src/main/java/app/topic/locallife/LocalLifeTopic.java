/*
 * Local life-time topic case that is refreshed from config: onConfigReady passes the deleted topic
 * ids to deleteTopicCases, then passes the rules' app events to replaceTopicCases.
 */
package app.topic.locallife;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;

import app.account.service.topic.ResStatus;
import app.autopilot.upgrade.ConfigCallback;
import app.autopilot.util.CollectionUtils;
import app.events.config.EventRules;

/**
 * Case that removes and adds local life-time topics when a new config is ready.
 */
public final class LocalLifeTopic extends LocalLifeTopicBase implements ConfigCallback {

    @Override
    public ResStatus resolveStatus(@NonNull final String eventName, @NonNull final JsonObject eventProps) {
        // Always returns NOT_INCLUDE, whatever the event name or properties.
        return ResStatus.NOT_INCLUDE;
    }

    @Override
    public void onConfigReady(final EventRules eventRules) {
        // Removal runs before addition, so a topic listed in both ends up added.
        removeDeletedTopics(eventRules);
        addNewTopics(eventRules);
    }

    public final void removeDeletedTopics(final EventRules eventRules) {
        // A null or empty list skips the call entirely.
        if (CollectionUtils.isEmpty(eventRules.getTopicNames())) {
            return;
        }

        deleteTopicCases(eventRules.getTopicNames());
    }

    public final void addNewTopics(final EventRules eventRules) {
        // A null or empty app-event list leaves the stored cases unchanged.
        if (CollectionUtils.isEmpty(eventRules.getAppEvents())) {
            return;
        }

        replaceTopicCases(eventRules.getAppEvents());
    }

    @Override
    public String getTableName() {
        return "LOCAL_LIFE_TIMETOPIC_CASE";
    }

    @Override
    public boolean isDefault() {
        // Always returns false, so this case never reports itself as the default.
        return false;
    }
}
