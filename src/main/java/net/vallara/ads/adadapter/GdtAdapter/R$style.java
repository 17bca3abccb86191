/*
 * Fixed integer resource IDs for three dialog style entries, with values rising by one.
 */
package net.vallara.ads.adadapter.GdtAdapter;

public final class R$style {
    public static final int DialogAnimationRight = 2131755217;
    public static final int DialogAnimationUp = 2131755218;
    public static final int DialogFullScreen = 2131755219;
}
