package app.sdk.autopilot.task;

import app.autopilot.util.ErrorInfo;

/**
 * A unit of work that reports its end exactly once through complete() or fail(); a cancelled
 * task reports nothing more.
 */
public abstract class BaseTask {

    public interface Listener {
        void onTaskEnd(BaseTask task, ErrorInfo error);
    }

    private Listener listener;
    private boolean ended;

    public final synchronized void setListener(Listener listener) {
        this.listener = listener;
    }

    public abstract void start();

    public void cancel() {
        synchronized (this) {
            ended = true;
        }
    }

    protected final void complete() {
        end(null);
    }

    protected final void fail(ErrorInfo error) {
        end(error == null ? new ErrorInfo(-1, "unknown error") : error);
    }

    private void end(ErrorInfo error) {
        Listener l;
        synchronized (this) {
            if (ended) return;
            ended = true;
            l = listener;
        }
        if (l != null) l.onTaskEnd(this, error);
    }
}
