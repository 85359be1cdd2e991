package com.zalvolio.dialog;

/**
 * Layout resource ids; each dialog layout has a matching _wrapper layout.
 */
public final class R$layout {

    public static int dialog_hint = 2131427406;

    public static int dialog_hint_wrapper = 2131427407;

    public static int dialog_normal_input = 2131427408;

    public static int dialog_normal_input_wrapper = 2131427409;

    public static int dialog_reconfirm = 2131427410;

    public static int dialog_reconfirm_wrapper = 2131427411;

    public static int dialog_single_btn = 2131427412;

    public static int dialog_single_btn_wrapper = 2131427413;

    private R$layout() {
    }
}
