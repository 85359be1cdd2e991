package com.zalvolio.dialog;

/**
 * View ids used by the dialog layouts. The Android resource build assigns these numbers, and they
 * can change between builds, so always use the field names.
 */
public final class R$id {

    public static int btn_dialog_cancel = 2131230846;

    public static int btn_dialog_commit = 2131230847;

    public static int cl_dialog_normal_input = 2131230875;

    public static int divider = 2131230929;

    public static int et_dialog_input = 2131230960;

    public static int include = 2131231015;

    public static int sv_dialog_tip = 2131231302;

    public static int tv_dialog_hint = 2131231372;

    public static int tv_dialog_tip = 2131231373;

    public static int tv_dialog_title = 2131231374;

    public static int tv_hint_sure = 2131231376;

    public static int view_line = 2131231400;

    public static int view_line_horizontal = 2131231401;

    private R$id() {
    }
}
