/*
 * Base for the per-type show policies. It holds the remote config, the topic meta and an optional
 * update history, and subclasses decide showing in shouldShow. The helpers map a null history to
 * an empty event id, a last shown time of 0 and "no history", so subclasses never touch history
 * directly. isEnabled combines a meta flag with the config's language support.
 */
package app.autopilot.rules;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.sdk.autopilot.core.service.module.impl.remoteconfig.RemoteConfigBase;
import app.cache.policy.CacheLifeType;
import app.cache.policy.TopicMeta;
import topic.update.store.TopicUpdateInfo;

abstract public class TopicRule {
    @NonNull
    public final RemoteConfigBase topic;
    @NonNull
    public final TopicMeta settings;
    @Nullable
    public final TopicUpdateInfo history;

    public TopicRule(Context context, @NonNull RemoteConfigBase topic,
                        @Nullable TopicUpdateInfo history, @NonNull TopicMeta settings) {
        // The result is discarded and context is not stored, but the call still requires a
        // non-null context.
        context.getApplicationContext();
        this.topic = topic;
        this.history = history;
        this.settings = settings;
    }

    public abstract boolean shouldShow(boolean onAfterInit);

    @NonNull
    public String getEventId() {
        if (history == null) return "";
        return history.getCaseId();
    }

    public long getLastShownTime() {
        if (history == null) return 0;
        // The last shown time is the history's last successful fetch time, so subclass intervals
        // count from that moment.
        return history.getLastFetchSuccessTime();
    }

    @NonNull
    public String getConfigKey() {
        return settings.getTopicId();
    }

    @NonNull
    public CacheLifeType getConfig() {
        return settings.getType();
    }

    public boolean isEnabled() {
        // Both the meta flag and the topic's language support must hold; the meta flag is checked
        // first.
        if (!settings.isSpLan()) return false;
        return topic.isSupportLanguages();
    }

    public boolean hasNoHistory() {
        if (null == history) return true;
        // A non-null history still counts as none when it reports itself as default.
        return history.isDefault();
    }
}
