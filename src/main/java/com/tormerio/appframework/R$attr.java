package com.tormerio.appframework;

/**
 * Generated attribute ids; ShadowLayout and AcbAppAdsShapedImageView refer to these values.
 */
public final class R$attr {
    public static final int round_radius = 2130903526;
    public static final int shape_mode = 2130903537;
    public static final int sl_cornerRadius = 2130903546;
    public static final int sl_dx = 2130903547;
    public static final int sl_dy = 2130903548;
    public static final int sl_shadowColor = 2130903549;
    public static final int sl_shadowRadius = 2130903550;
}
