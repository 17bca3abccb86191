/*
 * Implements the topic configuration module on a NorsaTecStoreImpl, which isReady builds once
 * every required object and module is found. Other methods rely on the fields that isReady
 * assigns, so it must have returned true first. Remote config enters through onConfigReady: when
 * pending events are present, it notifies lifetime topics, logs an event and may trigger a preload
 * while the stores still hold the old cases. It then applies the update and broadcasts which
 * topics are usable now and which need a preload. Reads go through getVariation, which serves the
 * store's case or the default case and records the current case.
 */
package topic.config.impl;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import app.account.service.topic.NorsaTec;
import app.autopilot.upgrade.AccountEventSink;
import app.autopilot.upgrade.ConfigCallback;
import app.autopilot.util.AssertionUtils;
import app.autopilot.util.CollectionUtils;
import app.autopilot.util.Logger;
import app.autopilot.util.SystemUtils;
import app.autopilot.util.VariationSelector;
import app.autopilot2.AsyncTasks;
import app.cache.policy.CacheLifeType;
import app.cache.policy.TopicMeta;
import app.cache.policy.TopicMetaModel;
import app.config.ConfigStore;
import app.currentcase.db.CurrentCase;
import app.currentcase.db.CurrentCaseModel;
import app.event.dispatch.EventHandler;
import app.event.topic.NorsaTecBase;
import app.events.config.EventRules;
import app.resource.download.ResourceManager;
import app.topic.available.AvailableNorsaTecBase;
import app.topic.unavailable.UnavailableNorsaTecBase;
import app.userproperty.UserPropertyStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.vallara.autopilot.core.TopicStatusImpl;
import net.vallara.autopilot.core.resource.Resource;
import net.vallara.autopilot.core.serviceManager.service.isolated.eventLog.AutopilotEvent;
import net.vallara.autopilot.core.serviceManager.service.isolated.topicConfig.TopicConfig;

public class TopicConfigServiceImpl extends TopicConfigService implements ConfigCallback {

    public AvailableNorsaTecBase cache;
    public UnavailableNorsaTecBase localCache;
    public TopicMetaModel metaService;
    public CurrentCaseModel statusStore;
    public EventHandler eventLogger;
    public ConfigStore resourceManager;
    public UserPropertyStore remoteConfigManager;
    public NorsaTecStore topicStore;
    public Set<String> enabledTopics;

    public TopicConfigServiceImpl() {
        this.enabledTopics = new HashSet<>();
    }

    @Override
    public boolean isReady() {
        // Returns false at the first missing dependency, leaving later fields unassigned.
        // topicStore is created only after all eight lookups succeed, using RtotCaseFilter. Each
        // successful call builds a new store, which schedules its own startup scan.
        cache = this.<AvailableNorsaTecBase>getObject(AvailableNorsaTecBase.class);
        if (cache == null) {
            return false;
        }

        localCache = this.<UnavailableNorsaTecBase>getObject(UnavailableNorsaTecBase.class);
        if (localCache == null) {
            return false;
        }

        NorsaTecBase defaultCache = this.<NorsaTecBase>getObject(NorsaTecBase.class);
        if (defaultCache == null) {
            return false;
        }

        metaService = this.<TopicMetaModel>getObject(TopicMetaModel.class);
        if (metaService == null) {
            return false;
        }

        statusStore = this.<CurrentCaseModel>getObject(CurrentCaseModel.class);
        if (statusStore == null) {
            return false;
        }

        remoteConfigManager = this.<UserPropertyStore>getModule(UserPropertyStore.class);
        if (remoteConfigManager == null) {
            return false;
        }

        eventLogger = this.<EventHandler>getModule(EventHandler.class);
        if (eventLogger == null) {
            return false;
        }

        resourceManager = this.<ConfigStore>getModule(ConfigStore.class);
        if (resourceManager == null) {
            return false;
        }

        topicStore = new NorsaTecStoreImpl(context, cache, localCache, defaultCache, new RtotCaseFilter());

        return true;
    }

