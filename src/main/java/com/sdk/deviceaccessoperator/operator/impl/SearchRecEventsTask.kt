/*
 * Searches record events on several channels of one device at once and merges the results. Each
 * channel gets its own async RecordEventsFetcher, and all of them are awaited together. The lists
 * from successful channels are combined, sorted with QuerySearchOperatorImpl.requestLimiter and
 * cut to limit, and onComplete receives the overall code and that list.
 */
package com.sdk.deviceaccessoperator.operator.impl

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.bean.RecordEventLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import logging2.AppLogger
import callbacks.ResultCallback2

/**
 * 查询录像事件的任务
 *
 * @property deviceId 设备的id
 * @property recordType 录像的类型
 * @property startTime 开始的时间
 * @property endTime 结束的时间
 * @property timeFormat 时间格式
 */
internal class SearchRecEventsTask(
    private val channels: List<Int>,
    private val limit: Int,
    private val onComplete: ResultCallback2,
    private val deviceId: String,
    private val recordType: Int,
    private val startTime: Int,
    private val endTime: Int,
    private val timeFormat: Int,
) {

    /**
     * 运行任务
     *
     * @param scope 协程作用域
     */
    suspend fun run(scope: CoroutineScope) {
        // 查询录像事件的任务列表
        val deferredTasks = mutableListOf<Deferred<Pair<Int, List<RecordEventLog>?>>>().apply {
            // All channel searches start before any is awaited, so they run concurrently. An empty
            // channel list leaves the code at -1 and gives an empty list.
            channels.forEach { chIndex ->
                add(
                    scope.async {
                        RecordEventsFetcher(
                            deviceId = deviceId,
                            chIndex = chIndex,
                            recordType = recordType,
                            startTime = startTime,
                            endTime = endTime,
                            timeFormat = timeFormat,
                        ).search(this)
                    }
                )
            }
        }

        val allTargetData = mutableListOf<RecordEventLog>()
        val recordIndex = arrayListOf<Pair<Int, List<RecordEventLog>?>>()
        // The code becomes the first success seen, or else the last channel's code. For example,
        // codes 500, 200, 404 fold as -1, 500, 200, 200, while 500, 404 end at 404. If any channel
        // search throws, awaitAll rethrows and onComplete is not reached.
        val errCode = deferredTasks.awaitAll().fold(-1) { statusCode, data ->
            if (statusCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                data.first
            } else {
                statusCode
            }.also {
                // Only successful channels contribute events, whatever the overall code turns out
                // to be.
                if (data.first == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                    recordIndex.add(data)
                }
            }
        }

        recordIndex.forEach {
            allTargetData.addAll(it.second!!)
        }

        val finalData = if (allTargetData.isNotEmpty()) {
            val sortedData = allTargetData.sortedWith(QuerySearchOperatorImpl.requestLimiter)
            // Keeps at most limit events: 25 sorted events with a limit of 10 give 10, and with a
            // limit of 30 give all 25.
            sortedData.subList(0, if (limit > sortedData.size) sortedData.size else limit)
        } else {
            emptyList()
        }
        AppLogger.logInfo(QuerySearchOperatorImpl.TAG, "searchRecEvents end, $errCode, $finalData")
        onComplete.invoke(errCode, finalData)
    }
}

/** Runs a [SearchRecEventsTask] in this scope and hands its events on as a list. */
internal suspend fun CoroutineScope.searchRecEventsTask(
    channels: List<Int>, limit: Int, onComplete: (Int, ArrayList<RecordEventLog>?) -> Any, deviceId: String,
    recordType: Int, startTime: Int, endTime: Int, timeFormat: Int,
) = SearchRecEventsTask(channels, limit, { code, events ->
    onComplete(code as Int, ArrayList(events as List<RecordEventLog>))
}, deviceId, recordType, startTime, endTime, timeFormat).run(this)
