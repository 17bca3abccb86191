package app.autopilot.bridge;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import app.account.service.ModuleLocator;
import app.account.service.ServiceManager;
import h.a.f.r.s.k.b.autopilot.AutopilotConfig;
import app.autopilot.upgrade.AccountEventSink;
import app.userproperty.UserPropertyStore;
import app.call.CallHandler;
import app.autopilot.util.Logger;

/**
 * This handler updates the customer user id and the GDPR state.
 *
 * Arguments read, each only when present:
 * <li>"EXTRA_KEY_CUSTOMER_USERID_VALUE": The customer user id.
 * <li>"EXTRA_KEY_GDPR_STATE_VALUE":   The GDPR status (true: agree)
 */
@SuppressWarnings("unused")
public class CustomerAndGdprHandler extends CallHandler {

    /**
     * Constructor a handler base instance.
     *
     * @param context       the context from caller.
     * @param serviceManager the service manager to manage all the user accounts.
     */
    public CustomerAndGdprHandler(Context context, ServiceManager serviceManager) {
        super(context, serviceManager);
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public Bundle handle(Bundle args) {
        if (null == args) return null;

        final ServiceManager accountProvider = getConfig();
        final AutopilotConfig config = accountProvider.getServiceRegistry().getModule(AutopilotConfig.class);
        // Without an AutopilotConfig in the registry, neither the user id nor the GDPR state is
        // touched.
        if (config == null) return null;

        // The two steps are independent; each runs only if its own key is in args.
        syncCustomerUserId(args, config);
        applyGdprState(args, config);

        return null;
    }

    public final void syncCustomerUserId(Bundle args, AutopilotConfig config) {
        if (!args.containsKey("EXTRA_KEY_CUSTOMER_USERID_VALUE")) return;

        final String prevValue = config.getDeviceInfo().getCustomerUserId();

        final String value = args.getString("EXTRA_KEY_CUSTOMER_USERID_VALUE");
        final AutopilotConfig.AutopilotConfigEditor editor = config.edit();
        editor.setCustomerUserId(value);
        editor.apply();

        // Taken from the value before the write; a second non-empty id does not notify again.
        final boolean isFirstTime = TextUtils.isEmpty(prevValue);
        // notify every account only when the id is set for the first time.
        if (isFirstTime && !TextUtils.isEmpty(value)) {
            for (ModuleLocator module :getConfig().getServices()) {
                final AccountEventSink updateService = module.getModule(AccountEventSink.class);
                if (updateService != null) {
                    // Sent to every account that has an AccountEventSink, not only the current
                    // one.
                    updateService.dispatchEvent(1010);
                }
            }
        }
    }

    public final void applyGdprState(@NonNull Bundle args, AutopilotConfig config) {
        if (!args.containsKey("EXTRA_KEY_GDPR_STATE_VALUE")) return;

        boolean status = args.getBoolean("EXTRA_KEY_GDPR_STATE_VALUE");
        Logger.debug("Autopilot-GDPR", "GDPR new status is :" + status);
        int prevGdprState = config.getDeviceInfo().getGdprConsentStatus();
        AutopilotConfig.AutopilotConfigEditor editor = config.edit();
        editor.setGdprConsentStatus(status ? 1 : 2);
        editor.apply();

        // notify the accounts only when the state changes to accepted.
        if (prevGdprState != 1 && status) {
            notifyAccountsOfGdpr();
        }
    }

    public final void notifyAccountsOfGdpr() {
        for (ModuleLocator module : getConfig().getServices()) {
            UserPropertyStore userStore = module.getModule(UserPropertyStore.class);
            if (userStore == null) continue;

            // Only accounts still flagged as new initial users, defaulting to false, get event
            // 1008.
            boolean isNew = userStore.getUserProperties().getNewInitialUser(false);
            if (isNew) {
                AccountEventSink updateService = module.getModule(AccountEventSink.class);
                if (updateService != null) {
                    updateService.dispatchEvent(1008);
                }
            }
        }
    }
}
