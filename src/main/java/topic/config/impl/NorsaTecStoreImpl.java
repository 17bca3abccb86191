/*
 * Keeps each topic's case in two stores plus a fallback: localCache holds cases still waiting on
 * resources, remoteCache receives cases that are resolved or whose resources are marked COMPLETE,
 * and defaultCache supplies the fallback. Incoming rules go through addCases, which rebuilds each
 * case against the current remote variations and routes it to one store or the other.
 * setResourceDownloaded later moves a case between the two stores as its resources arrive or go
 * away. Reads go through getCaseOrFallback, which serves an accepted remote case merged with
 * default variations, or else the default case. Background moves run as serial tasks via
 * AsyncTasks.runSerial.
 */
package topic.config.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonObject;

import app.account.service.topic.ResStatus;
import app.account.service.topic.NorsaTec;
import app.account.service.topic.NorsaTecBuilder;
import app.autopilot.upgrade.ConfigVariations;
import app.autopilot.util.AssertionUtils;
import app.autopilot.util.CollectionUtils;
import app.autopilot.util.VariationSelector;
import app.autopilot2.AsyncTasks;
import app.event.topic.NorsaTecBase;
import app.events.config.EventRules;
import app.topic.available.AvailableNorsaTecBase;
import app.topic.unavailable.UnavailableNorsaTecBase;

import java.util.ArrayList;
import java.util.List;

import net.vallara.autopilot.core.resource.Resource;

public final class NorsaTecStoreImpl implements NorsaTecStore {

    @NonNull
    public final Context context;
    @NonNull
    public final AvailableNorsaTecBase remoteCache;
    @NonNull
    public final UnavailableNorsaTecBase localCache;
    @NonNull
    public final NorsaTecBase defaultCache;
    /**
     * Never null after construction: a null argument is replaced by a filter that accepts any
     * non-null case.
     */
    @NonNull
    public final CaseFilter filter;

    public NorsaTecStoreImpl(@NonNull Context context,
                              @NonNull AvailableNorsaTecBase remoteCache,
                              @NonNull UnavailableNorsaTecBase localCache,
                              @NonNull NorsaTecBase defaultCache,
                              @Nullable CaseFilter filter) {
        this.context = context;
        this.remoteCache = remoteCache;
        this.localCache = localCache;
        this.defaultCache = defaultCache;
        if (filter != null) {
            this.filter = filter;
        } else {
            this.filter = new CaseFilter() {
                @Override
                public boolean accept(@Nullable NorsaTec norsaTec) {
                    return norsaTec != null;
                }
            };
        }

        // On a serial background task, scans every pending case in localCache and promotes each
        // one whose resources VariationSelector reports as COMPLETE. Promotion goes through
        // setResourceDownloaded(case, true), which writes the case to remoteCache and deletes it
        // from localCache; the list being iterated was fetched beforehand.
        AsyncTasks.runSerial(new Runnable() {
            @Override
            public void run() {
                List<NorsaTec> localCases = localCache.getAllTopicCases();
                for (NorsaTec norsaTec : localCases) {
                    if (VariationSelector.resolveStatus(
                            context, norsaTec.getTopicId(), norsaTec.getVariations()) == ResStatus.COMPLETE) {
                        setResourceDownloaded(norsaTec, true);
                    }
                }
            }
        });
    }

    @Nullable
    public NorsaTec getCase(String topicId) {
        // Looks only in localCache, so it returns only cases not yet promoted by
        // setResourceDownloaded or addCases.
        return localCache.getNorsaTec(topicId);
    }

    /**
     * Called when resource of the case(remote or local) is downloaded or removed.
     * @param norsaTec topic case
     * @param downloaded 是否已经下载资源
     */
    @Override
    public void setResourceDownloaded(@NonNull NorsaTec norsaTec, boolean downloaded) {
        // Default cases and cases with NOT_INCLUDE status are rejected: AssertionUtils.fail is
        // called and neither store changes.
        if (norsaTec.getResStatus() == ResStatus.NOT_INCLUDE || norsaTec.isDefault()) {
            AssertionUtils.fail(context,
                    "Could not update remoteResourceDownloaded for norsaTec who is default or remoteResStatusNotInclude.");
            return;
        }

        // When downloaded, a COMPLETE copy is written to remoteCache before the local entry is
        // deleted, so the case is never missing from both stores.
        if (downloaded) {
            NorsaTecBuilder builder = new NorsaTecBuilder(norsaTec);
            builder.setResStatus(ResStatus.COMPLETE);
            remoteCache.replaceNorsaTec(builder.build());
            localCache.deleteNorsaTec(norsaTec.getTopicId());
        } else {
            NorsaTec currentLocalCase = localCache.getNorsaTec(norsaTec.getTopicId());
            // An existing local case is kept as it is rather than overwritten by the demoted
            // NOT_COMPLETE copy; the remote entry is deleted either way.
            if (currentLocalCase == null) {
                NorsaTecBuilder builder = new NorsaTecBuilder(norsaTec);
                builder.setResStatus(ResStatus.NOT_COMPLETE);
                localCache.insertNorsaTec(builder.build());
            }
            remoteCache.deleteNorsaTec(norsaTec.getTopicId());
        }
    }

