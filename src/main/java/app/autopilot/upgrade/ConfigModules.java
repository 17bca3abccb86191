/*
 * Builds a new mutable list of three service classes on each call, so a caller that changes the
 * returned list does not affect later calls.
 */
package app.autopilot.upgrade;

import app.currentcase.db.CurrentCaseModel;
import app.sample.SampleStatusBase;
import topic.config.impl.TopicConfigService;

import java.util.ArrayList;
import java.util.List;

public class ConfigModules {
    public static final List<Class> getServiceClasses() {
        List<Class> result = new ArrayList<>();
        result.add(CurrentCaseModel.class);
        result.add(SampleStatusBase.class);
        result.add(TopicConfigService.class);
        return result;
    }
}
