/*
 * A Runnable that, each time it runs, asks its RefreshScheduleHandler to send the refresh event
 * for the current account.
 */
package app.autopilot.bridge;

public class RefreshTask implements Runnable {
    public final RefreshScheduleHandler handler;

    public RefreshTask(RefreshScheduleHandler refreshScheduleHandler) {
        this.handler = refreshScheduleHandler;
    }

    @Override
    public void run() {
        RefreshScheduleHandler.runScheduledRefresh(handler);
    }
}
