/*
 * Makes a new handler on every provide call. The handler checks the account id before touching the
 * ServiceManager, passes the id to logout as a Scope, and returns the outcome name in a fresh
 * bundle. The handler reports itself as async and version 0.
 */
package app.autopilot.bridge;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import app.autopilot.AccountProvider;
import app.account.service.Scope;
import app.account.service.ServiceManager;
import app.call.CallHandler;
import app.call.HandlerProvider;

/**
 * This handler calls {@link ServiceManager#logout} for the account id given in "EXTRA_KEY_ACCOUNT_ID"
 * and returns the result name in "EXTRA_KEY_LOGIN_RESULT".
 */
public class LogoutFactory implements HandlerProvider<CallHandler> {
    @Override
    public CallHandler provide(Context context, final ServiceManager serviceManager) {
        return new CallHandler(context, serviceManager) {

            @Override
            public Bundle handle(Bundle args) {
                // A new bundle is made for each call, so separate calls never share a result.
                Bundle res = new Bundle();
                // A null bundle and a missing or empty id both take the INTERNAL_ERROR path below,
                // so callers always get a result key back.
                final String accountId = null != args ? args.getString("EXTRA_KEY_ACCOUNT_ID") : null;
                // This path returns before getConfig or logout is reached.
                if (TextUtils.isEmpty(accountId)) {
                    res.putString("EXTRA_KEY_LOGIN_RESULT", AccountProvider.AccountError.INTERNAL_ERROR.name());
                    return res;
                }

                // An id made only of spaces, such as "  ", passes the empty check and goes to
                // Scope.forName as it is.
                final ServiceManager accountProvider = getConfig();
                // Despite the key name, this stores the result of logout, not login.
                AccountProvider.AccountError logoutResult = accountProvider.logout(Scope.forName(accountId));
                // The key is still written when logout returns null, but its value is then null.
                res.putString("EXTRA_KEY_LOGIN_RESULT", logoutResult != null ? logoutResult.name() : null);
                return res;
            }

            @Override
            public boolean isAsync() {
                return true;
            }

            @Override
            public int getVersion() {
                // Version 0, while the session handlers report version 1.
                return 0;
            }
        };
    }
}
