/*
 * Holds integer identifiers for custom view attributes as constants, one per attribute name. The
 * R$styleable arrays repeat these same values, so a view reading its attributes through those
 * arrays resolves to these identifiers.
 */
package com.selvivo;

public final class R$attr {
    /**
     * Each value here must equal the matching entry in R$styleable; for example aspectRatio and
     * the sole entry of the FixedRatioLayout array share one number.
     */
    public static final int aspectRatio = 2130772011;
    public static final int border_color = 2130772033;
    public static final int border_size = 2130772034;
    public static final int click_radius = 2130772093;
    public static final int drawable_height = 2130772155;
    public static final int drawable_width = 2130772156;
    public static final int font_family_changeable = 2130772202;
    public static final int font_size_changeable = 2130772203;
    public static final int font_style = 2130772204;
    public static final int radius = 2130772442;
    public static final int radiusX = 2130772443;
    public static final int radiusY = 2130772444;
    public static final int radius_leftBottom = 2130772445;
    public static final int radius_leftTop = 2130772446;
    public static final int radius_rightBottom = 2130772447;
    public static final int radius_rightTop = 2130772448;
    public static final int shape = 2130772464;
    public static final int super_apps_base = 2130772506;
    public static final int super_apps_ratio = 2130772507;
    public static final int typeface = 2130772596;
    public static final int typefaceFileName = 2130772597;
}
