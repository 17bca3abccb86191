/*
 * Lists the table module classes for the config database, which ConfigDbHelper reads on create and
 * upgrade.
 */
package app.database;

import app.topic.available.AvailableNorsaTec;
import app.currentcase.db.CurrentCaseModelImpl;
import app.topic.unavailable.UnavailableNorsaTec;
import app.appevent.meta.AppEventMetaModelImpl;
import app.event.topic.DefaultNorsaTec;
import app.topic.eventmeta.TopicEventMetaModelImpl;
import app.topic.locallife.LocalLifeTopic;
import app.cache.policy.TopicMetaModelImpl;
import app.norsatec.db.NorsaTecModelImpl;
import topic.update.store.TopicUpdateInfoModelImpl;

import java.util.ArrayList;
import java.util.List;

public final class ConfigModules {

    public static final List<Class > getModules() {
        List<Class> modules = new ArrayList<>();

        // Order matters: BaseDbHelper handles the modules in this order, and a failed
        // instantiation skips every class after it.
        modules.add(TopicEventMetaModelImpl.class);
        modules.add(LocalLifeTopic.class);
        modules.add(AppEventMetaModelImpl.class);
        modules.add(DefaultNorsaTec.class);
        modules.add(TopicMetaModelImpl.class);
        modules.add(CurrentCaseModelImpl.class);
        modules.add(AvailableNorsaTec.class);
        modules.add(UnavailableNorsaTec.class);
        modules.add(NorsaTecModelImpl.class);
        // A module appended here only receives an upgrade call on existing databases, and only
        // after the config database version is raised, because onCreate runs just for new files.
        modules.add(TopicUpdateInfoModelImpl.class);
        
        return modules;
    }
}
