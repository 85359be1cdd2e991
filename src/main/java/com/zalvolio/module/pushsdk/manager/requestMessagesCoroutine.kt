/*
 * Fetches the message list, decodes it into Push2Info entries and passes them to the caller as
 * PushData together with the status code. The request runs on the IO dispatcher in
 * NetRequester.netScope and is awaited here, so the caller stays suspended until it finishes.
 */
package com.zalvolio.module.pushsdk.manager

import com.google.gson.JsonElement
import com.sdk.common.utils.GsonUtils
import com.zalvolio.module.pushsdk.manager.bean.Push2Info
import com.zalvolio.module.pushsdk.manager.bean.PushData
import com.zalvolio.module.pushsdk.manager.request.NetRequester
import com.zalvolio.module.pushsdk.manager.request.PushMsgListResp
import logging2.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * "requestMessages" 获取消息列表，转换为 PushData 后回调
 */
suspend fun requestMessagesCoroutine(
    params: Map<Any, Any>, url: String, result: (MutableList<PushData>, Int) -> Unit, msgType: Int
) {
    // Only String keys are kept, in their original order; entries with any other key type are
    // dropped before the map is sent as the request body.
    val map = LinkedHashMap<Any, Any>()
    params.forEach {
        if (it.key is String) {
            map[it.key] = it.value
        }
    }
    val response = NetRequester.netScope.async(Dispatchers.IO) {
        requestMessagesWaitResponse(url, map)
    }
    val second = response.await()
    val data: JsonElement? = second.first?.data
    // The data may be an object holding a list field or a bare array. Null or primitive data gives
    // an empty list, and so does an object that decodes to null or has no list.
    val msgInfos: List<Push2Info> = when {
        data == null -> ArrayList()
        data.isJsonObject -> GsonUtils.fromJson(data.toString(), PushMsgListResp::class.java)?.list
            ?: ArrayList()
        data.isJsonArray -> GsonUtils.fromJsonArray(Push2Info::class.java, data.toString())
        else -> ArrayList()
    }
    AppLogger.logInfo("PushMsgManager", "requestMessages data size:${msgInfos.size}, code:${second.second}")
    val list = ArrayList(msgInfos.map { PushData.transFromPush2Info(it, msgType = msgType) })
    // On any failure second.first is null, so result still runs, with an empty list and the code,
    // e.g. -1.
    result(list, second.second)
}
