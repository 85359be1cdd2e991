/*
 * Static int ids of the dimension resources for player icons, margins and tip text sizes. Code
 * passes these ids to resource lookups instead of literal sizes.
 */
package com.sdk.mediacore;

/** dimen 尺寸常量类，用于存储本工程所有用到的dimension的值*/
public final class R$dimen {
    private R$dimen() {}

    /**
     * The three icon ids run consecutively from 0x7f0605ac to 0x7f0605ae, and the margin ids
     * continue right after them.
     */
    public static int player_icon_size = 0x7f0605ac;
    public static int player_icon_size_8dp = 0x7f0605ad;
    public static int player_icon_size_small = 0x7f0605ae;
    /**
     * Margin fields are declared in alphabetical order, not numeric order, and their ids rise by
     * one in that same order. So player_margin_2dp (0x7f0605b3) falls between the 20dp and 30dp
     * entries.
     */
    public static int player_margin_10dp = 0x7f0605af;
    public static int player_margin_15dp = 0x7f0605b0;
    public static int player_margin_16dp = 0x7f0605b1;
    public static int player_margin_20dp = 0x7f0605b2;
    public static int player_margin_2dp = 0x7f0605b3;
    public static int player_margin_30dp = 0x7f0605b4;
    public static int player_margin_3dp = 0x7f0605b5;
    public static int player_margin_40dp = 0x7f0605b6;
    public static int player_margin_45dp = 0x7f0605b7;
    public static int player_margin_48dp = 0x7f0605b8;
    public static int player_margin_4dp = 0x7f0605b9;
    public static int player_margin_5dp = 0x7f0605ba;
    public static int player_margin_6dp = 0x7f0605bb;
    public static int player_margin_8dp = 0x7f0605bc;
    /**
     * The tip size ids form their own consecutive run, 0x7f0605c4 through 0x7f0605cc, again in
     * alphabetical name order.
     */
    public static int player_tips_size_10 = 0x7f0605c4;
    public static int player_tips_size_12 = 0x7f0605c5;
    public static int player_tips_size_14 = 0x7f0605c6;
    public static int player_tips_size_16 = 0x7f0605c7;
    public static int player_tips_size_20 = 0x7f0605c8;
    public static int player_tips_size_4 = 0x7f0605c9;
    public static int player_tips_size_5 = 0x7f0605ca;
    public static int player_tips_size_6 = 0x7f0605cb;
    public static int player_tips_size_8 = 0x7f0605cc;
}
