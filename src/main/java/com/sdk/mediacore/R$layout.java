/*
 * Static int ids of the two layout resources, layout_media_video_state and test_layout.
 */
package com.sdk.mediacore;

/** layout 布局常量类，用于存储本工程所有用到的layout的值*/
public final class R$layout {
    private R$layout() {}

    public static int layout_media_video_state = 0x7f0b005b;
    public static int test_layout = 0x7f0b00b2;
}
