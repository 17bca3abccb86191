/*
 * Chooses the TopicRule subclass for a topic from its type name. Each subclass gets the same
 * context, remote config, history and meta. A null meta yields null. An unrecognised name is
 * reported through AssertionUtils.fail, and if that call returns, the result is also null. The
 * nine names handled here map one-to-one to the rule classes, so a new topic type needs both a
 * class and a case.
 */
package app.autopilot.rules;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.sdk.autopilot.core.service.module.impl.remoteconfig.RemoteConfigBase;
import app.autopilot.util.AssertionUtils;
import app.cache.policy.TopicMeta;
import topic.update.store.TopicUpdateInfo;

public class RuleFactory {
    @Nullable
    public static TopicRule create(
            @NonNull Context context,
            @NonNull RemoteConfigBase remoteConfig,
            TopicMeta topicMeta,
            @Nullable TopicUpdateInfo history
    ) {
        // Checked before the switch because the switch dereferences topicMeta to get its type
        // name.
        if (topicMeta == null) return null;
        // String switch matching is exact and case-sensitive, so "Life_Time" reaches the default
        // branch.
        switch (topicMeta.getType().getName()) {
            case "life_time":
                return new LifeTimeRule(context, remoteConfig, history, topicMeta);
            case "local_life_time":
                return new LocalLifeTimeRule(context, remoteConfig, history, topicMeta);
            case "micro_life_time":
                return new MicroLifeTimeRule(context, remoteConfig, history, topicMeta);
            case "one_time":
                return new OneTimeRule(context, remoteConfig, history, topicMeta);
            case "one_day":
                return new OneDayRule(context, remoteConfig, history, topicMeta);
            case "occasion_value_mgt":
                return new OccasionValueRule(context, remoteConfig, history, topicMeta);
            case "occasion_constraint_mgt":
                return new OccasionConstraintRule(context, remoteConfig, history,  topicMeta);
            case "objects":
                return new ObjectsRule(context, remoteConfig, history, topicMeta);
            case "rtot_popup":
                return new RtotPopupRule(context, remoteConfig, history, topicMeta);
            // The message carries the unmatched name; execution then falls out of the switch to
            // the null return below.
            default:
                AssertionUtils.fail(context, "err: unsupported topic type '"
                        + topicMeta.getType().getName()
                        + "' , please upgrade the Autopilot SDK to the latest version.");
        }
        return null;
    }
}
