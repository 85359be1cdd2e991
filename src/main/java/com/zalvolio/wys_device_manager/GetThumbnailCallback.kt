/*
 * Repackages a thumbnail cache reply as a map on the main thread and passes it with the callback
 * to StartupUtils.resumeWithMap. The whole map is built inside the posted block, so the bean's
 * fields are read when the main thread runs it, not when the reply arrives.
 */
package com.zalvolio.wys_device_manager

import android.os.Handler
import android.os.Looper
import com.beldevo.superlive2.sartuptask.StartupUtils
import com.sdk.covercacher.data.ThumbnailCacheBean

class GetThumbnailCallback(private val callback: (Result<Any?>) -> Unit) : (Int, ThumbnailCacheBean?) -> Unit {

    override fun invoke(errorCode: Int, bean: ThumbnailCacheBean?): Unit {
        // The result is delivered on the main thread.
        Handler(Looper.getMainLooper()).post {
            val map = LinkedHashMap<String, Any?>()
            map.put("errorCode", errorCode)
            // A null bean sends only errorCode; the bean's deviceTimeFormat field is published
            // under the key "timeFormat".
            if (bean != null) {
                map.put("time", bean.time)
                map.put("devId", bean.devId)
                map.put("channelIndex", bean.channelIndex)
                map.put("streamType", bean.streamType)
                map.put("imagePath", bean.imagePath)
                map.put("deviceTime", bean.deviceTime)
                map.put("relativeTime", bean.relativeTime)
                map.put("timeFormat", bean.deviceTimeFormat)
            }
            StartupUtils.resumeWithMap(map, callback)
        }
    }
}
