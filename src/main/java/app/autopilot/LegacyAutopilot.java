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
        Autopilot.getInstance().getTracker().flush();
    }

    /**
     * Counts an ad click of the given kind as an autopilot event, for example "InterstitialAds_click".
     * @deprecated
     */
    @Deprecated
    public static void onAdClick(net.vallara.autopilot.core.serviceManager.service.isolated.eventLog.AutopilotEvent.AdType adType, String vendorType) {
        Autopilot.getInstance().getTracker().logEvent(adType.name() + "_click");
    }

}
