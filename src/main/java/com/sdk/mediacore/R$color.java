/*
 * Static int ids of the color resources used by the player views. The fields are not final, so
 * readers see whatever value is currently assigned.
 */
package com.sdk.mediacore;

/** color 颜色常量类，用于存储本工程所有用到的color的值*/
public final class R$color {
    /**
     * The private constructor stops instantiation; the class only carries static ids.
     */
    private R$color() {
        super();
    }
    public static int playback_play_no_data = 0x7f05040b;
    /** 加载中提示 背景色 */
    public static int player_color_bg_loading = 0x7f05040c;
    /** 透明度60%背景色 */
    public static int player_color_bg_trans60 = 0x7f05040d;
    public static int player_color_err_text = 0x7f05040e;
    public static int player_color_label_text = 0x7f05040f;
    /** 录像态指示颜色 */
    public static int player_color_record_state_icon = 0x7f050410;
    /** 录像计时背景色 */
    public static int player_color_record_timer_bg = 0x7f050411;
    public static int player_color_scale_text = 0x7f050412;
}
