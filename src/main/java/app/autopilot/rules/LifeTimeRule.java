/*
 * Decides whether a life-time topic may be shown. After init, a rule-key event id passes at once.
 * So does a null or default history, or a last shown time of zero or less. Otherwise at least one
 * day by SystemUtils.daysBetween must separate that time from now.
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

public class LifeTimeRule extends TopicRule {
    public LifeTimeRule(Context context, @NonNull RemoteConfigBase topic, @Nullable TopicUpdateInfo history, @NonNull TopicMeta settings) {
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
        // Passes only when daysBetween returns more than zero; a result of 0 blocks showing again.
        final long days = SystemUtils.daysBetween(lastShownTime, now);
        return days > 0;
    }
}