    @Override
    public void preloadTopicResource(final String topicId) {
        // Preload the case's resources, then mark them downloaded and notify.
        if (TextUtils.isEmpty(topicId)) {
            return;
        }
        // getCase sees only pending local cases, so a topic with no pending case, or whose case
        // yields no resources, is left alone.
        final NorsaTec norsaTec = topicStore.getCase(topicId);
        if (norsaTec == null) {
            return;
        }
        List<Resource> resources = new ArrayList<>();
        VariationSelector.visitVariations(context, norsaTec,
                new VariationSelector.ResourceCallback() {
                    @Override
                    public boolean onResource(@NonNull Resource resource) {
                        resources.add(resource);
                        return false;
                    }
                }
        );

        if (resources.isEmpty()) {
            return;
        }

        // The callback does nothing when the topic has no meta. Otherwise it promotes the case
        // through setResourceDownloaded, which moves it into the remote cache, and broadcasts
        // CONFIG_FETCH_FINISHED for this one topic.
        ResourceManager.getInstance().preloadAsync(resources, topicId, new Runnable() {
            @Override
            public void run() {
                TopicMeta topicMeta = metaService.getTopicMeta(topicId);
                if (topicMeta == null) {
                    return;
                }

                if (topicMeta.getType() != CacheLifeType.OBJECTS) {
                    cache.getNorsaTec(topicId);
                }

                topicStore.setResourceDownloaded(norsaTec, true);
                notifyConfigFetchFinished(Collections.singletonList(topicId));
            }
        });
    }

    @NonNull
    public String getTopicId(String key) {
        return metaService.getSensitivityTopicId(key);
    }

    @NonNull
    public List<Resource> getResources(List<String> topicIds) {
        return topicStore.getResources(topicIds);
    }

    @Override
    public void autoPreloadTopics() {
        if (enabledTopics.size() > 0) {
            Logger.debug("Autopilot-Preload", "autoPreloadResource autoPreloadTopics = " + enabledTopics.toString());
        }

        // Each enabled topic is preloaded in turn; topics without a pending case return without
        // work.
        for (String topicId : enabledTopics) {
            this.preloadTopicResource(topicId);
        }
    }

    @Override
    public void addEnabledTopics(Collection<? extends String> topicIds) {
        enabledTopics.addAll(topicIds);
    }

    @Override
    @Nullable
    public TopicConfig getTopicConfig(String topicId) {
        // Same as getVariation with a null object id.
        return getVariation(topicId, null);
    }

    @Override
    public void removeEnabledTopics(Collection<? extends String> topicIds) {
        enabledTopics.removeAll(topicIds);
    }

    @Nullable
    public TopicConfig getVariation(final String topicId, String objectId) {
        // Returns null while isReady has not yet assigned these fields.
        if (metaService == null || statusStore == null) {
            return null;
        }

        TopicMeta topicMeta = metaService.getTopicMeta(topicId);
        if (topicMeta == null) {
            AssertionUtils.fail(context,
                    "getVariation error: topic '" + topicId + "' is not found.");
            return null;
        }

        // Null here means that no servable remote case exists and the topic has no default case
        // either, which is reported as a bug.
        NorsaTec swappedCase = topicStore.getCaseOrFallback(topicId);
        if (swappedCase == null) {
            AssertionUtils.reportBug(context,
                    "getVariation error: default case of topic '" + topicId + "' not found.");
            return null;
        }

        // Only warns; the config is still returned. The argument tells whether the topic's meta
        // type is OBJECTS.
        boolean isGetVariationBeforeFetch = remoteConfigManager.getUserProperties().isConfigNotFetched(topicMeta.getType() == CacheLifeType.OBJECTS);
        if (isGetVariationBeforeFetch) {
            Logger.warn("Autopilot-Warning",
                    "Topic: "+ topicId + " gets variation before the SDK successfully fetched the remote config.");
        }

        final TopicConfig topicConfig = new TopicConfig(getScope(), swappedCase, topicMeta);
        topicConfig.setObjectId(objectId);
        // Non-lifetime topics record their current case on a queued serial task rather than
        // inline. Lifetime topics are recorded by notifyVariationsUpdated when config arrives.
        if (!topicMeta.getType().isLifeTime()) {
            AsyncTasks.runSerial(new Runnable() {
                @Override
                public void run() {
                    topicConfig.updateCurrentCaseAndLogTest(eventLogger, statusStore);
                }
            });
        }
        return topicConfig;
    }

    @Override
    @NonNull
    public TopicStatusImpl getTopicStatus(String topicId) {
        if (statusStore == null) {
            return new TopicStatusImpl(false, false);
        }
        // localAvailable means statusStore has a recorded current case. remoteAvailable means the
        // store currently resolves the topic to a non-default case.
        boolean localAvailable = statusStore.getCurrentCase(topicId) != null;
        boolean remoteAvailable = isRemoteCaseAvailable(topicId);
        return new TopicStatusImpl(localAvailable, remoteAvailable);
    }

