package app.autopilot;

import android.support.annotation.NonNull;

/**
 * 固件接口，可获取特定目标 key 的数据。
 */

public interface ConfigProvider {

    /**
     * 根据 key 返回对应的固件数据接口。
     * @param key 目标 key
     * @return 固件数据接口
     */
    @NonNull
    ConfigReader getConfigReader(@NonNull String key);

}
