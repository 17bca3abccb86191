/*
 * Supplies the fixed, ordered list of seven classes that LocalCaseRunner probes for config
 * handlers; this order becomes the order in which handlers receive results.
 */
package h.a.f.r.s.k.b.localcase;

import app.event.topic.NorsaTecBase;
import app.appevent.meta.AppEventMetaModel;
import app.cache.policy.TopicMetaModel;
import app.topic.eventmeta.TopicEventMetaModel;
import app.topic.locallife.LocalLifeTopicBase;
import app.sdk.autopilot.core.service.module.impl.remoteconfig.RemoteConfigBase;
import h.a.f.r.s.k.b.autopilot.AutopilotConfig;

import java.util.ArrayList;
import java.util.List;

public class TopicClassRegistry {

    /**
     * Returns a new list on every call, so a caller can change it without affecting later calls.
     */
    public static final List<Class> getClasses(){
        List<Class> collection = new ArrayList<>();
        collection.add(TopicEventMetaModel.class);
        collection.add(LocalLifeTopicBase.class);
        collection.add(AppEventMetaModel.class);
        collection.add(NorsaTecBase.class);
        collection.add(TopicMetaModel.class);
        collection.add(RemoteConfigBase.class);
        collection.add(AutopilotConfig.class);
        return collection;
    }
}
