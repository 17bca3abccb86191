/*
 * Holds the fixed integer identifier of one layout resource, for lookup by name.
 */
package net.vallara.ads.adadapter.BaiducnAdapter;

public final class R$layout {
	public static final int mobads_cutom_notification_layout = 2131427626;
}
