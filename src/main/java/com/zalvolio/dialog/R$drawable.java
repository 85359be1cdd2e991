package com.zalvolio.dialog;

/**
 * Drawable resource ids for the dialog backgrounds; refer to them by field name.
 */
public final class R$drawable {

    public static int dialog_bg_dialog_input = 2131165398;

    public static int dialog_shape_radius10_color_white = 2131165399;

    private R$drawable() {
    }
}
