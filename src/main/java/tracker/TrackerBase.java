package tracker;

import app.account.service.Module;

/**
 * The module that uploads the stored autopilot events.
 */
public abstract class TrackerBase extends Module {

    /** Stops uploading for good (the account is going away). */
    public abstract void stop();

    /** Allows or holds back uploads. */
    public abstract void setUploadEnabled(boolean enabled);
}
