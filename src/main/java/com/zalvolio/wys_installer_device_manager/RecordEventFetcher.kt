/*
 * Wraps the device handle's callback-based searchRecLog in a suspending call for one channel. The
 * call returns the reply code and the decoded record events. Null data, a non-success code and a
 * non-positive size all become ERRCODE_FAIL_201 with an empty list, so callers can filter on the
 * success code alone.
 */
package com.zalvolio.wys_installer_device_manager

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.bean.RecordEventLog
import access.DeviceAccessFactory
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

// 获取录像事件 通道[channel]
suspend fun fetchRecordEvents(
    plugin: WysInstallerDeviceManagerPlugin,
    deviceId: String,
    channel: Int,
    startTime: Long,
    endTime: Long,
    timeFormat: Long
): Pair<Int, List<RecordEventLog>> {
    val fetchState = suspendCancellableCoroutine<Pair<Int, List<RecordEventLog>>> { continuation ->
        DeviceAccessFactory.createDeviceHandle(deviceId).searchRecLog(
            channel,
            -1,
            startTime.toInt(),
            endTime.toInt(),
            timeFormat.toInt()
        ) { code, data, size ->
            val result: Pair<Int, List<RecordEventLog>> =
                if (data == null || code != DeviceErrorCode.ERRCODE_SUCCESS_200.code || size <= 0) DeviceErrorCode.ERRCODE_FAIL_201.code to emptyList()
                else code to RecordEventLog.deserializeList(
                    input = data,
                    len = size,
                    timeFormat = timeFormat.toInt()
                )

            // 忽略恢复协程时的异常
            try {
                // resume throws IllegalStateException on a continuation that was already resumed.
                // The catch swallows this, so if searchRecLog calls back more than once, only the
                // first result counts.
                continuation.resume(result)
            } catch (e: Exception) {
            }
        }
    }

    return fetchState
}
