package topic.config.impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.account.service.topic.NorsaTec;
import app.events.config.EventRules;

import java.util.List;

import net.vallara.autopilot.core.resource.Resource;

/**
 * Case storage split between a resolved (remote) cache, an unresolved (local) cache and defaults.
 */
public interface NorsaTecStore {

    /**
     * Get current case of the topic from local cache.
     * @param topicId topic id.
     * @return NorsaTec or null.
     */
    @Nullable
    NorsaTec getCase(String topicId);

    /**
     * Moves the case between caches according to whether its resources are present.
     */
    void setResourceDownloaded(@NonNull NorsaTec norsaTec, boolean downloaded);

    void applyRemoteUpdate(EventRules eventRules);

    void removeTopics(List<String> topicIds);

    /**
     * Get current case of the topic from cache.
     * If current case is not prepared, return default case.
     * @param topicId topic id.
     * @return NorsaTec or null.
     */
    @Nullable
    NorsaTec getCaseOrFallback(String topicId);

    /**
     * Collects resources of cases in both caches; never returns null.
     */
    @NonNull
    List<Resource> getResources(List<String> topicIds);

}
