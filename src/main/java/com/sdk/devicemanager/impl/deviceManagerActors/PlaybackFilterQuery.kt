/*
 * Looks up the record-event types available on a list of device channels and reports them through
 * one callback. Each channel entry gets its own async request: it finds the device manager that
 * knows the device, asks that device's handle for its record log over the given time window, and
 * turns the handle's callback into a suspended result pair. All requests are awaited together.
 * Events from successful pairs are reduced to their type values as unsigned longs. onComplete is
 * then called once with the success code and the distinct types, even if every request failed or
 * the input list is empty.
 */
package com.sdk.devicemanager.impl.deviceManagerActors

import access.DeviceAccessFactory
import app.media.ByteUtils
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.common.datadefine.mediautils.bean.PlayBackFilterInfo
import com.sdk.deviceaccess.bean.RecordEventLog
import com.sdk.devicemanager.intf.BaseDeviceManager
import com.zalvolio.module.pushsdk.manager.request.resumeSafe
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.suspendCancellableCoroutine
import logging2.AppLogger

/**
 * 查找过滤播放
 */
internal
suspend fun CoroutineScope.queryPlaybackFilters(
    channelLists: List<PlayBackFilterInfo>,
    onComplete: (Int, List<Long>) -> Unit,
    deviceManagers: List<BaseDeviceManager>,
    startTime: Int,
    endTime: Int,
    timeZone: Int
) {
    // All async requests start before any is awaited, so the device queries run at the same time
    // inside the receiver scope.
    val requests = channelLists.map { info ->
        val deviceId = info.deviceId
        val channel = info.channel
        async {
            suspendCancellableCoroutine<Pair<Int, List<RecordEventLog>>> {
                val deviceManager =
                    deviceManagers.find {
                        // The first manager that returns a non-null result wins. If several
                        // managers hold the same device, the order of deviceManagers decides which
                        // one is used.
                        it.findByDeviceId(deviceId) != null
                    }
                if (null == deviceManager) {
                    AppLogger.logDebug(
                        javaClass.simpleName,
                        "getPlaybackSearchFilter start request, but deviceManager is null"
                    )
                    // The code here is not the success code, so the filter below drops this entry
                    // instead of failing the whole query.
                    it.resumeSafe(
                        Pair(
                            100003,
                            emptyList()
                        )
                    )
                    // This return only leaves the lambda. The continuation has already been
                    // resumed with the failure pair.
                    return@suspendCancellableCoroutine
                }
                AppLogger.logDebug(
                    javaClass.simpleName,
                    "getPlaybackSearchFilter start request, deviceId = $deviceId, channel = $channel"
                )
                DeviceAccessFactory.createDeviceHandle(deviceId)
                    .searchRecLog(
                        channel,
                        -1,
                        startTime,
                        endTime,
                        timeZone,
                        { errorCode, data, dataSize ->
                            AppLogger.logDebug(
                                javaClass.simpleName,
                                "getPlaybackSearchFilter end request, errorCode = $errorCode"
                            )
                            // A null buffer, a non-success code or a size of zero or less all
                            // resume with fail 201 and no events. That result is then filtered out
                            // below.
                            if (data == null || errorCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code || dataSize <= 0) {
                                it.resumeSafe(
                                    Pair(
                                        DeviceErrorCode.ERRCODE_FAIL_201.code,
                                        emptyList()
                                    )
                                )
                                return@searchRecLog
                            }
                            val events = RecordEventLog.deserializeList(data, dataSize, timeZone)
                            it.resumeSafe(
                                Pair(
                                    errorCode, events
                                )
                            )
                        }
                    )
            }
        }
    }
    // Suspends until every channel has resumed. If any deferred throws, awaitAll throws as well
    // and onComplete is never called.
    val results = requests.awaitAll()
    val types = mutableListOf<Long>()
    results.filter { (errorCode, _) ->
        errorCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code
    }.flatMap { (_, events) ->
        events
    }.map {
        // map is used only for its side effect of filling types. Its result list is discarded.
        types.add(ByteUtils().toUnsignedLong(it.type))
    }
    AppLogger.logInfo(
        javaClass.simpleName,
        "getPlaybackSearchFilter end, ${types.distinct()}, REC_TYPE_ALL = ${ByteUtils().toUnsignedLong(-1)}"
    )
    // The success code is sent even when some or all channels failed. distinct keeps the
    // first-occurrence order, so types [3, 1, 3] are reported as [3, 1].
    onComplete.invoke(
        DeviceErrorCode.ERRCODE_SUCCESS_200.code,
        types.distinct(),
    )
}
