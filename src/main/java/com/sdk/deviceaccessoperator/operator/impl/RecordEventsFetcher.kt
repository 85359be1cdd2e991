/*
 * Wraps one channel's callback-based record log search as a suspend call. search opens a device
 * handle, starts the search and suspends until RecordEventsCallback resumes it with the error code
 * and the events.
 */
package com.sdk.deviceaccessoperator.operator.impl

import access.DeviceAccessFactory
import com.sdk.deviceaccess.bean.RecordEventLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import logging2.AppLogger

/**
 * 查询录像事件的处理
 *
 * @property deviceId 设备标识
 * @property chIndex 通道索引
 * @property recordType 录制类型
 * @property startTime 开始时间
 * @property endTime 结束时间
 * @property timeFormat 查询的时间格式
 */
internal class RecordEventsFetcher(
    private val deviceId: String,
    private val chIndex: Int,
    private val recordType: Int,
    private val startTime: Int,
    private val endTime: Int,
    private val timeFormat: Int,
) {
    /**
     * 开启搜索
     *
     * @param scope 协程作用域
     * @return 返回搜索结果
     */
    suspend fun search(scope: CoroutineScope): Pair<Int, List<RecordEventLog>?> {
        // The coroutine stays suspended until the callback fires. If the device never calls back,
        // search does not return unless it is cancelled.
        return suspendCancellableCoroutine { continuation ->
            AppLogger.logInfo(
                QuerySearchOperatorImpl.TAG,
                "searchRecEvents start request, deviceId = $deviceId, channel = $chIndex"
            )
            // timeFormat is sent as the time zone and is also reused to decode the reply.
            DeviceAccessFactory.createDeviceHandle(deviceId).searchRecLog(
                ch = chIndex,
                type = recordType,
                start = startTime,
                end = endTime,
                timeZone = timeFormat,
                callback = RecordEventsCallback(
                    scope = scope,
                    timeFormat = timeFormat,
                    continuation = continuation
                )
            )
        }
    }
}
