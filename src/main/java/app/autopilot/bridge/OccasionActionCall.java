/*
 * Takes an occasion action sent for an account, records it as an occasion event and then hands it
 * to the account's OccasionActionSource. Each of the two consumers is optional and checked on its
 * own, so a missing EventHandler does not stop the action from being delivered. The handler
 * returns null in every case.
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
import app.occasion.constraint.OccasionActionSource;
import app.autopilot.util.AssertionUtils;
import net.vallara.autopilot.core.OccasionActionImpl;
import net.vallara.autopilot.core.serviceManager.service.isolated.eventLog.AutopilotEvent;

public class OccasionActionCall extends CachedProvider<CallHandler> {

    @Override
    public CallHandler create(final Context context, final ServiceManager manager) {
        return new CallHandler(context, manager) {
            @Override
            public Bundle handle(Bundle data) {
                if (data != null) {
                    // Needed before getParcelable so the Bundle can find OccasionActionImpl when
                    // it unparcels the action extra.
                    data.setClassLoader(OccasionActionImpl.class.getClassLoader());

                    String accountId = data.getString("EXTRA_KEY_ACCOUNT_ID");
                    ModuleLocator moduleLocator = getConfig().getService(Scope.forName(accountId));
                    if (moduleLocator == null) {
                        return null;
                    }

                    OccasionActionImpl action = data.getParcelable("EXTRA_KEY_ACTION");
                    if (action != null) {
                        EventHandler eventHandler = moduleLocator.getModule(EventHandler.class);
                        if (eventHandler != null) {
                            // Logging comes first, so the event is recorded before onAction runs.
                            eventHandler.logEvent(AutopilotEvent.newOccasionEventBuilder(action).build());
                        }
                        OccasionActionSource actionSource = moduleLocator.getModule(OccasionActionSource.class);
                        if (actionSource != null) {
                            actionSource.onAction(action);
                        }
                    } else {
                        // A missing action is reported through AssertionUtils rather than dropped
                        // without notice; an unknown account, by contrast, returns without any
                        // report.
                        AssertionUtils.reportBug(getContext(), "Action should not be null");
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
                return true;
            }
        };
    }
}
