package com.zalvolio.commonui;

/**
 * Drawable resource ids, passed to calls such as setImageResource or setBackgroundResource.
 */
public final class R$drawable {
    public static int commonui_button_bar_back_selector = 2131165390;
    public static int commonui_button_more_menu_selector = 2131165391;
    public static int commonui_button_search_selector = 2131165392;

    private R$drawable() {
    }
}
