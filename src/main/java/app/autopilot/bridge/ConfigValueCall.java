/*
 * Answers a synchronous request for one user property of an account, and only when
 * SystemUtils.isDebuggable reports true for the context. The request names an account and a key.
 * The handler finds that account's module locator and takes its UserPropertyStore. It renders all
 * properties to text, reparses them as a JSON object and copies the single value under the key
 * into a result Bundle. Every missing piece along that path ends the call with null instead of a
 * result.
 */
package app.autopilot.bridge;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import app.autopilot2.JsonUtils;
import app.call.CachedProvider;
import app.call.CallHandler;
import app.account.service.ModuleLocator;
import app.account.service.Scope;
import app.account.service.ServiceManager;
import app.userproperty.UserPropertyStore;
import app.autopilot.util.SystemUtils;

public class ConfigValueCall extends CachedProvider<CallHandler> {

    @Override
    public CallHandler create(final Context context, final ServiceManager manager) {
        return new CallHandler(context, manager) {
            @SuppressWarnings("ConstantConditions")
            @Override
            public Bundle handle(final Bundle data) {
                // A null request or a false debuggable check skips everything and falls through to
                // the final null.
                if (SystemUtils.isDebuggable(context) && (data != null)) {
                    String accountId = data.getString("EXTRA_KEY_ACCOUNT_ID");
                    ModuleLocator moduleLocator = getConfig().getService(Scope.forName(accountId));
                    if (moduleLocator == null) {
                        return null;
                    }

                    String key = data.getString("EXTRA_KEY_SP_KEY");
                    UserPropertyStore userPropertyStore = moduleLocator.getModule(UserPropertyStore.class);
                    if (userPropertyStore == null) {
                        return null;
                    }

                    if (!TextUtils.isEmpty(key)) {
                        // Parses the store's string form; if that text does not yield a JSON
                        // object, the null result from parseObject ends the call.
                        JsonObject object = JsonUtils.parseObject(userPropertyStore.getUserProperties().toString());
                        if (object == null) {
                            return null;
                        }

                        JsonElement element = object.get(key);
                        if (element == null) {
                            return null;
                        }

                        JsonPrimitive primitive;
                        try {
                            // Gson throws here for arrays, objects and JSON null, so only scalar
                            // values get past this point.
                            primitive = element.getAsJsonPrimitive();
                        } catch (Exception e) {
                            return null;
                        }

                        Bundle result = new Bundle();
                        // Every type goes under the same extra key, so the caller must read it by
                        // type: a stored 3 arrives as the double 3.0, true as a boolean, text as a
                        // string.
                        if (primitive.isBoolean()) {
                            result.putBoolean("EXTRA_KEY_SP_VALUE", primitive.getAsBoolean());
                        } else if (primitive.isNumber()) {
                            result.putDouble("EXTRA_KEY_SP_VALUE", primitive.getAsNumber().doubleValue());
                        } else if (primitive.isString()) {
                            result.putString("EXTRA_KEY_SP_VALUE", primitive.getAsString());
                        } else {
                            return null;
                        }
                        return result;
                    }
                }
                return null;
            }

            @Override
            public int getVersion() {
                return 0;
            }

            @Override
            public boolean isAsync() {
                // Reports this handler as not asynchronous; it is the only handler among these
                // that does.
                return false;
            }
        };
    }
}
