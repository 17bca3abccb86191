/*
 * Provides, through CachedProvider, a handler that ends the session on the SessionService module
 * of the registry obtained through getConfig. The handler reads an optional duration from the
 * request bundle, reports itself as async and version 1, and always returns a null bundle.
 */
package app.autopilot.bridge;

import android.content.Context;
import android.os.Bundle;

import app.call.CachedProvider;
import app.call.CallHandler;
import app.account.service.ServiceManager;
import h.a.f.r.s.k.b.session.SessionService;

/**
 * Passes the session duration to SessionService.endSession and returns nothing.
 */
public class EndSessionCall extends CachedProvider<CallHandler> {

    @Override
    public CallHandler create(final Context context, final ServiceManager manager) {
        return new CallHandler(context, manager) {
            @SuppressWarnings("SpellCheckingInspection")
            @Override
            public Bundle handle(Bundle data) {
                // A duration is sent only when the key is present, and otherwise it defaults to 0
                // ms.
                long millis = 0;
                // A null bundle is treated like a missing key, not as an error.
                if (data != null && data.containsKey("EXTRA_KEY_SESSION_DURATION_IN_MILLIS")) {
                    millis = data.getLong("EXTRA_KEY_SESSION_DURATION_IN_MILLIS");
                }
                SessionService service = getConfig().getServiceRegistry().getModule(SessionService.class);
                // With no SessionService registered, the call does nothing and the caller still
                // gets null.
                if (service != null) {
                    service.endSession(millis);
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
