/*
 * Starts a video thumbnail download from a map of arguments: handle reads the resource id, URL,
 * cache-time flag and request headers, replaces missing or mistyped values with empty strings,
 * false or an empty map, and relays the engine's code and thumbnail to the callback.
 */
package download.thumbnail;

import com.sdk.deviceaccessoperator.download.engin.common.VideoThumbnailDownloadEngine;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

import callbacks.ResultCallback2;
import handler.MapHandler;

public final class VideoThumbnailHandler implements MapHandler {

    @Override
    public void handle(
            Map map,
            ResultCallback2 result
    ) {
        Object videoIdObj = map.get("resourceId");
        String videoId = (videoIdObj instanceof String) ? (String) videoIdObj : null;

        if (videoId == null) {
            videoId = "";
        }

        Object urlObj = map.get("url");
        String url = (urlObj instanceof String) ? (String) urlObj : null;
        if (url == null) {
            url = "";
        }

        Object needUpdateObj = map.get("needUpdateCacheTime");
        Boolean needUpdateBool = (needUpdateObj instanceof Boolean) ? (Boolean) needUpdateObj : null;
        boolean needUpdateCacheTime = needUpdateBool != null ? needUpdateBool : false;

        Object headersObj = map.get("headers");
        // Headers are accepted only as a HashMap; any other Map implementation is dropped and
        // replaced by an empty HashMap.
        HashMap headers = (headersObj instanceof HashMap)
                ? (HashMap) headersObj
                : null;

        if (headers == null) {
            headers = new HashMap<>();
        }

        // The lambda returns Unit.INSTANCE because the engine takes a Kotlin function type.
        VideoThumbnailDownloadEngine.INSTANCE.startDownload(videoId, url, needUpdateCacheTime, headers, (code, thumbnail) -> {
            result.invoke(code, thumbnail);
            return Unit.INSTANCE;
        });
    }

}
