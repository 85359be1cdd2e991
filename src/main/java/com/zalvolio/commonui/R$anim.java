package com.zalvolio.commonui;

/**
 * Animation resource ids, to load through AnimationUtils or a transition call. The field value is
 * an id, not an animation.
 */
public final class R$anim {
    public static int anim_bottom_in = 2130771984;
    public static int anim_bottom_out = 2130771985;
    public static int anim_left_in = 2130771986;
    public static int anim_left_out = 2130771987;
    public static int anim_right_in = 2130771988;
    public static int anim_right_out = 2130771989;
    public static int anim_top_in = 2130771990;
    public static int anim_top_out = 2130771991;
    public static int shake_y_down = 2130772028;
    public static int shake_y_up = 2130772029;

    /**
     * The private constructor keeps this holder of static ids from being instantiated.
     */
    private R$anim() {
    }
}
