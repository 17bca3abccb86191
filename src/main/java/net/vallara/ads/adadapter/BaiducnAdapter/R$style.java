/*
 * Holds fixed integer identifiers for three style resources, so code can refer to them by name.
 */
package net.vallara.ads.adadapter.BaiducnAdapter;

public final class R$style {
	public static final int bd_custom_notification_text = 2131755540;
	public static final int bd_custom_notification_title = 2131755541;
	public static final int bd_custom_progress_bar = 2131755542;
}
