package com.zalvolio.dialog;

public final class R {
    private R() {
    }

    /**
     * Drawable resource ids for the dialog backgrounds; refer to them by field name.
     */
    public static final class drawable {

        public static int dialog_bg_dialog_input = 2131165398;

        public static int dialog_shape_radius10_color_white = 2131165399;

        private drawable() {
        }
    }

    /**
     * View ids used by the dialog layouts. The Android resource build assigns these numbers, and they
     * can change between builds, so always use the field names.
     */
    public static final class id {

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

        private id() {
        }
    }

    /**
     * Layout resource ids; each dialog layout has a matching _wrapper layout.
     */
    public static final class layout {

        public static int dialog_hint = 2131427406;

        public static int dialog_hint_wrapper = 2131427407;

        public static int dialog_normal_input = 2131427408;

        public static int dialog_normal_input_wrapper = 2131427409;

        public static int dialog_reconfirm = 2131427410;

        public static int dialog_reconfirm_wrapper = 2131427411;

        public static int dialog_single_btn = 2131427412;

        public static int dialog_single_btn_wrapper = 2131427413;

        private layout() {
        }
    }

    /**
     * String resource ids for the cancel and confirm button labels.
     */
    public static final class string {

        public static int basemvvm_ui_cancel = 2131755058;

        public static int basemvvm_ui_sure = 2131755059;

        private string() {
        }
    }
}
