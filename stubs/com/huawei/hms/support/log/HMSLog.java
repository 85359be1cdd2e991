package com.huawei.hms.support.log;

import android.util.Log;

/**
 * Plain stand-in for the HMS log helper: writes to the Android log.
 */
public final class HMSLog {

    private HMSLog() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
