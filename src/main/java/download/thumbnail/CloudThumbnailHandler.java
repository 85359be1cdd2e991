/*
 * Turns a map of arguments into a cloud thumbnail download: handle takes a storage id, a device
 * serial, a channel index and a compression flag from the top level, and an event id and time
 * range from a nested event map, defaults anything missing or mistyped, and passes the engine's
 * code and thumbnail straight to the callback.
 */
package download.thumbnail;

import time.DeviceTimeMaps;
import com.sdk.deviceaccessoperator.download.engin.common.CloudThumbnailDownloadEngine;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

import callbacks.ResultCallback2;
import handler.MapHandler;
import time.DeviceTimeRange;

public final class CloudThumbnailHandler implements MapHandler {
    @Override
    public void handle(
            Map map,
            ResultCallback2 result
    ) {
        Object storageIdObj = map.get("storageId");
        String storageId = (storageIdObj instanceof String) ? (String) storageIdObj : null;

        if (storageId == null) {
            storageId = "";
        }

        Object eventObj = map.get("event");
        // The event entry must itself be a Map; otherwise both the event id and the time range
        // fall back to their defaults.
        Map event = (eventObj instanceof Map) ? (Map) eventObj : null;
        Object eventIdObj = event != null ? event.get("eventId") : null;
        String eventId = (eventIdObj instanceof String) ? (String) eventIdObj : null;
        if (eventId == null) {
            eventId = "";
        }

        Object timeRangeObj = event != null ? event.get("timeRange") : null;
        Map timeRangeMap = (timeRangeObj instanceof Map) ? (Map) timeRangeObj : null;
        if (timeRangeMap == null) {
            // An empty map stands in when no time range is given, so DeviceTimeMaps.rangeFromMap
            // is never handed null.
            timeRangeMap = new HashMap<>();
        }

        Object deviceSnObj = map.get("deviceSn");
        String deviceSn = (deviceSnObj instanceof String) ? (String) deviceSnObj : null;
        if (deviceSn == null) {
            deviceSn = "";
        }

        Object chlIndexObj = map.get("chlIndex");
        int chlIndex = chlIndexObj == null ? 0 : (chlIndexObj instanceof Number) ? ((Number) chlIndexObj).intValue() : 0;

        Object isCompressObj = map.get("isCompress");
        Boolean isCompressBool = (isCompressObj instanceof Boolean) ? (Boolean) isCompressObj : null;
        // Only an actual Boolean true enables compression; a string such as "true" leaves it
        // false.
        boolean isCompress = isCompressBool != null ? isCompressBool : false;

        DeviceTimeRange timeRange = DeviceTimeMaps.rangeFromMap(timeRangeMap);
        CloudThumbnailDownloadEngine.INSTANCE.startDownload(deviceSn, chlIndex, storageId, eventId, timeRange, isCompress, true, (code, thumbnail) -> {
            result.invoke(code, thumbnail);
            return Unit.INSTANCE;
        });
    }
}
