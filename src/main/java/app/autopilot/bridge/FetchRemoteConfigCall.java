/*
 * Runs a one-time step on the first request it handles and ignores the request's contents; a flag
 * kept in PrefsStore guards the step. On that first call it checks the device id from
 * AutopilotConfig. When the id is present, reportConfigErrors sends event 1006 to every account
 * whose user properties set the flag. Unlike the per-account handlers here, it works from the
 * shared service registry rather than from one account's locator.
 */
package app.autopilot.bridge;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.call.CallHandler;
import app.call.HandlerProvider;
import app.account.service.ModuleLocator;
import app.account.service.ServiceManager;
import app.autopilot.upgrade.AccountEventSink;
import app.userproperty.UserPropertyStore;
import h.a.f.r.s.k.b.autopilot.AutopilotConfig;
import h.a.f.r.s.k.b.storage.PrefsStore;
import app.autopilot.util.Logger;

public class FetchRemoteConfigCall implements HandlerProvider<CallHandler> {

    @Override
    public CallHandler provide(final Context context, final ServiceManager manager) {
        return new CallHandler(context, manager) {
            @Override
            public Bundle handle(Bundle data) {
                Logger.debug("Autopilot-Fetch-FRAMEWORK", "CALL_REQUEST_REMOTE_CONFIG_FRAMEWORK GET ");
                ModuleLocator moduleLocator = getConfig().getServiceRegistry();

                PrefsStore prefsStore = moduleLocator.getModule(PrefsStore.class);
                if (prefsStore == null) {
                    return null;
                }
                // Once hasFrameworkGet is true, every later call returns null at once without
                // touching any account.
                if (!prefsStore.hasFrameworkGet()) {
                    AutopilotConfig autopilotConfig = moduleLocator.getModule(AutopilotConfig.class);
                    if (autopilotConfig == null) {
                        return null;
                    }

                    // With an empty or null device id the accounts are not notified, yet the flag
                    // below is still set, so they are not notified on a later call either.
                    if (!TextUtils.isEmpty(autopilotConfig.getDeviceInfo().getDeviceId())) {
                        reportConfigErrors();
                    }

                    PrefsStore.PrefsStoreEditor prefsStoreEditor = prefsStore.edit();
                    prefsStoreEditor.setFrameworkGet();
                    // The flag is written only after the report, so an exception inside
                    // reportConfigErrors leaves it unset and the step runs again on the next call.
                    prefsStoreEditor.apply();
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

            // For every account whose properties report the flag, dispatches event 1006 to its
            // AccountEventSink; accounts without a store or sink are skipped.
            public final void reportConfigErrors() {
                for (ModuleLocator locator : getConfig().getServices()) {
                    UserPropertyStore userPropertyStore = locator.getModule(UserPropertyStore.class);
                    if (userPropertyStore == null) {
                        continue;
                    }
                    if (userPropertyStore.getUserProperties().getFlag(false)) {
                        AccountEventSink accountEventSink = locator.getModule(AccountEventSink.class);
                        if (accountEventSink != null) {
                            accountEventSink.dispatchEvent(1006);
                        }
                    }
                }
            }
        };
    }
}
