package tracker;

import app.account.service.Module;

/**
 * The module that uploads the stored autopilot events.
 */
public abstract class TrackerBase extends Module {

    /** The session ended: sends what the event stores hold. */
    public abstract void stop();

    /**
     * The held-back events of a config kind (objects or not, the flag the event dispatcher passes)
     * were let into the event stores: sends that kind.
     */
    public abstract void setUploadEnabled(boolean enabled);
}
