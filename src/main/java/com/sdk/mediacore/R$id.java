/*
 * Static int ids of the views found in the player layouts: buttons, edit fields, guidelines, icon
 * views, video view parts and text labels. Code uses these ids to look up views in an inflated
 * layout.
 */
package com.sdk.mediacore;

/** id 视图ID常量类，用于存储本工程所有用到的资源id的值*/
public final class R$id {
    private R$id() {}

    /**
     * btn_get_select_view is 0x7f080080, so the button ids are not all consecutive.
     */
    public static int btn_change_model = 0x7f08007b;
    public static int btn_change_statues = 0x7f08007c;
    public static int btn_get_select_view = 0x7f080080;

    public static int cl_play_status = 0x7f08009d;
    public static int cl_playback_sync = 0x7f08009e;
 /** 录像时间容器 */
    public static int cl_record_time = 0x7f08009f;
    /**
     * The edit field ids edt_model and edt_status are one apart.
     */
    public static int edt_model = 0x7f0800e4;
    public static int edt_status = 0x7f0800e5;
    /**
     * guideline, guideline1 and guideline2 hold consecutive ids.
     */
    public static int guideline = 0x7f080113;
    public static int guideline1 = 0x7f080114;
    public static int guideline2 = 0x7f080115;
    /**
     * The iv_ ids rise in alphabetical name order, but they skip values.
     */
    public static int iv_add = 0x7f080131;
    public static int iv_audio = 0x7f080133;
    public static int iv_cloud = 0x7f080135;
    public static int iv_pause = 0x7f08013f;
    public static int iv_record = 0x7f080140;
    public static int iv_record_time = 0x7f080141;
    public static int iv_refresh = 0x7f080142;
    public static int iv_talk = 0x7f080144;
    public static int parent_root = 0x7f0801da;
    /**
     * playerVideoViewLayout is 0x7f0801e3. The six player_videoView ids follow it with consecutive
     * values from 0x7f0801e4 to 0x7f0801e9.
     */
    public static int playerVideoViewLayout = 0x7f0801e3;
    public static int player_videoView_borderView = 0x7f0801e4;
    public static int player_videoView_ctrlView = 0x7f0801e5;
    public static int player_videoView_rectView = 0x7f0801e6;
    public static int player_videoView_scaleView = 0x7f0801e7;
    public static int player_videoView_stateView = 0x7f0801e8;
    public static int player_videoView_sufaceview = 0x7f0801e9;

    public static int pv = 0x7f0801f4;
    /**
     * The tv_ label ids rise in alphabetical name order but are not consecutive.
     */
    public static int tv_left_bottom_label = 0x7f080291;
    public static int tv_record_time = 0x7f080297;
    public static int tv_sync_playback_tip = 0x7f08029c;
    public static int tv_tip = 0x7f08029e;
}
