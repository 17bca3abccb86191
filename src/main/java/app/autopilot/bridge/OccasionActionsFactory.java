/*
 * Looks up the occasion actions of one account for a trigger key and an occasion type, and returns
 * them copied into a bundle. The handler is built through CachedProvider.create rather than
 * provide.
 */
package app.autopilot.bridge;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

import app.account.service.ModuleLocator;
import app.account.service.Scope;
import app.account.service.ServiceManager;
import app.occasion.constraint.OccasionActionSource;
import app.call.CachedProvider;
import app.call.CallHandler;
import app.autopilot.util.AssertionUtils;

/**
 * This handler returns the occasion actions for a trigger key and occasion type.
 * The actions are put as a parcelable list under "CALL_GET_OCCASION_ACTIONS_TEST_NOW".
 */
@SuppressWarnings("unused")
public class OccasionActionsFactory extends CachedProvider<CallHandler> {

    @Override
    public CallHandler create(Context context, final ServiceManager serviceManager) {
        return new CallHandler(context, serviceManager) {
            @Override
            public Bundle handle(Bundle args) {
                Bundle res = new Bundle();
                // Return values differ by case: null arguments give an empty bundle, an unknown
                // account gives null, a null trigger key gives an empty bundle after a bug report,
                // and a missing action source gives an empty bundle.
                if (null == args) return res;

                final String accountId = args.getString("EXTRA_KEY_ACCOUNT_ID");
                ModuleLocator moduleLocator = serviceManager.getService(Scope.forName(accountId));
                if (moduleLocator == null) return null;

                String triggerKey = args.getString("EXTRA_KEY_TRIGGER_KEY");
                if (triggerKey == null) {
                    AssertionUtils.reportBug(getContext(), "TriggerKey could not be null.");
                    return res;
                }

                // A missing type key reads as 0.
                int type = args.getInt("EXTRA_KEY_OCCASION_TYPE");
                OccasionActionSource source = moduleLocator.getModule(OccasionActionSource.class);
                if (source != null) {
                    // putParcelableArrayList takes an ArrayList, so the actions from the source
                    // are copied into a new one.
                    res.putParcelableArrayList("CALL_GET_OCCASION_ACTIONS_TEST_NOW",
                            new ArrayList<>(source.getActions(triggerKey, type)));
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
