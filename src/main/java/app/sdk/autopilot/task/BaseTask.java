package app.sdk.autopilot.task;

import app.autopilot.util.ErrorInfo;

/**
 * A unit of work that reports its end exactly once through notifySuccess(), notifyFailure() or
 * cancel(), which ends it as a failure; a cancelled task reports nothing more. finished and
 * progress are the task's own state.
 */
public abstract class BaseTask {

    public interface Listener {
        void onTaskEnd(BaseTask task, ErrorInfo error);
    }

    private Listener listener;
    private boolean ended;
    /** Set by a task once its work is done (a response arrived), whatever the outcome. */
    protected volatile boolean finished;
    protected volatile float progress;

    public final synchronized void setListener(Listener listener) {
        this.listener = listener;
    }

    public abstract void start();

    public void cancel() {
        end(new ErrorInfo(-1, "cancelled"));
    }

    protected final void notifyProgress(float progress) {
        this.progress = progress;
    }

    protected final void notifySuccess() {
        end(null);
    }

    protected final void notifyFailure(ErrorInfo error) {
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
