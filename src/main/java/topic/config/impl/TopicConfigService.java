/*
 * Declares the abstract module contract for topic configuration, covering resource preloading, an
 * enabled-topic set, reads of a topic's config, variation and status, key-to-topic-id lookup and
 * topic reset. As a ConfigCallback, it also receives remote config updates.
 */
package topic.config.impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.account.service.Module;
import app.autopilot.upgrade.ConfigCallback;

import java.util.Collection;
import java.util.List;

import net.vallara.autopilot.core.TopicStatusImpl;
import net.vallara.autopilot.core.resource.Resource;
import net.vallara.autopilot.core.serviceManager.service.isolated.topicConfig.TopicConfig;

public abstract class TopicConfigService extends Module
        implements ConfigCallback {

    public abstract void autoPreloadTopics();

    @NonNull
    public abstract List<Resource> getResources(List<String> topicIds);

    /**
     * In the implementation, the set kept by addEnabledTopics and removeEnabledTopics is the one
     * autoPreloadTopics walks.
     */
    public abstract void addEnabledTopics(Collection<? extends String> topicIds);

    @Nullable
    public abstract TopicConfig getTopicConfig(String topicId);

    public abstract void removeEnabledTopics(Collection<? extends String> topicIds);


    public abstract void preloadTopicResource(String topicId);

    @NonNull
    public abstract TopicStatusImpl getTopicStatus(String topicId);

    @Nullable
    public abstract TopicConfig getVariation(String topicId, String objectId);

    @NonNull
    public abstract String getTopicId(String topicId);

    public abstract void resetTopics(List<String> topicIds);
}
