/*
 * Holds fixed integer identifiers for three drawable resources, so code can refer to them by name.
 */
package net.vallara.ads.adadapter.BaiducnAdapter;

public final class R$drawable {
	public static final int bd_bg_square_round_corner_blue = 2131165298;
	public static final int bd_progress_bar_horizontal_blue = 2131165299;
	public static final int ic_stat_bd_notif_download = 2131165454;
}
