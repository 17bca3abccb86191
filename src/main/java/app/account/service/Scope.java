/*
 * Names an isolation area for a ModuleLocator. forName returns the shared EMPTY scope for a null
 * or empty name and otherwise reuses instances through a small LRU cache. Equality and hashing use
 * only the name, so instances with the same name are interchangeable.
 */
package app.account.service;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.LruCache;

/**
 * 一个ModuleLocator区域作用空间
 */
public final class Scope {

    /**
     * Holds at most five named scopes. An evicted name gets a new instance on its next forName
     * call, and that instance still equals the old one.
     */
    public static final LruCache<String, Scope> cache = new LruCache<>(5);
    public static final Scope EMPTY = new Scope("");

    public @NonNull final String name;

    public static Scope forName(@Nullable String name) {
        if (TextUtils.isEmpty(name)) {
            return EMPTY;
        }

        Scope scope = cache.get(name);
        if (scope == null) {
            scope = new Scope(name);
            cache.put(name, scope);
        }

        return scope;
    }

    public Scope(@NonNull String name) {
        this.name = name;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof Scope) {
            Scope other = (Scope)obj;
            return this.name.equals(other.name);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
