/*
 * Provides, through CachedProvider, a handler that tells the SessionService module the app went to
 * the background, passing a duration read from the request bundle. The handler reports itself as
 * async and version 1, and always returns null.
 */
package app.autopilot.bridge;

import android.content.Context;
import android.os.Bundle;

import app.call.CachedProvider;
import app.call.CallHandler;
import app.account.service.ServiceManager;
import h.a.f.r.s.k.b.session.SessionService;

/**
 * Moves the session service to the background with the duration the caller supplied.
 */
public class EnterBackgroundCall extends CachedProvider<CallHandler> {

    @Override
    public CallHandler create(final Context context, final ServiceManager manager) {
        return new CallHandler(context, manager) {
            @Override
            public Bundle handle(Bundle data) {
                // A missing key or missing data both give a duration of 0 ms.
                long millis = 0;
                if (data != null && data.containsKey("EXTRA_KEY_SESSION_DURATION_IN_MILLIS")) {
                    millis = data.getLong("EXTRA_KEY_SESSION_DURATION_IN_MILLIS");
                }
                // The module is looked up on every call rather than kept, so a module registered
                // later is found.
                SessionService service = getConfig().getServiceRegistry().getModule(SessionService.class);
                // Without the module, the duration is dropped and the caller still gets null.
                if (service != null) {
                    service.onBackground(millis);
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
