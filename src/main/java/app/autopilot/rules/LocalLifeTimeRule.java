/*
 * Same day-based gate as LifeTimeRule but without the hasNoHistory check. A non-null default
 * history with a positive last shown time still goes through the day comparison. A null history
 * returns true through the zero last shown time.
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

public class LocalLifeTimeRule extends TopicRule {
    public LocalLifeTimeRule(Context context, @NonNull RemoteConfigBase topic, @Nullable TopicUpdateInfo history, @NonNull TopicMeta settings) {
        super(context, topic, history, settings);
    }

    @Override
    public boolean shouldShow(boolean onAfterInit) {
        if (onAfterInit && RuleKeys.isRuleKey(getEventId())) {
            return true;
        }
        // getLastShownTime returns 0 for a null history, so that case passes at the next line.
        final long lastShownTime = getLastShownTime();
        if (lastShownTime <= 0) return true;
        final long now = System.currentTimeMillis();
        final long days = SystemUtils.daysBetween(lastShownTime, now);
        return days > 0;
    }
}
