/*
 * Emits alarm sub-types from the local push-1 store as common types. Any other message type emits
 * an empty list.
 */
package com.zalvolio.module.pushsdk.manager

import com.zalvolio.module.pushsdk.manager.bean.MessageType
import com.zalvolio.module.pushsdk.manager.utils.MessageUtilKt
import kotlinx.coroutines.flow.FlowCollector
import logging2.AppLogger
import time.DeviceTime
import time.Clock
import timeutil.DeviceTimeUtil

/**
 * push1: 仅报警有子类型
 */
internal suspend fun FlowCollector<ArrayList<String>>.emitPush1Messages(
    msgType: Int
) {
    when (msgType) {
        MessageType.ALARM.type -> {
            val now = Clock.now()
            val beginTime = now
            val endTime = -1L
            // beginTime and lastMsgTime come from the same now, one raw and one in device seconds.
            val lastMsgTime = DeviceTimeUtil.devSeconds(DeviceTime(now))
            val intervalTime = -1L
            // Records with empty sub-types are dropped. A null DAO leaves res null, so an empty
            // list is emitted.
            val res = PushMsgManager.push1InfoDao?.queryAllByParam(beginTime, endTime, lastMsgTime, intervalTime)
                ?.filter { it.pushMsgSubType.isNotEmpty() }?.map { it.pushMsgSubType }
            AppLogger.logInfo("PushMsgManager", "1.0-queryAllMessageEventType res $res")
            emit(ArrayList(MessageUtilKt.toCommTypes(res ?: arrayListOf())))
        }

        else -> emit(ArrayList())
    }
}
