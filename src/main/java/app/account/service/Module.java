/*
 * Base class for modules hosted by a ModuleLocator: attach stores the context, scope and locator,
 * then isReady decides whether the manager registers the module. getModule and getObject go
 * through the locator, which is null until attach runs. After a successful attach the manager
 * queues onAsyncInit on a serial background queue, and the manager's destroy calls onDestroy.
 */
package app.account.service;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 模块类
 *
 */
public abstract class Module {
    public Context context;
    public ModuleLocator locator;
    public Scope scope;


    public final @Nullable <T extends Module> T getModule(@NonNull Class<T> clazz) {
        return locator.getModule(clazz);
    }

    public final @Nullable <T extends CachedComponent> T getObject(@NonNull Class<T> clazz) {
        return locator.getObject(clazz);
    }

    /**
     * Fields are set before isReady runs so getModule and getObject work inside it.
     */
    public final boolean attach(@NonNull Context context, @NonNull Scope scope, @NonNull ModuleLocator locator) {
        this.context = context;
        this.locator = locator;
        this.scope = scope;
        return isReady();
    }

    public void onAsyncInit() {

    }

    public void onDestroy() {
    }

    public boolean isReady() { return true;}

    public @NonNull ModuleLocator getLocator() {
        return locator;
    }

    public @NonNull Scope getScope() {
        return scope;
    }
}
