/*
 * Holds the fixed integer identifier of one XML resource, for lookup by name.
 */
package net.vallara.ads.adadapter.BaiducnAdapter;

public final class R$xml {
	public static final int bd_file_paths = 2131886081;
}
