/*
 * Fixed integer resource ID for the gdt_file_path XML entry.
 */
package net.vallara.ads.adadapter.GdtAdapter;

public final class R$xml {
    public static final int gdt_file_path = 2131886085;
}
