package app.autopilot;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * 用于参数设置类。
 */

public interface SdkSettings {

    /**
     * Editor calls return the editor for chaining; changes take effect on apply().
     */
    interface Editor {
        Editor clear();

        Editor setGdprConsent(boolean enabled);

        void apply();
    }

    /**
     * 初始化配置类。
     * @param context Context 上下文对象
     * @param key 词条
     * @return 返回配置对象
     */
    @Deprecated
    SdkSettings init(@NonNull Context context, @NonNull String key);

    /**
     * 创建编辑器。
     * @return 编辑器对象。
     */
    Editor edit();

}
