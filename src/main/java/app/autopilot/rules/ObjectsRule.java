/*
 * Interval gate for objects topics. Any after-init call passes whatever the event id. Missing or
 * default history and a non-positive last shown time also pass. Otherwise the elapsed milliseconds
 * must exceed the topic's objects interval.
 */
package app.autopilot.rules;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.sdk.autopilot.core.service.module.impl.remoteconfig.RemoteConfigBase;
import app.cache.policy.TopicMeta;
import topic.update.store.TopicUpdateInfo;

public class ObjectsRule extends TopicRule {
    public ObjectsRule(Context context, @NonNull RemoteConfigBase topic, @Nullable TopicUpdateInfo history, @NonNull TopicMeta settings) {
        super(context, topic, history, settings);
    }

    @Override
    public boolean shouldShow(boolean onAfterInit) {
        if (onAfterInit){
            return true;
        }
        if (hasNoHistory()) return true;
        final long lastShownTime = getLastShownTime();
        if (lastShownTime <= 0) return true;
        // Example: an interval of 3600 seconds becomes 3,600,000 ms; exactly that much elapsed
        // gives false, one more millisecond gives true.
        final long now = System.currentTimeMillis();
        // interval is given in seconds
        return (now - lastShownTime) > topic.getObjectsIntervalSeconds() * 1000;
    }
}
