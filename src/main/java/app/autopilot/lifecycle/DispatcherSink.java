package app.autopilot.lifecycle;

/**
 * Receives the app's lifecycle turns from a Dispatcher.
 */
public interface DispatcherSink {
    /** The app came to the foreground. */
    void start();

    /** The session ends now. */
    void stop();

    /** The session ends after the given delay unless the app comes back first. */
    void scheduleDelay(long millis);

    /** The app went to the background. */
    void pause();
}
