/*
 * Creates a RefreshScheduleHandler on each provide call and keeps a static flag, checked and set
 * by that handler, that records whether the repeating refresh has been scheduled.
 */
package app.autopilot.bridge;

import android.content.Context;
import app.account.service.ServiceManager;
import app.call.CallHandler;
import app.call.HandlerProvider;

/**
 * This handler makes the application send a refresh-config event regularly.
 *
 * @see RefreshScheduleHandler
 */
@SuppressWarnings("unused")
public class RefreshScheduleFactory implements HandlerProvider<CallHandler> {
    /**
     * The flag is shared across the process rather than held per factory instance, and starts
     * false.
     */
    public static boolean refreshScheduled = false;

    public static boolean getRefreshScheduled() {
        return refreshScheduled;
    }

    /**
     * Returns the value just assigned.
     */
    public static boolean setRefreshScheduled(boolean refreshScheduled) {
        return RefreshScheduleFactory.refreshScheduled = refreshScheduled;
    }

    @Override
    public CallHandler provide(Context context, final ServiceManager serviceManager) {
        return new RefreshScheduleHandler(this, context, serviceManager);
    }
}
