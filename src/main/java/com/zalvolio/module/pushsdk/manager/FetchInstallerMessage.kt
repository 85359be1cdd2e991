/*
 * Builds a page of installer messages by zipping the source flow with a flow that emits a single
 * empty list, so at most one result reaches PushDataListCollector along with result.
 */
package com.zalvolio.module.pushsdk.manager

import com.zalvolio.module.pushsdk.manager.bean.PushData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.zip
import logging2.AppLogger

/**
 * @description: 获取安装商消息
 */
suspend fun fetchInstallerMessage(
    flowPair: Flow<Map<Int, Pair<ArrayList<PushData>, Int>>>,
    msgType: Int,
    result: (ArrayList<PushData>, Int) -> Unit,
) {
    flowPair
        .zip(
            flow {
                emit(arrayListOf<PushData>())
            },
        ) { map, unreadInstaller ->
            val mergeList = ArrayList<PushData>()
            val listAdNs = map[msgType]?.first ?: ArrayList()
            mergeList.addAll(listAdNs)
            mergeList.addAll(unreadInstaller)
            // The zipped list is always empty, so the code is 200 only when the map reports 200
            // for msgType; otherwise it is that code, or 0 when msgType is absent.
            val code =
                if (
                    map[msgType]?.second == 200 || unreadInstaller.isNotEmpty()
                ) {
                    200
                } else {
                    map[msgType]?.second ?: 0
                }
            AppLogger.logInfo(
                "PushMsgManager",
                "fetchInstallerMessage zipAll code: $code",
            )
            Pair(mergeList, code)
        }
        .collect(PushDataListCollector(0, result))
}
