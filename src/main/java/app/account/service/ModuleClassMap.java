/*
 * Static tables that tell ModuleManager what to build: each map key is the name of the class
 * callers look up by, and each value is the implementation class to instantiate. modulesForLevel
 * feeds loadLevel once per priority level, and modulesForFlags feeds loadObjects for cached
 * components. Which implementations appear depends on the build flag, and the debug and non-debug
 * sets share no keys. Each call returns a new HashMap.
 */
package app.account.service;

import app.topic.eventmeta.TopicEventMetaModel;
import app.topic.eventmeta.TopicEventMetaModelImpl;
import app.event.store2.EventStore;
import app.event.store2.SqliteEventStore;
import app.topic.locallife.LocalLifeTopic;
import app.topic.locallife.LocalLifeTopicBase;
import app.event.topic.DefaultNorsaTec;
import app.event.topic.NorsaTecBase;
import app.cache.policy.TopicMetaModel;
import app.cache.policy.TopicMetaModelImpl;
import app.topic.available.AvailableNorsaTec;
import app.topic.available.AvailableNorsaTecBase;
import app.currentcase.db.CurrentCaseModel;
import app.currentcase.db.CurrentCaseModelImpl;
import app.appevent.meta.AppEventMetaModel;
import app.appevent.meta.AppEventMetaModelImpl;
import app.sdk.autopilot.engine.service.components.secondary.localtopiccase.LocalNorsaTecModel;
import app.sdk.autopilot.engine.service.components.secondary.localtopiccase.LocalNorsaTecModelImpl;
import app.norsatec.db.NorsaTecModel;
import app.norsatec.db.NorsaTecModelImpl;
import app.topic.unavailable.UnavailableNorsaTec;
import app.topic.unavailable.UnavailableNorsaTecBase;
import app.event.store.UserEventModel;
import app.event.store.UserEventModelImpl;
import app.config.ConfigStore;
import app.config.SampleConfigStore;
import app.event.dispatch.EventDispatcher;
import app.event.dispatch.EventHandler;
import app.occasion.topic.OccasionTopic;
import app.occasion.topic.PopupTopic;
import app.sample.SampleManager;
import app.sample.SampleStatusBase;
import topic.config.impl.TopicConfigService;
import topic.config.impl.TopicConfigServiceImpl;
import app.autopilot.upgrade.AccountEventSink;
import app.autopilot.upgrade.ConfigUpdateService;
import app.userproperty.UserPropertyManager;
import app.userproperty.UserPropertyStore;
import h.a.f.r.s.k.b.autopilot.AutopilotConfig;
import h.a.f.r.s.k.b.autopilot.AutopilotService;
import app.sdk.autopilot.core.service.module.impl.deviceid.DeviceIdProvider;
import app.sdk.autopilot.core.service.module.impl.deviceid.DeviceIdsBase;
import h.a.f.r.s.k.b.localcase.AbstractLocalCase;
import h.a.f.r.s.k.b.localcase.LocalCaseRunner;
import app.sdk.autopilot.core.service.module.impl.remoteconfig.RemoteConfigBase;
import app.sdk.autopilot.core.service.module.impl.remoteconfig.RemoteConfigStore;
import h.a.f.r.s.k.b.session.SessionService;
import h.a.f.r.s.k.b.session.SessionServiceImpl;
import h.a.f.r.s.k.b.storage.PrefsStore;
import h.a.f.r.s.k.b.storage.SharedPrefsStore;
import tracker.Tracker;
import tracker.TrackerBase;
import app.autopilot.level.PriorityLevel;

import java.util.HashMap;
import java.util.Map;

public class ModuleClassMap {

