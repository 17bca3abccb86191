/*
 * Integer resource IDs of the drawables for the gdpr agree button.
 */
package com.tormerio.appframework;

public final class R$drawable {
    public static final int gdpr_agree_button_normal = 2131165375;
    public static final int gdpr_agree_button_pressed = 2131165376;
    public static final int gdpr_agree_button_selector = 2131165377;
}
