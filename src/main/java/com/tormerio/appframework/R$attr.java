/*
 * Integer IDs of the framework's custom view attributes; the same values make up the arrays in
 * R$styleable.
 */
package com.tormerio.appframework;

public final class R$attr {
    public static final int round_radius = 2130772454;
    public static final int shape_mode = 2130772465;
    public static final int sl_cornerRadius = 2130772474;
    public static final int sl_dx = 2130772475;
    public static final int sl_dy = 2130772476;
    public static final int sl_shadowColor = 2130772477;
    public static final int sl_shadowRadius = 2130772478;
}
