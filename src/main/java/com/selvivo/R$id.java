/*
 * Identifier constants, grouped by name into shape kinds (circle, oval, rectangle), font styles
 * (normal, bold, italic, bold_italic) and the width or height choices.
 */
package com.selvivo;

public final class R$id {
    public static final int bold = 2131230803;
    public static final int bold_italic = 2131230804;
    public static final int circle = 2131230864;
    public static final int height = 2131230961;
    public static final int italic = 2131231002;
    public static final int normal = 2131231659;
    public static final int oval = 2131231667;
    public static final int rectangle = 2131231741;
    public static final int width = 2131232202;
}
