/*
 * Writes one int user property into the UserPropertyStore of the account given by
 * "EXTRA_KEY_ACCOUNT_ID", storing it through setDoubleProperty. The call never returns a result
 * bundle.
 */
package app.autopilot.bridge;

import android.content.Context;
import android.os.Bundle;
import app.account.service.ModuleLocator;
import app.account.service.Scope;
import app.account.service.ServiceManager;
import app.userproperty.UserPropertyStore;
import app.call.CallHandler;
import app.call.HandlerProvider;

/**
 * This handler sets an int user property of the given account, stored as a double property.
 */
@SuppressWarnings("unused")
public class IntPropertyFactory implements HandlerProvider<CallHandler> {

    @Override
    public CallHandler provide(Context context, final ServiceManager serviceManager) {
        return new CallHandler(context, serviceManager) {

            @Override
            public Bundle handle(Bundle args) {
                // Null arguments, an unmatched account id or a missing store end the call without
                // writing.
                if (null == args) return null;
                final String accountId = args.getString("EXTRA_KEY_ACCOUNT_ID");
                // Uses the serviceManager captured from provide, not getConfig().
                ModuleLocator moduleLocator = serviceManager.getService(Scope.forName(accountId));
                if (moduleLocator == null) return null;

                final String propertyName = args.getString("EXTRA_KEY_PROPERTY_NAME");
                // A missing value key reads as 0, and that 0 is then stored.
                final int propertyValue = args.getInt("EXTRA_KEY_PROPERTY_VALUE");
                UserPropertyStore store = moduleLocator.getModule(UserPropertyStore.class);
                if (store != null) {
                    UserPropertyStore.UserPropertyEditor editor = store.edit();
                    // The int is widened to double, so 7 is stored as 7.0.
                    editor.setDoubleProperty(propertyName, propertyValue);
                    editor.apply();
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
