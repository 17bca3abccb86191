/*
 * Lazily builds one handler per provider object using double-checked locking on a volatile field,
 * then returns that same handler on every later provide call.
 */
package app.call;

import android.content.Context;

import app.account.service.ServiceManager;

public abstract class CachedProvider<T extends CallHandler> implements HandlerProvider<T> {

    public volatile T instance;

    @Override
    public final T provide(Context context, ServiceManager config) {
        if (instance != null) return instance;
        synchronized (this) {
            if (instance == null) {
                // Once the handler exists, any context and config passed to later calls are
                // ignored.
                instance = create(context, config);
            }
        }
        return instance;
    }

    public abstract T create(Context context, ServiceManager config);
}
