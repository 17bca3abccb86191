package com.selvivo;

/**
 * Each int array lists attribute ids in the order TypedArray reads them; each index constant is
 * that attribute's position in its array, so the two must change together.
 */
public final class R$styleable {
    public static final int ClickEffectLayout_click_radius = 0;
    public static final int[] ClickEffectLayout = {2130903165};
    public static final int FixedRatioLayout_aspectRatio = 0;
    public static final int[] FixedRatioLayout = {2130903083};
    /**
     * Index 0 here is drawable_height, matching MessagesTextView_drawable_height = 0.
     */
    public static final int[] MessagesTextView = {2130903227, 2130903228, 2130903274, 2130903275, 2130903276, 2130903668, 2130903669};
    public static final int MessagesTextView_drawable_height = 0;
    public static final int MessagesTextView_drawable_width = 1;
    public static final int MessagesTextView_font_family_changeable = 2;
    public static final int MessagesTextView_font_size_changeable = 3;
    public static final int MessagesTextView_font_style = 4;
    public static final int MessagesTextView_typeface = 5;
    public static final int MessagesTextView_typefaceFileName = 6;
    public static final int RatioRoundAttr_super_apps_base = 0;
    public static final int RatioRoundAttr_super_apps_ratio = 1;
    public static final int[] RatioRoundAttr = {2130903578, 2130903579};
    public static final int RoundCornerContainer_radiusX = 0;
    public static final int RoundCornerContainer_radiusY = 1;
    public static final int[] RoundCornerContainer = {2130903515, 2130903516};
    public static final int ShapeImageView_border_color = 0;
    public static final int ShapeImageView_border_size = 1;
    public static final int ShapeImageView_radius = 2;
    public static final int ShapeImageView_radius_leftBottom = 3;
    public static final int ShapeImageView_radius_leftTop = 4;
    public static final int ShapeImageView_radius_rightBottom = 5;
    public static final int ShapeImageView_radius_rightTop = 6;
    public static final int ShapeImageView_shape = 7;
    /**
     * Eight entries, indexed 0 to 7 by the ShapeImageView constants below.
     */
    public static final int[] ShapeImageView = {2130903105, 2130903106, 2130903514, 2130903517, 2130903518, 2130903519, 2130903520, 2130903536};
    public static final int TypefacedTextView_drawable_height = 0;
    public static final int TypefacedTextView_drawable_width = 1;
    public static final int TypefacedTextView_font_style = 2;
    public static final int TypefacedTextView_typeface = 3;
    public static final int TypefacedTextView_typefaceFileName = 4;
    public static final int[] TypefacedTextView = {2130903227, 2130903228, 2130903276, 2130903668, 2130903669};
}
