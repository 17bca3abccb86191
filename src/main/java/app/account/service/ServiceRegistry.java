/*
 * A ModuleManager used as the app-wide registry: bindAccount initializes it with itself as the
 * registry argument. ServiceManager.init binds it to the EMPTY scope before reading PrefsStore
 * from it. getModule and getObject return the looked-up entry and report through AssertionUtils
 * when none is registered. isDebugBuild and configure always return true.
 */
package app.account.service;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.autopilot.util.AssertionUtils;

public class ServiceRegistry extends ModuleManager {

    @Override
    public boolean isDebugBuild() {
        return true;
    }

    @Override
    public boolean configure() {
        return true;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public <T extends Module> T getModule(@NonNull Class<T> cls) {
        Module module = lookupModule(cls);
        if (module == null) {
            AssertionUtils.fail(getContext(), cls.getSimpleName() + " not exist!");
        }
        return (T) module;
    }

    public void bindAccount(@NonNull Context context,@NonNull Scope scope) {
        super.init(context, scope, this);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public <T extends CachedComponent> T getObject(@NonNull Class<T> cls) {
        CachedComponent object = lookupObject(cls);
        if (object == null) {
            AssertionUtils.fail(getContext(), cls.getSimpleName() + " not exist!");
        }
        return (T) object;
    }
}
