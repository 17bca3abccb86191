/*
 * Inherits LifeTimeRule's shouldShow unchanged, so micro_life_time topics use the same
 * once-per-day gate under a class of their own.
 */
package app.autopilot.rules;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.sdk.autopilot.core.service.module.impl.remoteconfig.RemoteConfigBase;
import app.cache.policy.TopicMeta;
import topic.update.store.TopicUpdateInfo;

public class MicroLifeTimeRule extends LifeTimeRule {
    public MicroLifeTimeRule(Context context, @NonNull RemoteConfigBase topic, @Nullable TopicUpdateInfo history, @NonNull TopicMeta settings) {
        super(context, topic, history, settings);
    }
}
