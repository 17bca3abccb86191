/*
 * Fixed integer resource IDs for the gdt drawable entries, one constant each, with values rising
 * by one from first to last.
 */
package net.vallara.ads.adadapter.GdtAdapter;

public final class R$drawable {
    /**
     * gdt_choice_ic is the only constant here not prefixed gdt_ic_.
     */
    public static final int gdt_choice_ic = 2131165378;
    public static final int gdt_ic_back = 2131165379;
    public static final int gdt_ic_browse = 2131165380;
    public static final int gdt_ic_download = 2131165381;
    /**
     * Fullscreen entry and exit both appear in the plain set, while the express set has only the
     * entry.
     */
    public static final int gdt_ic_enter_fullscreen = 2131165382;
    public static final int gdt_ic_exit_fullscreen = 2131165383;
    /**
     * The gdt_ic_express_ group has seven constants: back, close, fullscreen, pause, play and two
     * volume states.
     */
    public static final int gdt_ic_express_back_to_port = 2131165384;
    public static final int gdt_ic_express_close = 2131165385;
    public static final int gdt_ic_express_enter_fullscreen = 2131165386;
    public static final int gdt_ic_express_pause = 2131165387;
    public static final int gdt_ic_express_play = 2131165388;
    public static final int gdt_ic_express_volume_off = 2131165389;
    public static final int gdt_ic_express_volume_on = 2131165390;
    /**
     * Three gesture constants: two arrows and a hand.
     */
    public static final int gdt_ic_gesture_arrow_down = 2131165391;
    public static final int gdt_ic_gesture_arrow_right = 2131165392;
    public static final int gdt_ic_gesture_hand = 2131165393;
    /**
     * The gdt_ic_native_ group has four constants: back, download and two volume states.
     */
    public static final int gdt_ic_native_back = 2131165394;
    public static final int gdt_ic_native_download = 2131165395;
    public static final int gdt_ic_native_volume_off = 2131165396;
    public static final int gdt_ic_native_volume_on = 2131165397;
    public static final int gdt_ic_pause = 2131165398;
    public static final int gdt_ic_play = 2131165399;
    public static final int gdt_ic_progress_thumb_normal = 2131165400;
    public static final int gdt_ic_replay = 2131165401;
    public static final int gdt_ic_seekbar_background = 2131165402;
    public static final int gdt_ic_seekbar_progress = 2131165403;
    public static final int gdt_ic_volume_off = 2131165404;
    public static final int gdt_ic_volume_on = 2131165405;
}
