/*
 * Supplies a call handler that starts a session on the SessionService found in the
 * ServiceManager's shared registry. Unlike the HandlerProvider classes beside it, it extends
 * CachedProvider and builds its handler in create. The handler reports itself as async, version 1,
 * and always returns null.
 */
package app.autopilot.bridge;

import android.content.Context;
import android.os.Bundle;
import app.account.service.ServiceManager;
import h.a.f.r.s.k.b.session.SessionService;
import app.call.CachedProvider;
import app.call.CallHandler;

/**
 * This handler forwards the call to the shared session service.
 * @see SessionService
 */
@SuppressWarnings("unused")
public class StartSessionCall extends CachedProvider<CallHandler> {

    @Override
    public CallHandler create(Context context, final ServiceManager serviceManager) {
        return new CallHandler(context, serviceManager) {

            @Override
            public Bundle handle(Bundle args) {
                // Even a null args bundle works here, since args is never read.
                final ServiceManager accountProvider = getConfig();
                // The session service is looked up in the shared registry, not per account, so no
                // account id is read from args.
                final SessionService sessionService = accountProvider.getServiceRegistry().getModule(SessionService.class);
                if (sessionService != null) {
                    // When the registry has no SessionService the call does nothing; the handler
                    // always returns null either way.
                    sessionService.startSession();
                }
                return null;
            }

            @Override
            public boolean isAsync() {
                return true;
            }

            @Override
            public int getVersion() {
                return 1;
            }
        };
    }
}
