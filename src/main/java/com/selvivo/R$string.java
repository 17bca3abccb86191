package com.selvivo;

/**
 * String resource ids naming font families and files, plus one device support message.
 */
public final class R$string {
    public static final int custom_font_black = 2131689558;
    public static final int custom_font_bold = 2131689559;
    public static final int custom_font_light = 2131689560;
    public static final int custom_font_medium = 2131689561;
    public static final int custom_font_regular = 2131689562;
    public static final int custom_font_regular_condensed = 2131689563;
    public static final int custom_font_semibold = 2131689564;
    public static final int custom_font_thin = 2131689565;
    public static final int roboto_black = 2131689819;
    public static final int roboto_condensed = 2131689820;
    public static final int roboto_light = 2131689821;
    public static final int roboto_medium = 2131689822;
    public static final int roboto_regular = 2131689823;
    public static final int roboto_thin = 2131689824;
    public static final int setting_device_not_support_message = 2131689830;
}