    // 收到remote config
    @Override
    public void onConfigReady(EventRules eventRules) {
        // With no pending events, only the store update runs: topic events and removals still
        // apply, but nothing is notified or logged. Otherwise sendRemoteConfigEvent and
        // triggerPreloadIfNeeded run before applyRemoteUpdate, because they compare incoming cases
        // with what the caches held before the update.
        List<NorsaTec> newRules = eventRules.getPendingEvents();
        if (CollectionUtils.isEmpty(newRules)) {
            topicStore.applyRemoteUpdate(eventRules);
            return;
        }

        // 通知命中配置更新（仅lifetime topic）
        notifyVariationsUpdated(newRules);
        // 发送get_remote_config事件
        sendRemoteConfigEvent(newRules);
        // 自动预加载派遣
        triggerPreloadIfNeeded(newRules);
        // 把新的配置写入到各个数据表项中
        topicStore.applyRemoteUpdate(eventRules);

        // 通知在配置拉取完成后，所有变量已经可用的topic
        List<String> alreadyReadyTopics = new ArrayList<>();
        // 通知在配置拉取完成后，有topic必须得预加载一次
        List<String> topicNeedsPreload = new ArrayList<>();
        // Runs after applyRemoteUpdate, so localCache now shows what addCases left pending. A
        // non-default topic with no local case is reported as ready, and one still local needs a
        // preload. Example: a resolved topic A and an unresolved topic B give alreadyReadyTopics
        // [A] and topicNeedsPreload [B].
        for (NorsaTec norsaTec : newRules) {
            if (norsaTec.isDefault()) {
                continue;
            }

            NorsaTec topicGoingUpgrade = localCache.getNorsaTec(norsaTec.getTopicId());
            String topicId = norsaTec.getTopicId();
            if (topicGoingUpgrade == null) {
                alreadyReadyTopics.add(topicId);
            } else {
                topicNeedsPreload.add(topicId);
            }
        }
        notifyConfigFetchFinished(alreadyReadyTopics);
        notifyReadyToPreload(topicNeedsPreload);
    }

    @Override
    public void resetTopics(List<String> topicIds) {
        if (CollectionUtils.isEmpty(topicIds)) {
            return;
        }
        // Each recorded current case is saved again with an empty case id and its default flag
        // kept. The store then rewrites remote case ids and deletes pending cases, and finally
        // AccountEventSink, if registered, is told to refresh the topics.
        List<CurrentCase> currentCases = statusStore.getCurrentCases(topicIds);
        List<CurrentCase> newCases = new ArrayList<>();
        for (CurrentCase currentCase : currentCases) {
            newCases.add(new CurrentCase(currentCase.getTopicId(), "", currentCase.isDefault()));
        }
        statusStore.saveCurrentCases(newCases);
        topicStore.removeTopics(topicIds);
        AccountEventSink accountEventSink = this.<AccountEventSink>getModule(AccountEventSink.class);
        if (accountEventSink != null) {
            accountEventSink.refreshTopics(topicIds);
        }
    }

    /**
     * Queues a single eventLogger.onActive call when a non-default lifetime topic with meta has a
     * case id that differs from both its remote and its local stored case; the loop stops at the
     * first such topic. Example: incoming id c2 with remote c1 and no local case counts as new; if
     * local already holds c2, it does not.
     */
    public final void triggerPreloadIfNeeded(List<NorsaTec> topicCases) {
        boolean shouldPreload = false;
        for (NorsaTec norsaTec : topicCases) {
            if (norsaTec.isDefault()) {
                continue;
            }

            TopicMeta topicMeta = metaService.getTopicMeta(norsaTec.getTopicId());
            if (topicMeta != null
                    && topicMeta.getType().isLifeTime()
                    // 是新case。
                    && isCaseChanged(norsaTec, cache.getNorsaTec(norsaTec.getTopicId()))
                    && isCaseChanged(norsaTec, localCache.getNorsaTec(norsaTec.getTopicId()))) {
                shouldPreload = true;
                break;
            }
        }

        if (shouldPreload) {
            AsyncTasks.runSerial(new Runnable() {
                @Override
                public void run() {
                    eventLogger.onActive();
                }
            });
        }
    }

    /**
     * The same reference, including both null, counts as unchanged, and exactly one null counts as
     * changed. Otherwise case ids are compared with equals, so case1's case id must be non-null.
     */
    public static boolean isCaseChanged(@Nullable NorsaTec case1, @Nullable NorsaTec case2) {
        if (case1 == case2) {
            return false;
        }
        if (case1 == null || case2 == null) {
            return true;
        }
        return !case1.getCaseId().equals(case2.getCaseId());
    }

