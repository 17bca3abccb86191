/*
 * Abstract contract for topic metadata: lookup by id (null when unknown), lists by type or of all
 * topics, and a variation-to-topic mapping that returns a non-null string; it also takes part in
 * database and config callbacks.
 */
package app.cache.policy;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.account.service.CachedComponent;
import app.autopilot.upgrade.ConfigCallback;
import app.database.DbModule;

import java.util.List;

public abstract class TopicMetaModel extends CachedComponent implements DbModule, ConfigCallback {
    @NonNull
    public abstract List<TopicMeta> getTopicMetasByType(CacheLifeType cacheLifeType);

    @NonNull
    public abstract String getSensitivityTopicId(String variation);

    @Nullable
    public abstract TopicMeta getTopicMeta(String topicId);

    @NonNull
    public abstract List<TopicMeta> getAllTopicMetas();
}
