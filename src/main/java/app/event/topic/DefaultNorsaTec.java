/*
 * Acts as the default topic case, stored under DEFAULT_TOPIC_CASE, and resolves every name and
 * payload to NOT_INCLUDE. When configuration arrives, it first deletes the topic cases named in
 * the config, then passes the default ones among the pending topics to replaceTopicCases. The
 * table work itself is inherited through NorsaTecBase.
 */
package app.event.topic;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;

import app.account.service.topic.ResStatus;
import app.account.service.topic.NorsaTec;
import app.autopilot.upgrade.ConfigCallback;
import app.events.config.EventRules;
import app.autopilot.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public final class DefaultNorsaTec extends NorsaTecBase implements ConfigCallback {
    @Override
    public boolean isDefault() {
        return true;
    }

    @Override
    public String getTableName() {
        return "DEFAULT_TOPIC_CASE";
    }

    @NonNull
    @Override
    public ResStatus resolveStatus(@NonNull String name, @NonNull JsonObject data) {
        return ResStatus.NOT_INCLUDE;
    }

    @Override
    public void onConfigReady(EventRules config) {
        // Returns early only when both lists are empty. Otherwise removal and replacement each
        // check their own list, and removal always happens first.
        if (CollectionUtils.isEmpty(config.getTopicNames()) && CollectionUtils.isEmpty(config.getPendingEvents())) {
            return;
        }
        removeTopics(config.getTopicNames());
        addActiveTopics(config.getPendingEvents());
    }

    public final void removeTopics(List<String> names) {
        if (CollectionUtils.isEmpty(names)) {
            return;
        }

        deleteTopicCases(names);
    }

    public final void addActiveTopics(List<NorsaTec> topics) {
        if (CollectionUtils.isEmpty(topics)) {
            return;
        }

        List<NorsaTec> defaultTopics = new ArrayList<>();

        // Only topics whose isDefault returns true are kept. If none qualify, an empty list is
        // still passed on.
        for (NorsaTec tc : topics) {
            if (tc.isDefault()) {
                defaultTopics.add(tc);
            }
        }

        replaceTopicCases(defaultTopics);
    }
}
