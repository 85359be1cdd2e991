package com.bumptech.glide;

import java.util.LinkedHashMap;
import java.util.Map;
import time.DeviceTime;
import time.DeviceTimeRange;

/**
 * A helper of the app that R8 outlined into this package name: a device time range as Dart reads
 * it.
 */
public final class d_2 {
    private d_2() {
    }

    /** startTime and endTime, each {time: seconds, timeFormat: 0 UTC or 1 device time}. */
    public static Map<String, Object> w(DeviceTimeRange range) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("startTime", time(range.getStartTime()));
        map.put("endTime", time(range.getEndTime()));
        return map;
    }

    /** Stops a download task with the code; mode 1 also reports the failure to its listener. */
    public static void g(app.download.BaseDownloadTask task, int code, int mode) {
        task.stop(code, mode == 1);
    }

    private static Map<String, Object> time(DeviceTime time) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("time", time.getTimeSecond());
        map.put("timeFormat", time.getFormat().ordinal());
        return map;
    }
}
