package app.autopilot;

import android.support.annotation.NonNull;

/**
 * 事件及事件的描述信息
 */

public interface ActionInfo {

    /**
     * 事件类型
     * @return 事件类型
     */
    int getOccasionType();

    /**
     * 事件的数据
     * @return 事件的数据
     */
    double getValue();

    /**
     * 事件标示
     * @return 标示
     */
    @NonNull
    String getActionKey();

}
