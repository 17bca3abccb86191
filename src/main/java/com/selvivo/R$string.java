/*
 * String resource identifiers: two sets of font names, one custom and one roboto, spanning weights
 * from thin to black, plus one message about an unsupported device setting.
 */
package com.selvivo;

public final class R$string {
    public static final int custom_font_black = 2131624022;
    public static final int custom_font_bold = 2131624023;
    public static final int custom_font_light = 2131624024;
    public static final int custom_font_medium = 2131624025;
    public static final int custom_font_regular = 2131624026;
    public static final int custom_font_regular_condensed = 2131624027;
    public static final int custom_font_semibold = 2131624028;
    public static final int custom_font_thin = 2131624029;
    /**
     * The roboto set has six entries against the eight custom ones, with no semibold or
     * regular_condensed name; roboto_condensed is its only condensed entry.
     */
    public static final int roboto_black = 2131624283;
    public static final int roboto_condensed = 2131624284;
    public static final int roboto_light = 2131624285;
    public static final int roboto_medium = 2131624286;
    public static final int roboto_regular = 2131624287;
    public static final int roboto_thin = 2131624288;
    public static final int setting_device_not_support_message = 2131624294;
}
