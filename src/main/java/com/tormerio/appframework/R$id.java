/*
 * Integer resource IDs for view identifiers, so code refers to these constant names instead of
 * literal numbers.
 */
package com.tormerio.appframework;

public final class R$id {
    public static final int button_continue = 2131230834;
    public static final int button_no = 2131230838;
    public static final int circle = 2131230864;
    public static final int round_rect = 2131231767;
    public static final int tv_message = 2131232150;
    public static final int webView = 2131232191;
}
