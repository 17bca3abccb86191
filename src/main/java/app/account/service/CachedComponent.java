/*
 * Holds a per-component LRU cache of up to 500 string-keyed entries, plus the context and scope
 * handed in by initialize. ModuleManager creates subclasses by reflection, calls initialize, and
 * keeps the instance only when onInitialize returns true.
 */
package app.account.service;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

/**
 * 跟Module类似，但是不会主动响应生命周期的回调
 * 主要用于：
 * 高访问性能或者小规模的对象的存取
 *
 */
public abstract class CachedComponent {

    public Context context;
    public Scope scope;
    public LruCache<String, Object> cache = new LruCache<>(500);

    /**
     * 同步获取缓存 内容
     * @param id 缓存对应的key
     * @return 缓存内容
     */
    public @Nullable Object getCached(@NonNull String id) {
        return cache.get(id);
    }

    /**
     * 只能放置那些能被安全的刷掉（再次计算）的缓存
     * @param id 缓存对应的key
     * @param value 缓存的内容
     */
    public void put(@NonNull String id, Object value) {

        // Empty ids and null values are dropped rather than stored, since LruCache rejects null
        // keys and values.
        if (!TextUtils.isEmpty(id) && value != null) {
            cache.put(id, value);
        }
    }

    public void clear() {
        cache.evictAll();
    }


    public void remove(@NonNull String id) {
        cache.remove(id);
    }

    public boolean onInitialize() {
        return true;
    }

    public void clearAll() {
        cache.evictAll();
    }

    @NonNull
    public Scope getScope() {
        return scope;
    }

    /**
     * Fields are set before onInitialize runs, so overrides can already use context and scope.
     */
    public final boolean initialize(@NonNull Context context, @NonNull Scope scope) {
        this.context = context;
        this.scope = scope;
        return onInitialize();
    }
}
