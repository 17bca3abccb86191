package com.tormerio.appframework;

/**
 * Each *_name index is a position in its int[] array, e.g. ShadowLayout_sl_dy = 2 selects
 * 2130903548, the sl_dy attribute.
 */
public final class R$styleable {
    public static final int[] AcbAppAdsShapedImageView = { 2130903526, 2130903537 };
    public static final int AcbAppAdsShapedImageView_round_radius = 0;
    public static final int AcbAppAdsShapedImageView_shape_mode = 1;
    public static final int[] ShadowLayout = { 2130903546, 2130903547, 2130903548, 2130903549, 2130903550 };
    public static final int ShadowLayout_sl_cornerRadius = 0;
    public static final int ShadowLayout_sl_dx = 1;
    public static final int ShadowLayout_sl_dy = 2;
    public static final int ShadowLayout_sl_shadowColor = 3;
    public static final int ShadowLayout_sl_shadowRadius = 4;
}
