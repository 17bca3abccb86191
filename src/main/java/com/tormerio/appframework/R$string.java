/*
 * Integer resource IDs of the app name and the gdpr alert strings: the title, the content texts
 * and the agree, continue, no and read button labels.
 */
package com.tormerio.appframework;

public final class R$string {
    public static final int app_name = 2131623991;
    public static final int gdpr_alert_button_agree = 2131624062;
    public static final int gdpr_alert_button_continue = 2131624063;
    public static final int gdpr_alert_button_no = 2131624064;
    public static final int gdpr_alert_button_read = 2131624065;
    public static final int gdpr_alert_content_agree = 2131624066;
    public static final int gdpr_alert_content_continue = 2131624067;
    public static final int gdpr_alert_title = 2131624068;
}
