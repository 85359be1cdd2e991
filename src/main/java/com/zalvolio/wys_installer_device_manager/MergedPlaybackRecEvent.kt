/*
 * Fetches record events for several device/channel requests at once and merges their event types.
 * Each request runs fetchRecordEvents in its own async child, with the same time range and format.
 * Once all of them finish, only successful results contribute: their types become unsigned longs,
 * and duplicates are dropped. The resulting list goes to the callback, and then the entry under
 * uKey is removed from plugin.callbacks.
 */
package com.zalvolio.wys_installer_device_manager

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.common.datadefine.mediautils.bean.PlayBackFilterInfo
import com.beldevo.superlive2.sartuptask.StartupUtils
import app.media.ByteUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import java.util.UUID

// 获取多个设备,多个通道的录像事件
suspend fun CoroutineScope.mergedPlaybackRecEvent(
    plugin: WysInstallerDeviceManagerPlugin,
    uKey: UUID,
    reqeusts: List<PlayBackFilterInfo>,
    callback: (Result<Map<String, Any?>>) -> Unit,
    startTime: Long,
    endTime: Long,
    timeFormat: Long
) {
    val deferreds = reqeusts.map { request ->
        async {
            fetchRecordEvents(
                plugin,
                deviceId = request.deviceId,
                channel = request.channel,
                startTime,
                endTime,
                timeFormat
            )
        }
    }.awaitAll()

    // A failed request adds nothing. errorCode is set to the success code regardless, so if every
    // request fails the result is an empty dataList.
    val results = deferreds.filter { it.first == DeviceErrorCode.ERRCODE_SUCCESS_200.code }
        .flatMap { result ->
            return@flatMap result.second.map {
                ByteUtils().toUnsignedLong(it.type)
            }
        }

    StartupUtils.resumeWithMap(mutableMapOf<String, Any?>().also {
        it["errorCode"] = DeviceErrorCode.ERRCODE_SUCCESS_200.code
        // distinct keeps each type's first occurrence, in request order.
        it["dataList"] = results.distinct()
    }, callback)

    // 移除当前回调
    plugin.callbacks.remove(uKey)
}
