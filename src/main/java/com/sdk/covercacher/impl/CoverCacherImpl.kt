/*
 * Returns a cover image path for one device channel through the callback, serving a cached file
 * when it is fresh enough and otherwise asking the device for a new snapshot. A cache hit needs no
 * forceRefresh and a file whose last-modified time is within cacheTimeoutMs. Requests for the same
 * channel are throttled through snapErrorTimeMap, whose key joins devId and channel index. A
 * throttled call gets an empty string. A request that is sent is answered later through
 * ChannelSnapCallback, not by coverFetch itself.
 */
package com.sdk.covercacher.impl

import access.DeviceAccessFactory
import app.command.ChannelPicTaskCmd
import java.io.File
import logging2.AppLogger
import callbacks.ResultCallback

class CoverCacherImpl() {
    internal val diskCache = CachePathUtil()
    var cacheTimeoutMs: Long = 3600000L // 时间戳失效配置（默认1小时）
    /**
     * Maps each devId_channelIndex key to when its last snapshot request was sent. This is the
     * state the 30-second throttle reads.
     */
    internal val snapErrorTimeMap: HashMap<String, Long> = hashMapOf<String, Long>()

    fun coverFetch(devId: String, channelIndex: Int, forceRefresh: Boolean, callback: ResultCallback) {
        // 优先本地缓存判断
        if (!forceRefresh) {
            val cachePath = diskCache.findCachedFilePath(devId, channelIndex.toString()) ?: ""
            if (cachePath.isNotEmpty()) {
                val chlId = channelIndex.toString()
                val timeout = cacheTimeoutMs
                val currentTimeMillis = System.currentTimeMillis()
                val filePath = diskCache.findCachedFilePath(devId, chlId)
                var isTimeout = true
                // File.lastModified returns 0 for a missing file, so its age is huge and it counts
                // as expired. With the 1-hour default, a file written 59 minutes ago is still
                // served.
                if (!filePath.isNullOrEmpty() && currentTimeMillis - File(filePath).lastModified() <= timeout) {
                    isTimeout = false
                }
                AppLogger.logInfo("coverFetch", "path:$cachePath, timeout:$isTimeout")
                if (!isTimeout) {
                    callback(cachePath)
                    return
                }
            }
        }

        // 同一通道30秒内不重复抓图
        val key = buildKey(channelIndex, devId)
        val currentTimeMillis = System.currentTimeMillis()
        val lastSnapTime = snapErrorTimeMap[key] ?: 0L
        // 3*60*60*1000/360 is 30000 ms. A call 20 s after the last request for this channel gets
        // "" at once.
        if (currentTimeMillis - lastSnapTime < 3L * 60 * 60 * 1000 / 360) {
            AppLogger.logInfo("coverFetch", "in snapErrorTimeMap:" + buildKey(channelIndex, devId))
            callback("")
            return
        }

        // 发起抓图请求
        snapErrorTimeMap[key] = System.currentTimeMillis()
        AppLogger.logInfo(
            "CoverCacher",
            "start getChannelSnap:$devId, $channelIndex"
        )

        val access = DeviceAccessFactory.createCameraAccess(devId)
        // Carries this instance, the throttle key and the caller's callback along with the
        // command.
        val resultCallback = ChannelSnapCallback(devId, channelIndex, this, key, callback)
        val cmd = ChannelPicTaskCmd(channelIndex, resultCallback)
        access.cmdController.streamController.sendCmd(access.deviceId, cmd)
    }
    private fun buildKey(channelIndex: Int, devId: String) = "${devId}_${channelIndex}"

    companion object {
        val instance = CoverCacherImpl()
    }
}
