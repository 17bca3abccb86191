/*
 * Interval gate for rtot popups that ignores onAfterInit and the default-history flag. Only the
 * last shown time counts, and a null history reads as 0 and passes. Otherwise the elapsed
 * milliseconds must exceed the popup interval seconds times 1000.
 */
package app.autopilot.rules;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.sdk.autopilot.core.service.module.impl.remoteconfig.RemoteConfigBase;
import app.cache.policy.TopicMeta;
import topic.update.store.TopicUpdateInfo;

public class RtotPopupRule extends TopicRule {
    public RtotPopupRule(Context context, @NonNull RemoteConfigBase topic, @Nullable TopicUpdateInfo history, @NonNull TopicMeta settings) {
        super(context, topic, history, settings);
    }

    @Override
    public boolean shouldShow(boolean onAfterInit) {
        final long lastShownTime = getLastShownTime();
        if (lastShownTime <= 0) return true;
        // Example: an interval of 60 seconds allows showing once more than 60,000 ms have elapsed.
        final long now = System.currentTimeMillis();
        // interval is given in seconds
        return (now - lastShownTime) > topic.getRtotPopupIntervalSeconds() * 1000;
    }
}
