/*
 * Static int ids of the drawable resources used by the player. They cover channel count circle
 * backgrounds, camera action icons, player control icons and rounded shapes.
 */
package com.sdk.mediacore;

/** drawable 图形常量类，用于存储本工程所有用到的drawable的值*/
public final class R$drawable {
    private R$drawable() {}

    /**
     * Each channel background has a plain id and an _on id that is one higher. A caller can pick
     * between the two by a selected state.
     */
    public static int channeleight_circlebg = 0x7f0700ab;
    public static int channeleight_circlebg_on = 0x7f0700ac;
    public static int channelfour_circlebg = 0x7f0700ad;
    public static int channelfour_circlebg_on = 0x7f0700ae;
    public static int channelnine_circlebg = 0x7f0700af;
    public static int channelnine_circlebg_on = 0x7f0700b0;
    public static int channelone_circlebg = 0x7f0700b1;
    public static int channelone_circlebg_on = 0x7f0700b2;
    public static int channelsix_circlebg = 0x7f0700b3;
    public static int channelsix_circlebg_on = 0x7f0700b4;
    public static int channelsixteen_circlebg = 0x7f0700b5;
    public static int channelsixteen_circlebg_on = 0x7f0700b6;
    public static int channelthirteen_circlebg = 0x7f0700b7;
    public static int channelthirteen_circlebg_on = 0x7f0700b8;
    public static int channeltwo_circlebg = 0x7f0700b9;
    public static int channeltwo_circlebg_on = 0x7f0700ba;
    /**
     * Camera icons come in big and middle pairs for add, pause and refresh, numbered consecutively
     * from 0x7f0700f9 to 0x7f0700fe.
     */
    public static int icon_camera_add_big = 0x7f0700f9;
    public static int icon_camera_add_middle = 0x7f0700fa;
    public static int icon_camera_pause_big = 0x7f0700fb;
    public static int icon_camera_pause_middle = 0x7f0700fc;
    public static int icon_camera_refresh_big = 0x7f0700fd;
    public static int icon_camera_refresh_middle = 0x7f0700fe;
    public static int player_icon_audio_open = 0x7f070159;
    public static int player_icon_record_start = 0x7f07015a;
    public static int player_icon_talk_open = 0x7f07015b;
    public static int player_shape_round = 0x7f07015c;
    public static int player_shape_round_recorder_icon = 0x7f07015d;
    public static int player_shape_round_recorder_timer = 0x7f07015e;
    /**
     * This field is declared last, yet its id, 0x7f070100, sorts before the player_icon ids. Field
     * order here does not follow id order.
     */
    public static int icon_player_cloud = 0x7f070100;
}
