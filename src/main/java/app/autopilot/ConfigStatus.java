package app.autopilot;

/**
 * 远程固件状态
 */

public interface ConfigStatus {

    /**
     * 检测是否已获取到 variation。
     *
     * @return 是否已获取到 variation
     */
    boolean hasGotVariation();

    /**
     * 检测是否为远程固件。
     *
     * @return 是否为远程固件
     */
    boolean isRemoteConfig();

}
