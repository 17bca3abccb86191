package tracker;

/**
 * Keeps the upload state the event dispatcher sets. The upload of the stored events itself is
 * the event-upload part (issue 11) and is not written here.
 */
public class Tracker extends TrackerBase {
    public volatile boolean uploadEnabled = true;
    public volatile boolean stopped;

    @Override
    public void stop() {
        stopped = true;
    }

    @Override
    public void setUploadEnabled(boolean enabled) {
        uploadEnabled = enabled;
    }
}
