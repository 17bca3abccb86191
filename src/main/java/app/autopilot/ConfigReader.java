package app.autopilot;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 固件接口，可获取特定目标 key 的数据。
 */

public interface ConfigReader {

    /**
     * 监听固件更新结果
     */

    interface Listener {

        /**
         * 固件更新完成后调用。
         */
        @MainThread
        void onConfigFetchFinished();

        /**
         * Called on the main thread when a config update fails, the counterpart to onReady.
         */
        @MainThread
        void onReadyToPreloadResource();


    }

    /**
     * 获取目标字符串数据，找不到时返回 {@code defValue}。
     *
     * @param name    目标数据 key
     * @return 字符串数据
     */
    @Nullable
    String getString(@NonNull String name, @Nullable String defValue);

    /**
     * 获取目标数值型数据，找不到时返回 {@code defValue}。
     *
     * @param name    目标数据 key
     * @return 数值型数据
     */
    double getDouble(@NonNull String name, double defValue);

    /**
     * 获取目标布尔型数据，找不到时返回 {@code defValue}。
     *
     * @param name    目标数据 key
     * @return 布尔型数据
     */
    boolean getBoolean(@NonNull String name, boolean defValue);

    /**
     * 获取目标数据中的文件路径
     * @param name 目标数据 key
     * @return 包含文件路径和类型的数据对象
     */
    @Nullable
    FileLocation getFileLocation(@NonNull String name);

    /**
     * 设置固件更新监听器。
     *
     * @param listener 监听器
     */
    void addListener(@Nullable Listener listener);

    /**
     * 拉取固件。
     *
     * @param key 词条名
     */
    void fetch(@NonNull String key);

    /**
     * 返回固件数据状态，如：是否是远程固件。
     *
     * @return {@link ConfigStatus}
     */
    @NonNull
    ConfigStatus getStatus();


}
