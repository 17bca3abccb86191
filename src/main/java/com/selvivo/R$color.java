/*
 * Color resource identifiers; ClickEffectLayout falls back to default_click_color, and
 * ClickEffectTypefacedTextView uses the two text colors as its pressed and normal defaults.
 */
package com.selvivo;

public final class R$color {
    public static final int default_click_color = 2131034164;
    public static final int default_text_normal_color = 2131034165;
    public static final int default_text_select_color = 2131034166;
    public static final int ripples_ripple_color = 2131034298;
}
