package time;

import app.outlined.AppHelpers;
import com.sdk.common.datadefine.device.time.DeviceTimeFormat;
import java.time.ZonedDateTime;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A device time range as Dart reads it.
 */
public final class DeviceTimeMaps {
    private DeviceTimeMaps() {
    }

    /** startTime and endTime, each {time: seconds, timeFormat: 0 UTC or 1 device time}. */
    public static Map<String, Object> rangeToMap(DeviceTimeRange range) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("startTime", time(range.getStartTime()));
        map.put("endTime", time(range.getEndTime()));
        return map;
    }

    /** Stops a download task with the code; mode 1 also reports the failure to its listener. */
    public static void stopTask(app.download.BaseDownloadTask task, int code, int mode) {
        task.stop(code, mode == 1);
    }

    /** The range that Dart sends: startTime and endTime, each {time: seconds, timeFormat: 0 UTC or 1 device time}. */
    public static DeviceTimeRange rangeFromMap(Map<String, ?> range) {
        return new DeviceTimeRange(time((Map<?, ?>) range.get("startTime")), time((Map<?, ?>) range.get("endTime")));
    }

    /** Seconds of a device time as local seconds. */
    public static long localSeconds(DeviceTime deviceTime) {
        DeviceTimeFormat currentTime = DeviceTimeFormat.UTC;
        long timeSecond = deviceTime.getTimeSecond();
        // UTC values are moved to local seconds with the current offset, not the offset at
        // that instant. DEV values are returned unchanged.
        return deviceTime.getFormat() == currentTime
                ? timeSecond + ZonedDateTime.now().getOffset().getTotalSeconds()
                : timeSecond;
    }

    private static DeviceTime time(Map<?, ?> time) {
        Number seconds = time == null ? null : (Number) time.get("time");
        Number format = time == null ? null : (Number) time.get("timeFormat");
        return new DeviceTime(seconds == null ? 0L : seconds.longValue(), AppHelpers.toDeviceTimeFormat(format == null ? 0 : format.intValue()));
    }

    private static Map<String, Object> time(DeviceTime time) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("time", time.getTimeSecond());
        map.put("timeFormat", time.getFormat().ordinal());
        return map;
    }
}
