package com.zalvolio.commonui;

/**
 * Mipmap resource ids for icons. The value is an id to pass to an image call, not a bitmap.
 */
public final class R$mipmap {
    public static int commonui_ic_search = 2131558403;
    public static int commonui_ic_search_gray = 2131558404;
    public static int commonui_ic_white_three_point = 2131558405;
    public static int commonui_iv_item_simple_choice = 2131558406;
    public static int commonui_iv_left_arrow = 2131558407;
    public static int commonui_iv_left_arrow_selected = 2131558408;

    private R$mipmap() {
    }
}
