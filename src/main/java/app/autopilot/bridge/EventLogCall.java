/*
 * Forwards one event from a request Bundle to the event handler of the named account and always
 * returns null, so callers get no result back. The account's module locator is looked up first,
 * and the event is unparcelled only after that lookup succeeds.
 */
package app.autopilot.bridge;

import android.content.Context;
import android.os.Bundle;

import app.call.CachedProvider;
import app.call.CallHandler;
import app.account.service.ModuleLocator;
import app.account.service.Scope;
import app.account.service.ServiceManager;
import app.event.dispatch.EventHandler;
import net.vallara.autopilot.core.serviceManager.service.isolated.eventLog.AutopilotEvent;

public class EventLogCall extends CachedProvider<CallHandler> {

    @Override
    public CallHandler create(final Context context, final ServiceManager manager) {
        return new CallHandler(context, manager) {
            @Override
            public Bundle handle(Bundle data) {
                if (data != null) {
                    // Bundle unparcels custom types with this class loader; without it the
                    // AutopilotEvent extra could not be recreated from the parcel.
                    data.setClassLoader(AutopilotEvent.class.getClassLoader());

                    String accountId = data.getString("EXTRA_KEY_ACCOUNT_ID");
                    ModuleLocator moduleLocator = getConfig().getService(Scope.forName(accountId));
                    if (moduleLocator == null) {
                        return null;
                    }

                    AutopilotEvent event = data.getParcelable("EXTRA_KEY_EVENT");
                    if (event == null) {
                        return null;
                    }

                    EventHandler eventHandler = moduleLocator.getModule(EventHandler.class);
                    // An account without an EventHandler drops the event without any report.
                    if (eventHandler != null) {
                        eventHandler.logEvent(event);
                    }
                }

                return null;
            }

            @Override
            public int getVersion() {
                return 1;
            }

            @Override
            public boolean isAsync() {
                // Marked asynchronous, which fits a handler that never returns data.
                return true;
            }
        };
    }
}
