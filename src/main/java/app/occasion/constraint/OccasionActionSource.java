/*
 * Abstract module that supplies recorded occasion actions by key with a result limit, takes an
 * AdLogger listener, and records actions the app performs.
 */
package app.occasion.constraint;

import app.account.service.Module;
import app.autopilot.AdLogger;

import java.util.List;

import net.vallara.autopilot.core.OccasionActionImpl;

public abstract class OccasionActionSource extends Module {
    public abstract List<OccasionActionImpl> getActions(String key, int limit);

    public abstract void setListener(AdLogger listener);

    /**
     * Records that the app performed the given action.
     */
    public abstract void onAction(OccasionActionImpl action);
}
