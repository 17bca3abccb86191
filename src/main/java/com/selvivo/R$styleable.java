/*
 * Attribute arrays and index constants for use with obtainStyledAttributes. Each int[] lists
 * attribute identifiers from R$attr for one view, and each Name_attr constant is that attribute's
 * position inside its array, passed to the TypedArray getters.
 */
package com.selvivo;

public final class R$styleable {
    public static final int ClickEffectLayout_click_radius = 0;
    public static final int[] ClickEffectLayout = {2130772093};
    public static final int FixedRatioLayout_aspectRatio = 0;
    public static final int[] FixedRatioLayout = {2130772011};
    /**
     * Entries are in ascending identifier order, and the index constants follow that order; for
     * example font_style is the fifth value, 2130772204, hence index 4.
     */
    public static final int[] MessagesTextView = {2130772155, 2130772156, 2130772202, 2130772203, 2130772204, 2130772596, 2130772597};
    public static final int MessagesTextView_drawable_height = 0;
    public static final int MessagesTextView_drawable_width = 1;
    public static final int MessagesTextView_font_family_changeable = 2;
    public static final int MessagesTextView_font_size_changeable = 3;
    public static final int MessagesTextView_font_style = 4;
    public static final int MessagesTextView_typeface = 5;
    public static final int MessagesTextView_typefaceFileName = 6;
    /**
     * RatioRoundImageView reads these two indices: super_apps_base picks which side drives the
     * ratio, and super_apps_ratio supplies the factor.
     */
    public static final int RatioRoundAttr_super_apps_base = 0;
    public static final int RatioRoundAttr_super_apps_ratio = 1;
    public static final int[] RatioRoundAttr = {2130772506, 2130772507};
    public static final int RoundCornerContainer_radiusX = 0;
    public static final int RoundCornerContainer_radiusY = 1;
    public static final int[] RoundCornerContainer = {2130772443, 2130772444};
    public static final int ShapeImageView_border_color = 0;
    public static final int ShapeImageView_border_size = 1;
    public static final int ShapeImageView_radius = 2;
    public static final int ShapeImageView_radius_leftBottom = 3;
    public static final int ShapeImageView_radius_leftTop = 4;
    public static final int ShapeImageView_radius_rightBottom = 5;
    public static final int ShapeImageView_radius_rightTop = 6;
    public static final int ShapeImageView_shape = 7;
    /**
     * radius sits at index 2, between border_size and the four corner radii, because of its value;
     * inserting an attribute here shifts every later index constant.
     */
    public static final int[] ShapeImageView = {2130772033, 2130772034, 2130772442, 2130772445, 2130772446, 2130772447, 2130772448, 2130772464};
    public static final int TypefacedTextView_drawable_height = 0;
    public static final int TypefacedTextView_drawable_width = 1;
    public static final int TypefacedTextView_font_style = 2;
    public static final int TypefacedTextView_typeface = 3;
    public static final int TypefacedTextView_typefaceFileName = 4;
    /**
     * This array reuses identifiers from MessagesTextView but lacks the two changeable flags, so
     * the same attribute has different indices: font_style is 4 there and 2 here.
     */
    public static final int[] TypefacedTextView = {2130772155, 2130772156, 2130772204, 2130772596, 2130772597};
}
