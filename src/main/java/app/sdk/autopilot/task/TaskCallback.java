/*
 * TaskQueue calls exactly one of these for each ended item, on the thread where the task reported
 * its end.
 */
package app.sdk.autopilot.task;

import app.autopilot.util.ErrorInfo;

/**
 * Told once how a queued task ended.
 */
public interface TaskCallback {
    void onSuccess();

    void onFailure(ErrorInfo error);
}
