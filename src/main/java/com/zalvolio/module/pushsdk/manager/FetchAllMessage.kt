/*
 * Takes one emission from each of two message flows, merges their lists for msgType into a single
 * page, and stores the two last-message ids from the merge in the caller's Ref holders. Each
 * merged list and its derived code go to an UnreadCollector together with result and both id
 * holders.
 */
package com.zalvolio.module.pushsdk.manager

import com.zalvolio.module.pushsdk.manager.bean.PushData
import com.zalvolio.module.pushsdk.manager.utils.MessageUtilKt
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.zip
import kotlin.jvm.internal.Ref
import logging2.AppLogger

/**
 * @description: 获取所有消息
 */
suspend fun fetchAllMessage(
    push2MsgFlow: Flow<Map<Int, Pair<ArrayList<PushData>, Int>>>,
    push1MsgFlow: Flow<Map<Int, Pair<List<PushData>, Int>>>,
    msgType: Int,
    param: QueryParam,
    lastMsg1Id: Ref.ObjectRef<String?>,
    lastMsg2Id: Ref.ObjectRef<String?>,
    result: (List<PushData>, Int, String?, String?) -> Unit,
) {
    // zip pairs emissions one to one and stops when either flow completes, so the shorter flow
    // decides how many pages are produced.
    push2MsgFlow
        .zip(push1MsgFlow) { push2Map, adnsMap ->
            val adnsMsg = adnsMap[msgType]?.first ?: ArrayList()
            val push2Msg = push2Map[msgType]?.first ?: ArrayList()
            val merge =
                MessageUtilKt.mergeMessages(adnsMsg, push2Msg, param.pageSize ?: 10)
            lastMsg1Id.element = merge.second
            lastMsg2Id.element = merge.third
            // For example, push2 returning 500 while push1 has three items gives 200; both lists
            // empty with push2 at 404 gives 404; msgType missing from push2 with push1 empty gives
            // 0.
            val code =
                if (
                    push2Map[msgType]?.second == 200 || adnsMsg.isNotEmpty()
                ) {
                    200 // merge List 成功
                } else {
                    push2Map[msgType]?.second ?: 0 // 使用 push2 返回的错误码
                }
            AppLogger.logInfo(
                "PushMsgManager",
                "fetchAllMessage zipAll code: $code， " +
                    "lastMsg1Id:" +
                    "${lastMsg1Id.element}, lastMsg2Id: " +
                    "${lastMsg2Id.element}",
            )
            Pair(merge.first, code)
        }
        .collect(
            UnreadCollector(
                result,
                lastMsg2Id,
                lastMsg1Id,
                0,
            ),
        )
}
