/*
 * Marks a startup step for deferred running; it adds no behaviour to Task.
 */
package app.task;

/**
 * A startup step that TaskRunner runs on the main thread DELAY_MS after the others were started,
 * so that it does not slow the start.
 */
public class DelayedTask extends Task {
    public static final long DELAY_MS = 5000L;

    public DelayedTask(String name, Runnable action) {
        super(name, action);
    }
}
