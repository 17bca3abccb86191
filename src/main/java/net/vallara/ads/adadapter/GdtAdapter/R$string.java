/*
 * Fixed integer resource ID for the app_name string.
 */
package net.vallara.ads.adadapter.GdtAdapter;

public final class R$string {
    public static final int app_name = 2131623991;
}
