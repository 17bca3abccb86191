/*
 * Moves data kept in older formats into the current stores, driven by upgrade(). It reads two JSON
 * files under the app's files directory. current_config.json becomes CurrentCase rows, and
 * last_config.json becomes NorsaTec rules passed to the ConfigCallback plus TopicUpdateInfo
 * records; each file is deleted after use. It then splits the cases held in the NorsaTecModel
 * between the available and unavailable stores and schedules a background move of events from the
 * EventStore into the UserEventModel. For stored versions before 6.8.0 it copies local-life-time
 * topics into the local life store.
 */
package app.autopilot.upgrade;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.account.service.topic.NorsaTec;
import app.autopilot.util.AppVersions;
import app.autopilot.util.CollectionUtils;
import app.autopilot.util.Logger;
import app.autopilot2.AsyncTasks;
import app.autopilot2.JsonUtils;
import app.cache.policy.CacheLifeType;
import app.cache.policy.TopicMeta;
import app.cache.policy.TopicMetaModel;
import app.config.ConfigStore;
import app.currentcase.db.CurrentCase;
import app.currentcase.db.CurrentCaseModel;
import app.event.store.UserEventModel;
import app.event.store2.data.AutopilotEventData;
import app.event.store2.EventStore;
import app.events.config.EventRules;
import app.topic.available.AvailableNorsaTecBase;
import app.topic.locallife.LocalLifeTopicBase;
import app.topic.unavailable.UnavailableNorsaTecBase;
import app.norsatec.db.NorsaTecModel;
import topic.update.store.TopicUpdateInfo;
import topic.update.store.TopicUpdateInfoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ConfigUpgrader {

    @NonNull
    public final Context context;

    @NonNull
    public final CurrentCaseModel topicStore;

    @NonNull
    public final TopicUpdateInfoModel remoteConfigStore;

    @NonNull
    public final ConfigStore appMetaStore;

    @NonNull
    public final NorsaTecModel configRepository;

    @NonNull
    public final AvailableNorsaTecBase localeProvider;

    @NonNull
    public final UnavailableNorsaTecBase languageRepository;

    @NonNull
    public final TopicMetaModel lifeTimeStore;

    @NonNull
    public final LocalLifeTopicBase occasionStore;

    /**
     * Receives the EventRules built in migrateLastConfig through onConfigReady; no other step uses
     * it.
     */
    @NonNull
    public final ConfigCallback sessionStore;

    /**
     * Source of the queued AutopilotEventData that upgradeTopics reads and then deletes.
     */
    @NonNull
    public final EventStore cacheManager;

    /**
     * Destination that upgradeTopics inserts each queued event into.
     */
    @NonNull
    public final UserEventModel topicCallbacks;

    public ConfigUpgrader(
            @NonNull Context context,
            @NonNull CurrentCaseModel topicStore,
            @NonNull TopicUpdateInfoModel remoteConfigStore,
            @NonNull ConfigCallback sessionStore,
            @NonNull ConfigStore appMetaStore,
            @NonNull NorsaTecModel configRepository,
            @NonNull AvailableNorsaTecBase localeProvider,
            @NonNull UnavailableNorsaTecBase languageRepository,
            @NonNull EventStore cacheManager,
            @NonNull UserEventModel topicCallbacks,
            @NonNull TopicMetaModel lifeTimeStore,
            @NonNull LocalLifeTopicBase occasionStore) {

        this.context = context;
        this.topicStore = topicStore;
        this.remoteConfigStore = remoteConfigStore;
        this.sessionStore = sessionStore;
        this.appMetaStore = appMetaStore;
        this.configRepository = configRepository;
        this.localeProvider = localeProvider;
        this.languageRepository = languageRepository;
        this.cacheManager = cacheManager;
        this.topicCallbacks = topicCallbacks;
        this.lifeTimeStore = lifeTimeStore;
        this.occasionStore = occasionStore;
    }

    /**
     * The steps run in this order on the calling thread, except that fetchRemoteConfigAsync only
     * hands its work to AsyncTasks, so the event move may still be running when upgrade returns.
     * migrateLocalLifeTime runs after upgradeCachedConfigs, so the available store it reads
     * already holds the resolved cases.
     */
    public void upgrade() {
        migrateCurrentConfig();
        migrateLastConfig();
        upgradeCachedConfigs();
        fetchRemoteConfigAsync();
        String upgradeVersion = appMetaStore.getCacheFakeMainAppClose();
        // The stored version string is compared with 6.8.0 over a prefix of 3 parts; only a
        // negative result, meaning the stored version sorts before it, triggers the
        // local-life-time migration.
        int compareValue = AppVersions.compareVersionPrefix(upgradeVersion, "6.8.0", 3);
        if (compareValue < 0) {
            migrateLocalLifeTime();
        }
    }

    /**
     * Moves the events that queryEvents returns for the given scope, global or not, from the
     * EventStore into the UserEventModel; an empty result leaves both untouched.
     */
    public final void upgradeTopics(boolean global) {
        List<AutopilotEventData> topicEvents = cacheManager.queryEvents(
                global, true, null);

        if (CollectionUtils.isEmpty(topicEvents)) {
            return;
        }

        for (AutopilotEventData topicEvent : topicEvents) {
            topicCallbacks.insertEvent(topicEvent);
        }

        // Deletion comes after every insert, so if an insert throws, the events stay in the
        // EventStore instead of being lost.
        cacheManager.deleteEvents(global, topicEvents);
    }

    public final void migrateCurrentConfig() {
        // Migrate the current config file into the current case store
        String currentConfigPath = context.getFilesDir() + "/autopilot/current_config.json";
        File currentConfigFile = new File(currentConfigPath);

        if (currentConfigFile.exists()) {
            JsonObject caches = JsonUtils.readFileJson(currentConfigPath);
            List<CurrentCase> topics = new ArrayList<>();

            JsonObject topicsJson = JsonUtils.getObject(caches, "topics");
            if (topicsJson != null) {
                Set<Map.Entry<String, JsonElement>> entries = topicsJson.entrySet();

                for (Map.Entry<String, JsonElement> entry : entries) {
                    String topicName = entry.getKey();
                    JsonObject topicJson = JsonUtils.asObject(entry.getValue());

                    String caseId = JsonUtils.getString(topicJson, "case_id");

                    // The third argument is true when case_id is null or empty; for example topic
                    // t1 with case_id c9 becomes (t1, c9, false).
                    topics.add(new CurrentCase(topicName, caseId, TextUtils.isEmpty(caseId)));
                }
            }
            // Called even when the file has no topics object, in which case an empty list is
            // saved.
            topicStore.saveCurrentCases(topics);

            // A failed delete is only logged, so the file stays and its topics are migrated again
            // on the next upgrade.
            try {
                if (!currentConfigFile.delete()) {
                    Logger.error("CompatUpgradeService", "Delete current config file failed!");
                }
            } catch (Exception exception) {
                Logger.error("CompatUpgradeService", "Delete current config file exception! exception = " + exception.getMessage());
            }
        }
    }

    public final void migrateLastConfig() {
        // Migrate the last config file into the remote config stores
        String lastConfigPath = context.getFilesDir() + "/autopilot/last_config.json";

        File lastConfigFile = new File(lastConfigPath);

        // Both early returns leave the file in place, so a file without a topics object is never
        // deleted here.
        if (!lastConfigFile.exists()) {
            return;
        }

        JsonObject caches = JsonUtils.readFileJson(lastConfigPath);

        JsonObject topicsJson = JsonUtils.getObject(caches, "topics");

        if (topicsJson == null) {
            return;
        }
        JsonObject appSetting = JsonUtils.getObject(caches, "app_meta");

        Boolean isSupportLan = JsonUtils.getBoolean(appSetting, "is_support_languages");
        // A missing app_meta flag counts as false; together with each topic's is_sp_lan it decides
        // whether ConfigVariations.buildConfig strips language fields and skips text_rtot cases.
        isSupportLan = isSupportLan == null ? false : isSupportLan;

        List<TopicUpdateInfo> caseInfos = new ArrayList<>();
        List<NorsaTec> rules = new ArrayList<>();

        long firstLoginTimestamp = appMetaStore.getFirstLoginTimestampStatus();

        Set<Map.Entry<String, JsonElement>> entries = topicsJson.entrySet();
        for (Map.Entry<String, JsonElement> entry : entries) {
            String topicId = entry.getKey();
            JsonObject topicJson = JsonUtils.asObject(entry.getValue());

            if (topicJson == null) {
                continue;
            }

            String caseId = JsonUtils.getString(topicJson, "case_id");

            Boolean isSpLan = JsonUtils.getBoolean(topicJson, "is_sp_lan");
            isSpLan = isSpLan == null ? false : isSpLan;

            NorsaTec rule = ConfigVariations.buildConfig(context, topicId, topicJson, TextUtils.isEmpty(caseId), isSpLan, isSupportLan);

            // buildConfig returns null for skipped case types; such topics get neither a rule nor
            // an update record.
            if (rule == null) {
                continue;
            }
            rules.add(rule);

            Long lastGetRemoteConfigTime = JsonUtils.getLong(topicJson, "autopilot_sdk_last_get_remote_config_time");

            // try set remote config time
            if (lastGetRemoteConfigTime == null && firstLoginTimestamp != -1) {
                lastGetRemoteConfigTime = firstLoginTimestamp;
            }

            // A topic gets an update record only when it has a stored fetch time or the
            // first-login timestamp is known. For example, a missing time with first login 1000
            // records 1000, while with -1 the topic is left out of caseInfos but its rule is still
            // kept.
            if (lastGetRemoteConfigTime != null) {
                TopicUpdateInfo caseInfo = new TopicUpdateInfo(topicId, rule.getCaseId(), lastGetRemoteConfigTime, TextUtils.isEmpty(rule.getCaseId()));
                caseInfos.add(caseInfo);
            }
        }

        EventRules.Builder builder = new EventRules.Builder();

        builder.setTopicEvents(rules);
        EventRules remoteConfigs = builder.build();

        // All migrated rules are handed over in one EventRules object before the update records
        // are written.
        sessionStore.onConfigReady(remoteConfigs);
        remoteConfigStore.updateTopicUpdateInfos(caseInfos);

        try {
            if (!lastConfigFile.delete()) {
                Logger.error("CompatUpgradeService", "Delete remote config file failed!");
            }
        } catch (Exception exception) {
            Logger.error("CompatUpgradeService", "Delete remote config file exception! exception = " + exception.getMessage());
        }
    }

    public final void migrateLocalLifeTime() {
        // move old version localLifeTime cache to occasion cache
        List<TopicMeta> localLifeTimes = lifeTimeStore.getTopicMetasByType(CacheLifeType.LOCAL_LIFE_TIME);
        // With no local-life-time metas the occasion store is not touched at all.
        if (localLifeTimes.size() <= 0) {
            return;
        }
        List<NorsaTec> localLifeTimeCases = new ArrayList<>();
        for (TopicMeta topicMeta : localLifeTimes) {
            NorsaTec config = localeProvider.getNorsaTec(topicMeta.getTopicId());
            // Only topics found in the available store that are not rule cases are copied; topics
            // missing there are dropped.
            if (config != null && !config.isRuleCase()) {
                localLifeTimeCases.add(config);
            }
        }
        occasionStore.replaceTopicCases(localLifeTimeCases);
    }

    public final void fetchRemoteConfigAsync() {
        // Hands the work to AsyncTasks.runSerial; inside it the global scope is moved before the
        // non-global one.
        AsyncTasks.runSerial(new Runnable() {
            @Override
            public void run() {
                upgradeTopics(true);
                upgradeTopics(false);
            }
        });
    }

    public final void upgradeCachedConfigs() {
        List<NorsaTec> preConfigs = configRepository.getTopicCases();

        List<NorsaTec> availableConfigs = new ArrayList<>();
        List<NorsaTec> unavailableConfigs = new ArrayList<>();

        for (NorsaTec c : preConfigs) {
            // Default cases are neither copied nor kept: they are lost when the repository is
            // cleared below.
            if (c.isDefault()) {
                continue;
            }

            // Resolved cases go to the available store, all other non-default cases to the
            // unavailable one; for example default, resolved and unresolved cases put one case in
            // each store and discard the default.
            if (c.isResolved()) {
                availableConfigs.add(c);
            } else {
                unavailableConfigs.add(c);
            }
        }

        if (!availableConfigs.isEmpty()) {
            localeProvider.replaceTopicCases(availableConfigs);
        }

        if (!unavailableConfigs.isEmpty()) {
            languageRepository.replaceTopicCases(unavailableConfigs);
        }

        // Clearing only when something was read avoids a needless write; afterwards the
        // NorsaTecModel holds no cases, so a second run finds nothing to move.
        if (!preConfigs.isEmpty()) {
            configRepository.clearTopicCases();
        }
    }

}
