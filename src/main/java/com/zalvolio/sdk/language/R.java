package com.zalvolio.sdk.language;

public final class R {
    private R() {
    }

    public static final class color {
        public static int black = 2131034153;
        public static int purple_200 = 2131035164;
        public static int purple_500 = 2131035165;
        public static int purple_700 = 2131035166;
        public static int teal_200 = 2131035182;
        public static int teal_700 = 2131035183;
        public static int white = 2131035195;

        private color() {
        }
    }

    public static final class dimen {
        public static int fab_margin = 2131100120;

        private dimen() {
        }
    }

    public static final class id {
        public static int player_videoView_borderView = 2131231204;
        public static int player_videoView_ctrlView = 2131231205;
        public static int player_videoView_rectView = 2131231206;
        public static int player_videoView_stateView = 2131231208;
        public static int player_videoView_sufaceview = 2131231209;

        private id() {
        }
    }

    public static final class raw {
        public static int language_code_mapping = 2131689478;

        private raw() {
        }
    }

    public static final class string {
        public static int SLT_bugreport_common_bugreport = 2131755008;
        public static int SLT_bugreport_common_cancel = 2131755009;
        public static int SLT_bugreport_common_save_failed = 2131755010;
        public static int SLT_bugreport_common_save_success = 2131755011;
        public static int SLT_bugreport_common_setting = 2131755012;
        public static int SLT_bugreport_common_skip = 2131755013;
        public static int SLT_bugreport_common_sure = 2131755014;
        public static int SLT_bugreport_hint_album_permission = 2131755015;
        public static int SLT_bugreport_log_analysis = 2131755016;
        public static int SLT_bugreport_log_analysis_mode_step = 2131755017;
        public static int SLT_bugreport_log_crash_remind_detail = 2131755018;
        public static int SLT_bugreport_log_crash_remind_title = 2131755019;
        public static int SLT_bugreport_log_detail_remind = 2131755020;
        public static int SLT_bugreport_log_send_report = 2131755021;
        public static int SLT_bugreport_share_pic = 2131755022;
        public static int SLT_bugreport_upload_fail = 2131755023;
        public static int SLT_bugreport_upload_success = 2131755024;

        private string() {
        }
    }
}
