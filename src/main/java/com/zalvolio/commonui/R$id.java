package com.zalvolio.commonui;

/**
 * View ids. findViewById with one of them returns null when the current layout holds no such view.
 */
public final class R$id {
    public static int cl_title_bar = 2131230880;
    public static int commonui_lastTouchTimeTag = 2131230889;
    public static int iv_common_title_bar_back = 2131231030;
    public static int iv_common_title_bar_right = 2131231031;
    public static int iv_common_title_bar_right2 = 2131231032;
    public static int ll_common_bar_left = 2131231060;
    public static int ll_common_bar_right = 2131231061;
    public static int statusbarutil_fake_status_bar_view = 2131231295;
    public static int statusbarutil_translucent_view = 2131231296;
    public static int tv_common_title_bar_right = 2131231366;
    public static int tv_common_title_bar_title = 2131231367;

    private R$id() {
    }
}
