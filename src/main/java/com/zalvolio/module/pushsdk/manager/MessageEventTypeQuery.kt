/*
 * Merges the event-type strings for one message type from two flows: a per-type map flow and a
 * plain list flow. Each pair of emissions is combined into one list with a status code, which goes
 * to an optional callback.
 */
package com.zalvolio.module.pushsdk.manager

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.zip
import logging2.AppLogger

fun combineMessageEventTypes(
    first: Map<Int, Pair<ArrayList<String>, Int>>,
    second: ArrayList<String>,
    msgType: Int,
): Pair<ArrayList<String>, Int> {
    val result = ArrayList<String>()

    val strings = first[msgType]?.first ?: ArrayList<String>()
    result.addAll(strings)
    result.addAll(second)

    // The code is 200 if the map's entry succeeded or the second list has items; otherwise it is
    // the map's code, or 0 when msgType is missing. For example, map code 500 with second = ["a"]
    // gives 200.
    val code = if (first[msgType]?.second == 200 || second.isNotEmpty()){
        200
    } else  first[msgType]?.second ?: 0

    AppLogger.logInfo("PushMsgManager", "queryAllMessageEventType zipAll code: $code")

    return result to code
}

suspend fun collectMessageEventType(
    flowPair: Flow<Map<Int, Pair<ArrayList<String>, Int>>>,
    push1MsgFlow: Flow<ArrayList<String>>,
    msgType: Int,
    result: ((ArrayList<String>, Int) -> Unit)? = null,
) {
    // zip pairs emissions one to one and stops when either flow completes, so any extra items in
    // the longer flow are dropped.
    flowPair.zip(push1MsgFlow, { allMap, push1List ->
        combineMessageEventTypes(
            allMap,
            push1List,
            msgType
        )
    })
        .collect {
            result?.invoke(it.first, it.second)
        }
}
