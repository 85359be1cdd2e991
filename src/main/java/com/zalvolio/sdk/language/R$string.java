package com.zalvolio.sdk.language;

public final class R$string {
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

    private R$string() {
    }
}
