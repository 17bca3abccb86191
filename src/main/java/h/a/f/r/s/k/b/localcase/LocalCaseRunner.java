/*
 * Sets up the local config pipeline when the module host calls isReady. It first looks up four
 * dependencies and returns false if any is missing, leaving no side effects. It then collects
 * every available class from TopicClassRegistry as a config handler. Next it runs
 * LocalConfigUpdater with a ResultForwarder, which sends each EventRules it receives to every
 * collected handler in list order.
 */
package h.a.f.r.s.k.b.localcase;

import app.account.service.CachedComponent;
import app.account.service.Module;
import app.autopilot.config.upgrade.LocalConfigUpdater;
import app.autopilot.upgrade.ConfigCallback;
import app.cache.policy.TopicMetaModel;
import app.events.config.EventRules;
import app.sdk.autopilot.core.service.module.local.upgrade.condition.ConditionRegistry;
import app.sdk.autopilot.core.service.module.impl.remoteconfig.RemoteConfigBase;
import h.a.f.r.s.k.b.autopilot.AutopilotConfig;
import h.a.f.r.s.k.b.storage.PrefsStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class LocalCaseRunner extends AbstractLocalCase {
    /**
     * Appended to on every isReady call that gets past the dependency checks; nothing in this
     * class clears it.
     */
    public List<ConfigCallback> handlers = new ArrayList<>();

    @Override
    public boolean isReady(){
        TopicMetaModel topicRegistry = getObject(TopicMetaModel.class);
        if(topicRegistry == null){
            return false;
        }
        RemoteConfigBase remoteConfigBase = getModule(RemoteConfigBase.class);
        if(remoteConfigBase == null){
            return false;
        }
        AutopilotConfig autopilotConfig = getModule(AutopilotConfig.class);
        if(autopilotConfig == null){
            return false;
        }
        PrefsStore settings = getModule(PrefsStore.class);
        if(settings == null){
            return false;
        }
        // A new condition registry is created on each call and passed on to every pass.
        ConditionRegistry caseFactory = new ConditionRegistry(context);
        // Collect every registered component or module that is available as a config handler
        for (Class topicClass : TopicClassRegistry.getClasses()){
            // Components are fetched with getObject and modules with getModule; classes of neither
            // kind, or not currently available, are skipped. Each object found must implement
            // ConfigCallback, or the cast throws ClassCastException.
            if(CachedComponent.class.isAssignableFrom(topicClass)){
                Object object = getObject(topicClass);
                if(object == null){
                    continue;
                }
                handlers.add((ConfigCallback) object);
            } else if(Module.class.isAssignableFrom(topicClass)){
                Object object = getModule(topicClass);
                if(object == null){
                    continue;
                }
                handlers.add((ConfigCallback) object);
            }
        }
        // Handlers are collected before update() runs, so results delivered during the update
        // already reach them.
        ResultForwarder resultForwarder = new ResultForwarder(this);
        new LocalConfigUpdater(context,resultForwarder,autopilotConfig,topicRegistry,remoteConfigBase,settings,caseFactory).update();
        return true;
    }

    public static class ResultForwarder implements ConfigCallback {
        /**
         * Held weakly so the forwarder does not keep the runner alive; once the runner is
         * collected, results are dropped.
         */
        public final WeakReference<LocalCaseRunner> owner;

        public ResultForwarder(LocalCaseRunner self) {
            owner = new WeakReference<LocalCaseRunner>(self);
        }

        @Override
        public void onConfigReady(EventRules eventRules) {
            LocalCaseRunner self = owner.get();
            if (self == null) {
                return;
            }
            for (ConfigCallback handler : self.handlers) {
                handler.onConfigReady(eventRules);
            }
        }
    }
}
