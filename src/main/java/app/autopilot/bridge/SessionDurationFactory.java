/*
 * Answers with the session end delay from the service registry's RemoteConfigBase module,
 * converted from seconds to milliseconds. The call arguments are never read.
 */
package app.autopilot.bridge;

import android.content.Context;
import android.os.Bundle;
import app.account.service.ServiceManager;
import app.sdk.autopilot.core.service.module.impl.remoteconfig.RemoteConfigBase;
import app.call.CallHandler;
import app.call.HandlerProvider;

/**
 * This handler is to get value of
 * {@link RemoteConfigBase#getSessionEndDelay()} in milliseconds.
 */
@SuppressWarnings("unused")
public class SessionDurationFactory implements HandlerProvider<CallHandler> {

    @Override
    public CallHandler provide(Context context, final ServiceManager serviceManager) {
        return new CallHandler(context, serviceManager) {

            @Override
            public Bundle handle(Bundle args) {
                // The bundle is returned even without a remote config, but it then lacks the
                // "EXTRA_GET_SESSION_END_DELAY" key.
                Bundle res = new Bundle();

                RemoteConfigBase remoteConfig = serviceManager.getServiceRegistry().getModule(RemoteConfigBase.class);
                if (remoteConfig != null) {
                    // Example: a delay of 30 seconds is returned as 30000, and the multiplication
                    // is done on a long.
                    long seconds = remoteConfig.getSessionEndDelay();
                    // to millis
                    long millis = seconds * 1000;
                    res.putLong("EXTRA_GET_SESSION_END_DELAY", millis);
                }

                return res;
            }

            @Override
            public boolean isAsync() {
                return true;
            }

            @Override
            public int getVersion() {
                return 0;
            }
        };
    }
}
