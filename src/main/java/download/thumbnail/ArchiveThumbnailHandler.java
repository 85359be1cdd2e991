/*
 * Bridges a map of arguments to the archive thumbnail download engine: handle reads a task id,
 * start and end times, a serial number and a channel index, substitutes defaults for missing or
 * mistyped entries, wraps both times in a device time range and starts the download, passing the
 * engine's code and thumbnail to the supplied callback.
 */
package download.thumbnail;

import com.sdk.common.datadefine.device.time.DeviceTimeFormat;
import com.sdk.deviceaccessoperator.download.engin.common.ArchiveThumbnailDownloadEngine;

import java.util.Map;

import kotlin.Unit;

import kotlin.text.StringsKt;

import callbacks.ResultCallback2;
import handler.MapHandler;
import time.DeviceTime;
import time.DeviceTimeRange;

public final class ArchiveThumbnailHandler implements MapHandler {
    @Override
    public void handle(
            Map map,
            ResultCallback2 result
    ) {
        Object taskIdObj = map.get("taskId");
        // Any value that is not a String, including a missing key, counts as absent and becomes
        // the empty string below.
        String taskId = (taskIdObj instanceof String) ? (String) taskIdObj : null;

        if (taskId == null) {
            taskId = "";
        }

        Object startTimeObj = map.get("startTime");
        String startTimeStr = (startTimeObj instanceof String) ? (String) startTimeObj : null;

        long startTime = 0L;
        if (startTimeStr != null) {
            // Times arrive as decimal strings; one that does not parse, such as "12a", leaves the
            // time at 0 instead of failing.
            Long startTimeLong = StringsKt.toLongOrNull(startTimeStr);
            if (startTimeLong != null) {
                startTime = startTimeLong;
            }
        }

        Object endTimeObj = map.get("endTime");
        String endTimeStr = (endTimeObj instanceof String) ? (String) endTimeObj : null;

        long endTime = 0L;
        if (endTimeStr != null) {
            Long endTimeLong = StringsKt.toLongOrNull(endTimeStr);
            if (endTimeLong != null) {
                endTime = endTimeLong;
            }
        }

        Object snObj = map.get("sn");
        String sn = (snObj instanceof String) ? (String) snObj : null;

        if (sn == null) {
            sn = "";
        }

        Object chlIndexObj = map.get("chlIndex");
        int chlIndex = 0;
        // Any Number type is accepted and truncated by intValue, so 2.9 gives channel 2; other
        // types keep channel 0.
        if (chlIndexObj != null && (chlIndexObj instanceof Number)) {
            chlIndex = ((Number) chlIndexObj).intValue();
        }

        DeviceTimeRange timeRange = new DeviceTimeRange(
                new DeviceTime(startTime, DeviceTimeFormat.DEV),
                new DeviceTime(endTime, DeviceTimeFormat.DEV)
        );

        ArchiveThumbnailDownloadEngine.INSTANCE.startDownload(taskId, timeRange, sn, chlIndex, false, true, (code, thumbnail) -> {
            result.invoke(code, thumbnail);
            return Unit.INSTANCE;
        });
    }
}
