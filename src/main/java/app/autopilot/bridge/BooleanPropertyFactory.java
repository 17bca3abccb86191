/*
 * Writes one boolean user property, named and valued by the call arguments, into the
 * UserPropertyStore of the account given by "EXTRA_KEY_ACCOUNT_ID". The call never returns a
 * result bundle.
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
 * This handler sets a boolean user property of the given account.
 */
@SuppressWarnings("unused")
public class BooleanPropertyFactory implements HandlerProvider<CallHandler> {

    @Override
    public CallHandler provide(Context context, final ServiceManager serviceManager) {
        return new CallHandler(context, serviceManager) {

            @Override
            public Bundle handle(Bundle args) {
                // Null arguments, an account id with no locator, or a missing store each end the
                // call without writing anything.
                if (null == args) return null;

                final String accountId = args.getString("EXTRA_KEY_ACCOUNT_ID");
                final ServiceManager accountProvider = getConfig();
                ModuleLocator moduleLocator = accountProvider.getService(Scope.forName(accountId));
                if (moduleLocator == null) return null;

                final String propertyName = args.getString("EXTRA_KEY_PROPERTY_NAME");
                // A missing value key reads as false, and the name is passed on as read, even if
                // it is null.
                final boolean propertyValue = args.getBoolean("EXTRA_KEY_PROPERTY_VALUE");
                UserPropertyStore store = moduleLocator.getModule(UserPropertyStore.class);
                if (store != null) {
                    // The change is staged on an editor and only takes effect through apply().
                    UserPropertyStore.UserPropertyEditor editor = store.edit();
                    editor.setBooleanProperty(propertyName, propertyValue);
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
