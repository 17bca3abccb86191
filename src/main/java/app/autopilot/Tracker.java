package app.autopilot;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 统计接口。
 */

public interface Tracker {

    /**
     * 提交事件日志
     *
     * @param logName 日志名称
     */
    void logEvent(@NonNull String logName);


    /**
     * 提交一般日志
     *
     * @param logName 日志名称
     * @param value 提交的数据
     */

    void logValue(@NonNull String logName, @Nullable Double value);

    /**
     * 立即提交日志
     */

    void flush();

}
