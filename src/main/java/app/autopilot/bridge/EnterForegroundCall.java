/*
 * Provides, through CachedProvider, a handler that tells the SessionService module the app came to
 * the foreground, without reading the request bundle. It reports itself as async and version 1,
 * and always returns null.
 */
package app.autopilot.bridge;

import android.content.Context;
import android.os.Bundle;

import app.call.CachedProvider;
import app.call.CallHandler;
import app.account.service.ServiceManager;
import h.a.f.r.s.k.b.session.SessionService;

/**
 * Calls onForeground on the session service; request data is ignored.
 */
public class EnterForegroundCall extends CachedProvider<CallHandler> {

    @Override
    public CallHandler create(final Context context, final ServiceManager manager) {
        return new CallHandler(context, manager) {
            @Override
            public Bundle handle(Bundle data) {
                // Uses the global registry, so the call is the same for every account.
                SessionService service = getConfig().getServiceRegistry().getModule(SessionService.class);
                // With no SessionService registered, the call does nothing and returns null all
                // the same.
                if (service != null) {
                    service.onForeground();
                }
                return null;
            }

            @Override
            public int getVersion() {
                return 1;
            }

            @Override
            public boolean isAsync() {
                return true;
            }
        };
    }
}