    /**
     * Returns the entries for one level. A level with no branch, such as LEVEL_LAZY, and a null
     * priority both fall through to the empty map at the end. isDebugBuild is unboxed, so passing
     * null throws NullPointerException.
     */
    public static final Map<String, Class> modulesForLevel(Boolean isDebugBuild, PriorityLevel priority) {

        Map<String, Class> modulesLevel = new HashMap<>();

        // Non-debug branch. For example, LEVEL_A yields two entries: SampleStatusBase's name
        // mapped to SampleManager, and UserPropertyStore's name mapped to UserPropertyManager.
        if (!isDebugBuild) {

            if (priority == PriorityLevel.LEVEL_S) {
                // LEVEL_S is loaded first, so ConfigStore is registered before every later level
                // and before AppModuleManager.configure looks it up.
                modulesLevel.put(ConfigStore.class.getName(), SampleConfigStore.class);
                return modulesLevel;
            }

            if (priority == PriorityLevel.LEVEL_A) {
                // Entries that share a level go into one HashMap, so their creation order inside
                // the level follows HashMap iteration, not the order of these puts.
                modulesLevel.put(SampleStatusBase.class.getName(), SampleManager.class);
                modulesLevel.put(UserPropertyStore.class.getName(), UserPropertyManager.class);
                return modulesLevel;
            }

            if (priority == PriorityLevel.LEVEL_B) {
                modulesLevel.put(EventHandler.class.getName(), EventDispatcher.class);
                return modulesLevel;
            }

            if (priority == PriorityLevel.LEVEL_C) {
                modulesLevel.put(TopicConfigService.class.getName(), TopicConfigServiceImpl.class);
                return modulesLevel;
            }

            if (priority == PriorityLevel.LEVEL_D) {
                modulesLevel.put(OccasionTopic.class.getName(), PopupTopic.class);
                // Per account: the local config fills this account's topic tables.
                modulesLevel.put(AbstractLocalCase.class.getName(), LocalCaseRunner.class);
                return modulesLevel;
            }

            if (priority == PriorityLevel.LEVEL_E) {
                modulesLevel.put(AccountEventSink.class.getName(), ConfigUpdateService.class);
                return modulesLevel;
            }

        } else {

            // Debug branch: only LEVEL_S, LEVEL_A and LEVEL_B register modules, while LEVEL_C,
            // LEVEL_D and LEVEL_E return empty maps.
            if (priority == PriorityLevel.LEVEL_S) {
                modulesLevel.put(PrefsStore.class.getName(), SharedPrefsStore.class);
                modulesLevel.put(SessionService.class.getName(), SessionServiceImpl.class);
                return modulesLevel;
            }

            if (priority == PriorityLevel.LEVEL_A) {
                modulesLevel.put(RemoteConfigBase.class.getName(), RemoteConfigStore.class);
                modulesLevel.put(AutopilotConfig.class.getName(), AutopilotService.class);
                modulesLevel.put(DeviceIdsBase.class.getName(), DeviceIdProvider.class);
                return modulesLevel;
            }

            if (priority == PriorityLevel.LEVEL_B) {
                modulesLevel.put(TrackerBase.class.getName(), Tracker.class);
                return modulesLevel;
            }

            if (priority == PriorityLevel.LEVEL_C) {
                return modulesLevel;
            }

            if (priority == PriorityLevel.LEVEL_D) {
                return modulesLevel;
            }

            if (priority == PriorityLevel.LEVEL_E) {
                return modulesLevel;
            }

        }

        return modulesLevel;
    }

    /**
     * Builds cached-component entries from two flags, both unboxed. Only lazy false produces
     * entries. For example, isDebug true with lazy false gives six entries beginning with
     * LocalNorsaTecModel, while any call with lazy true gives none.
     */
    public static final Map<String, Class> modulesForFlags(Boolean isDebug, Boolean lazy) {
        Map<String, Class> modulesForFlags = new HashMap<>();

        // Each value must extend CachedComponent, since ModuleManager.loadObjects skips any value
        // that does not.
        if (isDebug && !lazy) {
            modulesForFlags.put(LocalNorsaTecModel.class.getName(), LocalNorsaTecModelImpl.class);
            modulesForFlags.put(NorsaTecModel.class.getName(), NorsaTecModelImpl.class);
            modulesForFlags.put(UserEventModel.class.getName(), UserEventModelImpl.class);
            modulesForFlags.put(AvailableNorsaTecBase.class.getName(), AvailableNorsaTec.class);
            modulesForFlags.put(UnavailableNorsaTecBase.class.getName(), UnavailableNorsaTec.class);
            modulesForFlags.put(CurrentCaseModel.class.getName(), CurrentCaseModelImpl.class);
        } else if (!isDebug && !lazy) {
            modulesForFlags.put(EventStore.class.getName(), SqliteEventStore.class);
            modulesForFlags.put(NorsaTecBase.class.getName(), DefaultNorsaTec.class);
            modulesForFlags.put(LocalLifeTopicBase.class.getName(), LocalLifeTopic.class);
            modulesForFlags.put(TopicMetaModel.class.getName(), TopicMetaModelImpl.class);
            modulesForFlags.put(TopicEventMetaModel.class.getName(), TopicEventMetaModelImpl.class);
            modulesForFlags.put(AppEventMetaModel.class.getName(), AppEventMetaModelImpl.class);
        }
        // With lazy true no branch matches, so the map returned is empty and loadObjects(true)
        // records nothing as pending.
        return modulesForFlags;
    }

}