    /**
     * 当收到EventRules的时候，会调用这个接口
     * 遍历，然后有变动，就会进行一系列操作
     *
     * @param eventRules eventRules
     */
    @Override
    public void applyRemoteUpdate(EventRules eventRules) {
        // Returns early only when all three lists are empty; otherwise each helper still skips its
        // own empty list.
        if (CollectionUtils.isEmpty(eventRules.getTopicEvents())
                && CollectionUtils.isEmpty(eventRules.getTopicNames())
                && CollectionUtils.isEmpty(eventRules.getPendingEvents())) {
            return;
        }

        // Order matters: a topic in both getTopicEvents and getTopicNames is added and then
        // deleted, while pending events are applied after the removal, so they survive it.
        addCases(eventRules.getTopicEvents());
        removeTopicsFromCaches(eventRules.getTopicNames());
        addCases(eventRules.getPendingEvents());
    }

    @Override
    public void removeTopics(List<String> topicIds) {
        if (CollectionUtils.isEmpty(topicIds)) {
            return;
        }

        // Remote cases for these topics are kept but rewritten with an empty case id, while
        // pending local cases are deleted outright.
        List<NorsaTec> remoteCases = remoteCache.getTopicCases(topicIds);
        List<NorsaTec> newCases = new ArrayList<>();
        for (NorsaTec norsaTec : remoteCases) {
            NorsaTecBuilder builder = new NorsaTecBuilder(norsaTec);
            builder.setCaseId("");
            newCases.add(builder.build());
        }
        remoteCache.updateTopicCases(newCases);
        localCache.deleteTopicCases(topicIds);
    }

    @Nullable
    public NorsaTec getCaseOrFallback(String topicId) {
        final NorsaTec remoteCase = remoteCache.getNorsaTec(topicId);
        // Example: an accepted remote case with status COMPLETE is rebuilt with the default case's
        // variations, or with an empty JsonObject when the topic has no default. A NOT_COMPLETE
        // case instead schedules its move to localCache, and this call returns the default case,
        // as it does for a rejected or absent remote case.
        if (remoteCase != null && filter.accept(remoteCase)) {
            if (remoteCase.getResStatus() == ResStatus.NOT_COMPLETE) {
                AsyncTasks.runSerial(new Runnable() {
                    @Override
                    public void run() {
                        // Inserts only when the topic has no local case, then deletes the remote
                        // entry in every case.
                        if (localCache.getNorsaTec(topicId) == null) {
                            localCache.insertNorsaTec(remoteCase);
                        }
                        remoteCache.deleteNorsaTec(topicId);
                    }
                });
            } else  {
                NorsaTec defaultCase = defaultCache.getNorsaTec(topicId);
                JsonObject defaultVar = defaultCase != null ? defaultCase.getVariations() : new JsonObject();
                return ConfigVariations.rebuildConfig(context, remoteCase, defaultVar);
            }
        }
        return defaultCache.getNorsaTec(topicId);
    }

    @NonNull
    public List<Resource> getResources(List<String> topicIds) {
        // Remote cases come first, then pending local ones, so resources of cases still
        // downloading are included too; the callback collects each resource it is given.
        List<NorsaTec> localCases = new ArrayList<>();
        localCases.addAll(remoteCache.getTopicCases(topicIds));
        localCases.addAll(localCache.getTopicCases(topicIds));


        final List<Resource> resources = new ArrayList<>();
        for (NorsaTec localCase : localCases) {
            VariationSelector.visitVariations(context, localCase,
                    new VariationSelector.ResourceCallback() {
                        @Override
                        public boolean onResource(@NonNull Resource resource) {
                            resources.add(resource);
                            return false;
                        }
                    }
            );
        }
        return resources;
    }


    /**
     * Deletes the topics from remoteCache and localCache only; defaultCache is left untouched.
     */
    public final void removeTopicsFromCaches(List<String> ruledOutTopics) {
        if (CollectionUtils.isEmpty(ruledOutTopics)) {
            return;
        }

        remoteCache.deleteTopicCases(ruledOutTopics);
        localCache.deleteTopicCases(ruledOutTopics);
    }

    /**
     * Default cases are skipped. Every other case is rebuilt against the variations of the topic's
     * current remote case (an empty JsonObject if there is none), and a null rebuild drops the
     * case. Resolved cases go to remoteCache and their ids are removed from localCache; unresolved
     * cases go to localCache, and remoteCache is left as it is for them.
     */
    public final void addCases(List<NorsaTec> pendingCases) {
        if (CollectionUtils.isEmpty(pendingCases)) {
            return;
        }

        List<NorsaTec> ready = new ArrayList<>();
        List<NorsaTec> pending = new ArrayList<>();
        List<String> unlocked = new ArrayList<>();

        for (NorsaTec pendingCase : pendingCases) {
            if (!pendingCase.isDefault()) {
                NorsaTec currentRemoteCase = remoteCache.getNorsaTec(pendingCase.getTopicId());
                JsonObject currentVariations = currentRemoteCase != null
                                      ? currentRemoteCase.getVariations()
                                      : new JsonObject();
                NorsaTec newPendingCase = ConfigVariations.rebuildConfig(
                        context, pendingCase, currentVariations);
                if (newPendingCase == null) {
                    continue;
                }
                if (newPendingCase.isResolved()) {
                    ready.add(newPendingCase);
                    unlocked.add(newPendingCase.getTopicId());
                } else {
                    pending.add(newPendingCase);
                }
            }
        }

        // The loop only sorts cases, so each store receives one batched call per list.
        remoteCache.replaceTopicCases(ready);
        localCache.replaceTopicCases(pending);
        localCache.deleteTopicCases(unlocked);
    }
}
