package app.autopilot;

/**
 * 兼容接口类。
 * @deprecated
 */

@Deprecated
public class LegacyAutopilot {

    /**
     * 重置 reporter，立即提交统计数据。
     * @deprecated
     */
    @Deprecated
    public static void reset() {
        // Only flushes pending events; no other reporter state is touched here.
        Autopilot.getInstance().createEventLogger().flush();
    }

}
