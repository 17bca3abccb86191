/*
 * Reconciles the locally stored per-topic update entries with the latest topic metadata when the
 * config says a refresh is due. New topics get zero-timestamp entries built from their cases.
 * Entries of topics no longer listed are deleted, and their ids are reported to the config
 * callback as topicNames alongside all current cases. reportSent then removes cases and update
 * entries of language-specific topics, but only when the remote config supports languages.
 */
package app.events.sync;

import android.support.annotation.NonNull;

import app.account.service.topic.NorsaTec;
import app.cache.policy.TopicMeta;
import app.cache.policy.TopicMetaModel;
import app.config.ConfigStore;
import app.autopilot.upgrade.ConfigCallback;
import app.event.topic.NorsaTecBase;
import app.events.config.EventRules;
import app.sdk.autopilot.core.service.module.impl.remoteconfig.RemoteConfigBase;
import app.topic.available.AvailableNorsaTecBase;
import app.topic.unavailable.UnavailableNorsaTecBase;
import topic.update.store.TopicUpdateInfo;
import topic.update.store.TopicUpdateInfoModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings("WeakerAccess")
public class TopicEventSync {
    @NonNull
    public final ConfigStore config;
    @NonNull
    public final RemoteConfigBase store;
    @NonNull
    public final AvailableNorsaTecBase client;
    @NonNull
    public final UnavailableNorsaTecBase tracker;
    @NonNull
    public final TopicUpdateInfoModel localStore;
    @NonNull
    public final TopicMetaModel topicRules;
    @NonNull
    public final NorsaTecBase topicSource;
    @NonNull
    public final ConfigCallback eventRecorder;

    public TopicEventSync(@NonNull ConfigStore config,
                          @NonNull RemoteConfigBase store,
                          @NonNull AvailableNorsaTecBase client,
                          @NonNull UnavailableNorsaTecBase tracker,
                          @NonNull TopicUpdateInfoModel localStore,
                          @NonNull TopicMetaModel topicRules,
                          @NonNull NorsaTecBase topicSource,
                          @NonNull ConfigCallback eventRecorder) {
        this.config = config;
        this.store = store;
        this.client = client;
        this.tracker = tracker;
        this.localStore = localStore;
        this.topicRules = topicRules;
        this.topicSource = topicSource;
        this.eventRecorder = eventRecorder;
    }

    public void syncTopics() {
        // When no refresh is due, nothing is read, written or reported.
        if (!config.isRefreshDue()) {
            return;
        }

        final List<TopicMeta> latestTopicMetas = topicRules.getAllTopicMetas();

        // Topic ids are collected into sets, so a duplicate id in either source counts once.
        Set<String> latestTopicIds = new HashSet<>();
        for (TopicMeta t : latestTopicMetas) {
            latestTopicIds.add(t.getTopicId());
        }

        List<TopicUpdateInfo> oldTopicUpdateInfos = localStore.getAllTopicUpdateInfos();

        Set<String> oldTopicIds = new HashSet<>();
        for (TopicUpdateInfo t : oldTopicUpdateInfos) {
            oldTopicIds.add(t.getTopicId());
        }

        // Store update info with a zero timestamp for every topic id not yet known locally

        Set<String> newTopicIds = new HashSet<>(latestTopicIds);
        // For example, with latest {A,B} and old {B,C}, newTopicIds is {A} and deadTopicIds below
        // is {C}. B is left untouched.
        newTopicIds.removeAll(oldTopicIds);

        final List<TopicUpdateInfo> topicUpdateInfos = new ArrayList<>();

        // Entries come from the cases returned for the new ids, so a new id with no case gets no
        // entry. An id with several cases gets one entry per case.
        final List<NorsaTec> topicCases = topicSource.getTopicCases(new ArrayList<>(newTopicIds));

        for (NorsaTec t : topicCases) {
            topicUpdateInfos.add(new TopicUpdateInfo(t.getTopicId(), t.getCaseId(), 0L, t.isDefault()));
        }

        localStore.updateTopicUpdateInfos(topicUpdateInfos);

        // Drop update info of topics that are no longer present
        Set<String> deadTopicIds = new HashSet<>(oldTopicIds);
        // The set is computed from a copy of oldTopicIds, so the earlier removeAll on newTopicIds
        // does not affect it.
        deadTopicIds.removeAll(latestTopicIds);

        List<String> deadTopicIdsList = new ArrayList<>(deadTopicIds);

        localStore.deleteTopicUpdateInfos(deadTopicIdsList);

        // topicNames here carries removed topic ids, not live ones. pendingEvents is re-read from
        // the source after the local store has been updated.
        EventRules eventRules = new EventRules.Builder()
                .setTopicNames(deadTopicIdsList)
                .setPendingEvents(topicSource.getAllTopicCases())
                .build();

        eventRecorder.onConfigReady(eventRules);

        // This runs on every due sync, after the callback has been told.
        reportSent(latestTopicMetas);
    }

    /**
     * It only deletes: topics whose isSpLan is true lose their available and unavailable cases and
     * their local update entries. Those ids are still in the latest metadata but no longer stored
     * locally, so the next due sync treats them as new and writes fresh zero-timestamp entries.
     */
    public final void reportSent(List<TopicMeta> latestTopicMetas) {
        if (!store.isSupportLanguages()) {
            return;
        }
        final List<String> localizedTopics = new ArrayList<>();

        for (TopicMeta t : latestTopicMetas) {
            if (t.isSpLan()) {
                localizedTopics.add(t.getTopicId());
            }
        }

        // The same id list goes to all three stores, in this order.
        client.deleteTopicCases(localizedTopics);
        tracker.deleteTopicCases(localizedTopics);
        localStore.deleteTopicUpdateInfos(localizedTopics);
    }
}
