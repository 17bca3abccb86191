package app.autopilot.bridge;

import android.content.Context;
import android.os.Bundle;
import app.autopilot2.AsyncTasks;
import app.account.service.ModuleLocator;
import app.account.service.ServiceManager;
import app.sdk.autopilot.core.service.module.impl.remoteconfig.RemoteConfigBase;
import app.autopilot.upgrade.AccountEventSink;
import app.call.CallHandler;
import app.autopilot.util.Logger;

/**
 * This handler makes the application send a refresh-config event regularly.
 *
 * @see RefreshScheduleFactory
 */
@SuppressWarnings("unused")
public class RefreshScheduleHandler extends CallHandler {
    /**
     * Constructor a handler base instance.
     *
     * @param context       the context from caller.
     * @param serviceManager the service manager to manage all the user accounts.
     */
    public RefreshScheduleHandler(RefreshScheduleFactory parent, Context context, ServiceManager serviceManager) {
        super(context, serviceManager);
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public Bundle handle(Bundle args) {
        Logger.debug("Autopilot-Fetch", "Enable schedule refresh config.");
        // Guards against starting a second repeating task in this process.
        if (RefreshScheduleFactory.getRefreshScheduled()) {
            // this means the refresh timer task has been started.
            return null;
        }

        final ServiceManager accountProvider = getConfig();

        ModuleLocator serviceLocator = accountProvider.getDefaultService();
        // Assumes a default service exists; the interval is read from the default account only.
        RemoteConfigBase remoteConfig = serviceLocator.getModule(RemoteConfigBase.class);
        if (remoteConfig == null) return null;

        final int intervalWithSeconds = remoteConfig.getTimerGetInterval();
        // Seconds to millis, e.g. 300 gives 300000; an interval of 0 gives a period of 0.
        final int intervalWithMillis = intervalWithSeconds * 1000;
        // first refresh after 20 seconds, then at every interval
        AsyncTasks.runRepeated(new RefreshTask(this), 20 * 1000, intervalWithMillis);
        // Set only after scheduling; a missing RemoteConfigBase leaves it false so a later call
        // can retry.
        RefreshScheduleFactory.setRefreshScheduled(true);

        return null;
    }

    public static void runScheduledRefresh(RefreshScheduleHandler parent) {
        parent.sendRefreshOccasion();
    }

    public final void sendRefreshOccasion() {
        // Each tick targets whichever account is current then, not the default used for the
        // interval.
        ModuleLocator serviceLocator = getConfig().getCurrentService();
        if (null == serviceLocator) return;

        final AccountEventSink eventSink = serviceLocator.getModule(AccountEventSink.class);
        if (eventSink != null) {
            eventSink.dispatchEvent(1007);
        }
    }
}
