package app.sdk.autopilot.core.service.module.impl.remoteconfig;

import app.account.service.Module;

/**
 * The app-level timing settings of the SDK config (app_meta): fetch trigger throttles, topic
 * re-fetch intervals and the session end delay, all in seconds.
 */
public abstract class RemoteConfigBase extends Module {

    /** remote_config_trigger_interval_secs.cus_audience */
    public abstract long getCustomAudienceInterval();

    /** remote_config_trigger_interval_secs.connectivity */
    public abstract long getConnectivityStatusInterval();

    /** remote_config_trigger_interval_secs.timer */
    public abstract int getTimerGetInterval();

    /** app_meta.session_end_delay */
    public abstract long getSessionEndDelay();

    /** remote_config_get_interval_secs.rtot_popup */
    public abstract long getRtotPopupIntervalSeconds();

    /** remote_config_get_interval_secs.one_time */
    public abstract long getOneTimeIntervalSeconds();

    /** remote_config_get_interval_secs.objects */
    public abstract long getObjectsIntervalSeconds();

    /** app_meta.is_support_languages */
    public abstract boolean isSupportLanguages();
}
