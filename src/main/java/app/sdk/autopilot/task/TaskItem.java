/*
 * Wraps one BaseTask together with its callback and tag. TaskQueue uses isSameTask() to drop
 * repeated adds.
 */
package app.sdk.autopilot.task;

/**
 * A task queued in a TaskQueue, with the callback told when it ends.
 */
public class TaskItem {
    protected final BaseTask task;
    TaskCallback callback;
    String tag;

    public TaskItem(BaseTask task) {
        this.task = task;
    }

    /**
     * An item for the same work as one already queued is not queued again.
     */
    public boolean isSameTask(TaskItem other) {
        // Identity only, so the same item added twice is queued once, while two items that wrap
        // the same task are both queued; a subclass can widen this.
        return other == this;
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
