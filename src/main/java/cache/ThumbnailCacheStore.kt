package cache

import com.sdk.covercacher.data.ThumbnailCacheBean
import com.sdk.covercacher.impl.LRUCache

/**
 * The thumbnails made or found in this run, by time, device, channel, stream and compression
 * ("time_devId_channel_stream_compress"), the most recent 64 kept; getThumbnail answers from it first.
 */
object ThumbnailCacheStore {
    val cache: MutableMap<String, ThumbnailCacheBean> = java.util.Collections.synchronizedMap(LRUCache(64))

    fun put(bean: ThumbnailCacheBean) {
        cache["${bean.time}_${bean.devId}_${bean.channelIndex}_${bean.streamType}_${bean.isCompress}"] = bean
    }
}
