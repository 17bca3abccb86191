/*
 * Applies a batch of string, boolean, double and level user properties to one account's
 * UserPropertyStore, then compares the store's audience property before and after the batch. Only
 * when the audience differs does it send an event code to the account's AccountEventSink, with the
 * code chosen by a refresh flag in the arguments. handle reads the audience, calls
 * applyAllSettings to fill one editor from four nested bundles, and reads the audience again. The
 * call never returns a result bundle.
 */
package app.autopilot.bridge;

import android.content.Context;
import android.os.Bundle;
import app.account.service.ModuleLocator;
import app.account.service.Scope;
import app.account.service.ServiceManager;
import app.autopilot.upgrade.AccountEventSink;
import app.userproperty.UserPropertyStore;
import app.userproperty.audience.AudienceProperty;
import app.call.CallHandler;
import app.call.HandlerProvider;
import app.autopilot.util.AssertionUtils;

/**
 * This handler applies the string, boolean, double and level user properties of an account
 * and notifies the account's {@link AccountEventSink} when the audience property changed.
 */
@SuppressWarnings("unused")
public class ConfigUpdateFactory implements HandlerProvider<CallHandler> {

    @Override
    public CallHandler provide(Context context, final ServiceManager serviceManager) {
        return new CallHandler(context, serviceManager) {

            @Override
            public Bundle handle(Bundle args) {
                if (null == args) return null;

                final String accountId = args.getString("EXTRA_KEY_ACCOUNT_ID");
                // Looks the account up on the serviceManager captured from provide, not through
                // getConfig().
                ModuleLocator moduleLocator = serviceManager.getService(Scope.forName(accountId));
                if (moduleLocator == null) return null;
                // Defaults to false when the key is absent, which selects event 1003 below.
                final boolean isNeedToRefreshConfig = args.getBoolean("EXTRA_KEY_IS_NEED_TO_REFRESH_CONFIG", false);

                UserPropertyStore store = moduleLocator.getModule(UserPropertyStore.class);
                if (store == null) return null;

                // read the audience before applying the new properties.
                final AudienceProperty savedProp = readCurrentSettings(store);

                // The two audience reads must bracket this call; if either read is moved, the
                // change check compares the wrong snapshots.
                applyAllSettings(store, args);

                final AudienceProperty curProp = readCurrentSettings(store);
                // Any difference in the audience triggers an event, and a batch that only touches
                // other properties sends nothing.
                final boolean isChanged = !curProp.equals(savedProp);

                if (isChanged) {
                    final AccountEventSink updateService = moduleLocator.getModule(AccountEventSink.class);
                    if (updateService == null) {
                        // A missing event sink is reported as a bug, and no event is sent.
                        AssertionUtils.reportBug(getContext(), "ConfigUpdateService not exist!");
                    } else {
                        // Example: a refresh flag of true sends 1004, and false or absent sends
                        // 1003.
                        int eventCode = isNeedToRefreshConfig
                                ? 1004
                                : 1003;
                        updateService.dispatchEvent(eventCode);
                    }
                }

                return null;
            }

            // Reads the audience from the store's current user properties; handle calls it once
            // before the batch is applied and once after.
            public final AudienceProperty readCurrentSettings(UserPropertyStore store) {
                return store.getUserProperties().getAudienceProperty();
            }

            @Override
            public boolean isAsync() {
                return true;
            }

            @Override
            public int getVersion() {
                return 1;
            }

            // Each key of the nested "EXTRA_KEY_BOOLEAN_PROPERTIES" bundle becomes a boolean
            // property of that name. A missing nested bundle adds nothing.
            public final void applyBooleanSettings(UserPropertyStore.UserPropertyEditor editor, Bundle bundle) {
                Bundle boolBundle = bundle.getBundle("EXTRA_KEY_BOOLEAN_PROPERTIES");

                if (boolBundle != null && boolBundle.keySet() != null) {
                    for (String key : boolBundle.keySet()) {
                        editor.setBooleanProperty(key, boolBundle.getBoolean(key));
                    }
                }
            }

            // All four groups are staged on one editor in the order string, boolean, double,
            // level, and committed by a single apply().
            public final void applyAllSettings(UserPropertyStore store, Bundle args) {
                UserPropertyStore.UserPropertyEditor editor = store.edit();
                applyStringSettings(editor, args);
                applyBooleanSettings(editor, args);
                applyDoubleSettings(editor, args);
                applyLevelSettings(editor, args);
                editor.apply();
            }

            // Follows the same pattern as the boolean group, for the nested
            // "EXTRA_KEY_DOUBLE_PROPERTIES" bundle and double values.
            public final void applyDoubleSettings(UserPropertyStore.UserPropertyEditor editor, Bundle bundle) {
                Bundle doubleBundle = bundle.getBundle("EXTRA_KEY_DOUBLE_PROPERTIES");

                if (doubleBundle != null && doubleBundle.keySet() != null) {
                    for (String key : doubleBundle.keySet()) {
                        editor.setDoubleProperty(key, doubleBundle.getDouble(key));
                    }
                }
            }

            // Level values are read as ints and set with setIntProperty; a key holding a non-int
            // value reads as 0.
            public final void applyLevelSettings(UserPropertyStore.UserPropertyEditor editor, Bundle bundle) {
                Bundle intBundle = bundle.getBundle("EXTRA_KEY_LEVEL_PROPERTIES");

                if (intBundle != null && intBundle.keySet() != null) {
                    for (String key : intBundle.keySet()) {
                        editor.setIntProperty(key, intBundle.getInt(key));
                    }
                }
            }

            // String values are passed on as read, so a key mapped to null sets a null string.
            public final void applyStringSettings(UserPropertyStore.UserPropertyEditor editor, Bundle bundle) {
                Bundle stringBundle = bundle.getBundle("EXTRA_KEY_STRING_PROPERTIES");

                if (stringBundle != null && stringBundle.keySet() != null) {
                    for (String key : stringBundle.keySet()) {
                        editor.setStringProperty(key, stringBundle.getString(key));
                    }
                }
            }
        };
    }
}
