/*
 * Fixed integer resource IDs for two animation entries, one per constant.
 */
package net.vallara.ads.adadapter.GdtAdapter;

public final class R$anim {
    public static final int slide_right_in = 2130903079;
    public static final int slide_up = 2130903080;
}
