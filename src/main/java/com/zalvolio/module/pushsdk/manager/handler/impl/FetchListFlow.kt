/*
 * Builds one page of stored V1 alarm messages for a query and emits it as a single map from the
 * message type to the list and the status 200. Only the ALARM type reads the DAO; every other type
 * emits an empty list. The steps are to query by epoch and device time ranges, filter in memory by
 * read status, channel and event type, page after the caller's last id, and convert each record to
 * PushData.
 */
package com.zalvolio.module.pushsdk.manager.handler.impl

import com.zalvolio.module.pushsdk.manager.QueryParam
import com.zalvolio.module.pushsdk.manager.bean.MessageType
import com.zalvolio.module.pushsdk.manager.bean.PushData
import com.zalvolio.module.pushsdk.manager.bean.ReqReadStatus
import com.zalvolio.module.pushsdk.manager.utils.MessageUtilKt
import kotlinx.coroutines.flow.FlowCollector
import logging2.AppLogger
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

internal suspend fun FlowCollector<Map<Int, Pair<List<PushData>, Int>>>.emitV1Messages(
    param: QueryParam,
    handler: V1ListHandlerImpl
) {
    if (param.msgType == MessageType.ALARM.type) {
        val chs = param.channels ?: arrayListOf()
        val types = MessageUtilKt.expandCommTypes(param.eventTypes ?: arrayListOf())
        val rdStatus = param.readStatus
        // Device times are the wall-clock seconds of the phone's zone.
        val offset = { t: Long -> ZonedDateTime.ofInstant(Instant.ofEpochSecond(t), ZoneId.systemDefault()).offset.totalSeconds }
        // Adds the zone offset at that instant, for example 1,700,000,000 in UTC+8 becomes
        // 1,700,028,800.
        val sDevTime = (param.beginTime ?: 0L).let { it + offset(it) }
        // Stays null when endTime is absent; the query call then passes -1.
        val eDevTime = param.endTime?.let { it + offset(it) }
        AppLogger.logInfo(
            "V1ListHandlerImpl",
            "fetchV1Message param:$param" +
                    " startDevTime:$sDevTime endDevTime:$eDevTime"
        )
        // When dao is null, result and page are null and an empty list is still emitted.
        val result = handler.dao?.queryAllByParam(param.beginTime ?: 0L, param.endTime ?: -1, sDevTime, eDevTime ?: -1)
        AppLogger.logInfo("V1ListHandlerImpl", "fetchV1Message push1MsgFlow msgType:1 last1Id:${param.lastPush1MsgId} queryAllSize:${result?.size}")
        // Read status matches against the READ ordinal, while a channel entry with an empty
        // chlIndexList accepts every channel of that device sn.
        val page = result?.filter { data ->
            (rdStatus == null || data.isRead == (rdStatus == ReqReadStatus.READ.ordinal))
                    && (chs.isEmpty() || chs.any { it.sn == data.devMD5SN && (it.chlIndexList.isEmpty() || it.chlIndexList.contains(data.channelIndex)) })
                    && (types.isEmpty() || types.firstOrNull { it == data.pushMsgSubType } != null)
        }?.let {
            // Page starts right after the last message the caller already has
            val index = it.indexOfFirst { data -> data.pdId == param.lastPush1MsgId }
            // An id that is missing or not found gives index -1, so the page starts at 0.
            val start = (index + 1).coerceAtLeast(0)
            // With index 4 and the default pageSize of 10, the page is elements 5 to 14, capped at
            // the list size.
            val end = (index + 1) + (param.pageSize ?: 10)
            it.subList(start, end.coerceAtMost(it.size))
        }
        AppLogger.logInfo("V1ListHandlerImpl", "fetchV1Message push1MsgFlow size:${page?.size}")
        val resultPair =
            arrayListOf<PushData>().apply {
                page?.forEach {
                    val data = PushData.transFromPush1Data(it)
                    AppLogger.logInfo("V1ListHandlerImpl", "fetchV1Message push1MsgFlow: $data")
                    add(data)
                }
            }
        // The status is always 200, even when the DAO is absent or nothing matched.
        emit(
            mapOf(
                param.msgType to Pair(
                    first = ArrayList(resultPair),
                    second = 200
                )
            )
        )
    } else {
        emit(
            mapOf(
                param.msgType to Pair(
                    first = arrayListOf<PushData>(),
                    second = 200
                )
            )
        )
    }
}
