/*
 * Supplies a handler built from a context and config, as CachedProvider does lazily.
 */
package app.call;

import android.content.Context;

import app.account.service.ServiceManager;

public interface HandlerProvider<T extends CallHandler> {


    T provide(Context context, ServiceManager config);
}
