package com.sdk.covercacher.impl

import callbacks.AddDeviceIpCallback
import callbacks.ResultCallback
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import logging2.AppLogger

/**
 * Answer of the channel snapshot command: a picture is saved as the channel's cover and its path
 * handed on, and the channel leaves the 30 s back-off; anything else hands on "".
 */
class ChannelSnapCallback(
    private val devId: String,
    private val channelIndex: Int,
    private val cacher: CoverCacherImpl,
    private val key: String,
    private val callback: ResultCallback
) : AddDeviceIpCallback {
    override fun invoke(code: Any?, data: Any?, length: Any?): Any? {
        var path = ""
        if (code == DeviceErrorCode.ERRCODE_SUCCESS_200.code && data is ByteArray && length is Int && length > 0) {
            path = cacher.diskCache.saveCover(devId, channelIndex.toString(), data, length) ?: ""
        }
        AppLogger.logInfo("CoverCacher", "getChannelSnap:$devId, $channelIndex, code:$code, path:$path")
        if (path.isNotEmpty()) {
            cacher.snapErrorTimeMap.remove(key)
        }
        callback(path)
        return null
    }
}