    /**
     * Sent inline, unlike notifyConfigFetchFinished, which queues its broadcast. The intent is
     * limited to this app's package and carries the topic ids as a String array. Exceptions are
     * logged, not thrown.
     */
    public final void notifyReadyToPreload(@NonNull  final List<String> topicIds) {
        if (topicIds.size() == 0) {
            return;
        }

        try {
            Intent intent = new Intent("net.vallara.autopilot.TOPICS_READY_TO_PRELOAD_RESOURCE");
            intent.setPackage(context.getPackageName());
            intent.putExtra("EXTRA_UPDATE_TOPICS", topicIds.toArray(new String[0]));
            SystemUtils.sendBroadcastSafely(context, intent);
        } catch (Exception e) {
            Logger.error("TopicConfigServiceImpl", "notifyReadyToPreloadResource.exception:" + e.getMessage());
        }
    }

    /**
     * An empty list sends nothing. The list is read later on the serial task, so callers must not
     * change it after this call. The broadcast also sets EXTRA_RESULT to true.
     */
    public final void notifyConfigFetchFinished(@NonNull final List<String> topicIds) {
        if (topicIds.size() == 0) {
            return;
        }

        AsyncTasks.runSerial(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent("net.vallara.autopilot.CONFIG_FETCH_FINISHED");
                    intent.setPackage(context.getPackageName());
                    intent.putExtra("EXTRA_UPDATE_TOPICS", topicIds.toArray(new String[0]));
                    intent.putExtra("EXTRA_RESULT", true);
                    SystemUtils.sendBroadcastSafely(context, intent);
                } catch (Exception e) {
                    Logger.error("TopicConfigServiceImpl", "RemoteConfig.exception:" + e.getMessage());
                }
            }
        });
    }

    /**
     * Whether the topic currently resolves to a non-default case.
     * @return whether the remote case is available
     */
    public final boolean isRemoteCaseAvailable(String topicId) {
        // getCaseOrFallback may schedule a NOT_COMPLETE remote case's move to localCache, so this
        // check can have that side effect.
        NorsaTec remoteCase = topicStore.getCaseOrFallback(topicId);
        if (remoteCase != null) {
            return !remoteCase.isDefault();
        } else {
            return false;
        }
    }

    /**
     * Counts only non-default, non-OBJECTS topics with meta that neither cache holds yet, which is
     * why onConfigReady calls it before applyRemoteUpdate. If any topic qualifies, one
     * get_remote_config event is logged per call, valued with resourceManager.getElapsedDays().
     */
    public final void sendRemoteConfigEvent(List<NorsaTec> cases) {
        final List<String> norsaTecIds = new ArrayList<>();
        for (NorsaTec norsaTec : cases) {
            if (norsaTec.isDefault()) {
                continue;
            }

            TopicMeta meta = metaService.getTopicMeta(norsaTec.getTopicId());
            if (meta == null
                || meta.getType() == CacheLifeType.OBJECTS
                || localCache.getNorsaTec(norsaTec.getTopicId()) != null
                || cache.getNorsaTec(norsaTec.getTopicId()) != null) {
                continue;
            }
            norsaTecIds.add(norsaTec.getTopicId());
        }

        if (norsaTecIds.isEmpty()) {
            return;
        }

        AsyncTasks.runSerial(new Runnable() {
            @Override
            public void run() {
                EventHandler eventHandler = eventLogger;
                AutopilotEvent.AppEventBuilder eventBuilder = AutopilotEvent.newAppEventBuilder("get_remote_config");
                double days = resourceManager.getElapsedDays();
                eventBuilder.setEventValue(Double.valueOf(days));
                eventHandler.logEvent(eventBuilder.build());
            }
        });
    }

    /**
     * On a background task, builds a TopicConfig for each lifetime topic among the cases and
     * records its current case. A missing meta is reported through AssertionUtils.fail and
     * skipped; default cases are not filtered out here.
     */
    public final void notifyVariationsUpdated(final List<NorsaTec> topicCases) {
        AsyncTasks.runSerial(new Runnable() {
            @Override
            public void run() {
                for (NorsaTec norsaTec : topicCases) {
                    TopicMeta topicMeta = metaService.getTopicMeta(norsaTec.getTopicId());
                    if (topicMeta == null) {
                        AssertionUtils.fail(context,
                                "TopicMeta of topic '" + norsaTec.getTopicId() + "' is nil");
                        continue;
                    }

                    if (topicMeta.getType().isLifeTime()) {
                        final TopicConfig topicConfig = new TopicConfig(
                                getScope(), norsaTec, topicMeta);
                        topicConfig.updateCurrentCaseAndLogTest(
                                eventLogger,
                                statusStore);
                    }
                }
            }
        });
    }
}
