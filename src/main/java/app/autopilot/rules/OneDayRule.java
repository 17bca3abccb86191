/*
 * Once-per-day gate for one-day topics. It returns true early for an after-init rule-key event, a
 * null or default history, or a last shown time not above zero. Otherwise it returns whether
 * SystemUtils.daysBetween from the last shown time to now exceeds zero.
 */
package app.autopilot.rules;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.sdk.autopilot.core.service.module.impl.remoteconfig.RemoteConfigBase;
import app.autopilot.util.RuleKeys;
import app.autopilot.util.SystemUtils;
import app.cache.policy.TopicMeta;
import topic.update.store.TopicUpdateInfo;

public class OneDayRule extends TopicRule {
    public OneDayRule(Context context, @NonNull RemoteConfigBase topic, @Nullable TopicUpdateInfo history, @NonNull TopicMeta settings) {
        super(context, topic, history, settings);
    }

    @Override
    public boolean shouldShow(boolean onAfterInit) {
        if (onAfterInit && RuleKeys.isRuleKey(getEventId())) {
            return true;
        }
        if (hasNoHistory()) return true;
        final long lastShownTime = getLastShownTime();
        if (lastShownTime <= 0) return true;
        final long now = System.currentTimeMillis();
        // now comes from System.currentTimeMillis, so both arguments are epoch milliseconds.
        final long days = SystemUtils.daysBetween(lastShownTime, now);
        return days > 0;
    }
}
