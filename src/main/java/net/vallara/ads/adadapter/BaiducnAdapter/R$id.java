/*
 * Holds fixed integer identifiers for eight view IDs, letting code find those views by constant
 * name rather than by raw number.
 */
package net.vallara.ads.adadapter.BaiducnAdapter;

public final class R$id {
	public static final int btn_action = 2131230813;
	public static final int content_layout = 2131230881;
	public static final int content_status = 2131230885;
	public static final int content_text = 2131230886;
	public static final int left_icon = 2131231609;
	public static final int notification_container = 2131231661;
	public static final int notification_title = 2131231664;
	public static final int progress_bar = 2131231714;
}
