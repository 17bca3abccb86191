/*
 * Integer resource IDs of the two gdpr consent layouts.
 */
package com.tormerio.appframework;

public final class R$layout {
    public static final int gdpr_consent_alert = 2131427438;
    public static final int gdpr_consent_read_activity = 2131427439;
}
