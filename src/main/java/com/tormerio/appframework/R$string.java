package com.tormerio.appframework;

/**
 * Generated string ids for the app name and the GDPR alert texts.
 */
public final class R$string {
    public static final int app_name = 2131689527;
    public static final int gdpr_alert_button_agree = 2131689598;
    public static final int gdpr_alert_button_continue = 2131689599;
    public static final int gdpr_alert_button_no = 2131689600;
    public static final int gdpr_alert_button_read = 2131689601;
    public static final int gdpr_alert_content_agree = 2131689602;
    public static final int gdpr_alert_content_continue = 2131689603;
    public static final int gdpr_alert_title = 2131689604;
}
