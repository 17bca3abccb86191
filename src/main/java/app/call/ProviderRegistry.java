/*
 * Maps method-name strings to providers, filled by CallHandlers.registerAll when this class is
 * first initialized. obtain finds the provider for a name and asks it for a handler.
 */
package app.call;

import android.content.Context;
import android.support.annotation.NonNull;

import app.account.service.ServiceManager;

import java.util.HashMap;

public class ProviderRegistry {

    public static final HashMap<String, HandlerProvider<?>> providers = new HashMap<>();

    static {
        CallHandlers.registerAll();
    }

    public static CallHandler obtain(Context context, ServiceManager config,
                                     @NonNull String method) {
        HandlerProvider provider = providers.get(method);
        if (provider != null) {
            return provider.provide(context, config);
        }
        // An unknown method name returns null rather than throwing.
        return null;
    }

    public static <T extends CallHandler> void register(String method, HandlerProvider<T> provider) {
        // Registering a second provider under the same name replaces the first.
        ProviderRegistry.providers.put(method, provider);
    }
}
