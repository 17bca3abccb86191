package com.selvivo;

/**
 * Attribute resource ids for this library's custom view attributes; the values must match the
 * generated resource table, so never edit them by hand.
 */
public final class R$attr {
    public static final int aspectRatio = 2130903083;
    public static final int border_color = 2130903105;
    public static final int border_size = 2130903106;
    public static final int click_radius = 2130903165;
    public static final int drawable_height = 2130903227;
    public static final int drawable_width = 2130903228;
    public static final int font_family_changeable = 2130903274;
    public static final int font_size_changeable = 2130903275;
    public static final int font_style = 2130903276;
    public static final int radius = 2130903514;
    public static final int radiusX = 2130903515;
    public static final int radiusY = 2130903516;
    public static final int radius_leftBottom = 2130903517;
    public static final int radius_leftTop = 2130903518;
    public static final int radius_rightBottom = 2130903519;
    public static final int radius_rightTop = 2130903520;
    public static final int shape = 2130903536;
    public static final int super_apps_base = 2130903578;
    public static final int super_apps_ratio = 2130903579;
    public static final int typeface = 2130903668;
    public static final int typefaceFileName = 2130903669;
}
