package app.account.service;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * {@link Module}, {@link CachedComponent}的装载容器
 */
public interface ModuleLocator  {

    /**
     * 可能会返回null
     */
    @Nullable <T extends Module> T getModule(@NonNull Class<T> clazz);

    /**
     * 可能会返回null
     */
    @Nullable <T extends CachedComponent> T getObject(@NonNull Class<T> clazz);

    /**
     * 初始化模块化容器
     * @param context 上下文
     * @param scope 模块化容器的scope
     * @param parent 父ModuleLocator
     */
    void init(@NonNull Context context, @NonNull Scope scope, @NonNull ModuleLocator parent);

    /**
     * Releases loaded instances; init may run again afterwards.
     */
    void destroy();
}
