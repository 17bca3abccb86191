/*
 * Base type for the handlers that ProviderRegistry returns. It keeps the context and config given
 * at construction, and each subclass supplies handle, isAsync and getVersion.
 */
package app.call;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import app.account.service.ServiceManager;

public abstract class CallHandler {


    /**
     * Both fields are final, so a handler stays bound to the one context and config it was built
     * with.
     */
    @NonNull
    public final Context context;
    @NonNull
    public final ServiceManager config;

    public CallHandler(@NonNull Context context, @NonNull ServiceManager config) {
        this.context = context;
        this.config = config;
    }

    public abstract Bundle handle(Bundle args);

    public abstract boolean isAsync();

    public abstract int getVersion();

    @NonNull
    public Context getContext() {
        return this.context;
    }

    @NonNull
    public ServiceManager getConfig() {
        return this.config;
    }

}
