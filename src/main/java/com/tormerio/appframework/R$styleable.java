package com.tormerio.appframework;

/**
 * Each *_name index is a position in its int[] array, e.g. ShadowLayout_sl_dy = 2 selects
 * 2130772476, the sl_dy attribute.
 */
public final class R$styleable {
    public static final int[] AcbAppAdsShapedImageView = { 2130772454, 2130772465 };
    public static final int AcbAppAdsShapedImageView_round_radius = 0;
    public static final int AcbAppAdsShapedImageView_shape_mode = 1;
    public static final int[] ShadowLayout = { 2130772474, 2130772475, 2130772476, 2130772477, 2130772478 };
    public static final int ShadowLayout_sl_cornerRadius = 0;
    public static final int ShadowLayout_sl_dx = 1;
    public static final int ShadowLayout_sl_dy = 2;
    public static final int ShadowLayout_sl_shadowColor = 3;
    public static final int ShadowLayout_sl_shadowRadius = 4;
}
