package com.zalvolio.commonui;

/**
 * Color resource ids. Resolve them through Resources or ContextCompat.getColor; passing the field
 * itself where a color is expected gives a wrong color.
 */
public final class R$color {
    public static int commonui_bar_blue_bg = 2131034212;
    public static int commonui_black = 2131034213;
    public static int commonui_black_text = 2131034214;
    public static int commonui_button_bg_disable = 2131034215;
    public static int commonui_button_blue_bg_disable = 2131034216;
    public static int commonui_button_blue_bg_pressed = 2131034217;
    public static int commonui_button_blue_bg_unpressed = 2131034218;
    public static int commonui_button_blue_text_disable = 2131034219;
    public static int commonui_button_blue_text_pressed = 2131034220;
    public static int commonui_button_blue_text_unpressed = 2131034221;
    public static int commonui_button_circle_white_text_selector = 2131034222;
    public static int commonui_button_text_white_disable = 2131034223;
    public static int commonui_button_text_white_pressed = 2131034224;
    public static int commonui_color_item_text_light_selected = 2131034225;
    public static int commonui_color_item_text_selected = 2131034226;
    public static int commonui_color_item_text_selected_33 = 2131034227;
    public static int commonui_color_pop_mask = 2131034228;
    public static int commonui_content_black_bg = 2131034229;
    public static int commonui_content_gray_bg = 2131034230;
    public static int commonui_dialog_input_bg_color = 2131034231;
    public static int commonui_dialog_vertical_line_color = 2131034232;
    public static int commonui_divide_line_color = 2131034233;
    public static int commonui_ipc_bg = 2131034234;
    public static int commonui_mark = 2131034235;
    public static int commonui_page_bg_color = 2131034236;
    public static int commonui_rv_item_content_text_color = 2131034237;
    public static int commonui_rv_item_title_text_color = 2131034238;
    public static int commonui_scan_bg = 2131034239;
    public static int commonui_search_bg = 2131034240;
    public static int commonui_text_black = 2131034241;
    public static int commonui_text_black_18 = 2131034242;
    public static int commonui_text_color_black_trans_40 = 2131034243;
    public static int commonui_text_color_black_trans_60 = 2131034244;
    public static int commonui_text_color_black_trans_70 = 2131034245;
    public static int commonui_text_color_black_trans_80 = 2131034246;
    public static int commonui_text_color_black_trans_85 = 2131034247;
    public static int commonui_text_color_black_trans_90 = 2131034248;
    public static int commonui_text_color_trans_90 = 2131034249;
    public static int commonui_text_gray = 2131034250;
    public static int commonui_text_gray_trans_80 = 2131034251;
    public static int commonui_text_hint_color = 2131034252;
    public static int commonui_title_bar_text_black = 2131034253;
    public static int commonui_title_bg = 2131034254;
    public static int commonui_title_text_black = 2131034255;
    public static int commonui_top_divider = 2131034256;
    public static int commonui_week_text_color = 2131034257;
    public static int commonui_white = 2131034258;
    public static int commonui_white_ee = 2131034259;

    private R$color() {
    }
}
