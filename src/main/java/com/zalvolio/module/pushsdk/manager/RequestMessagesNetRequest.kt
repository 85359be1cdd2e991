/*
 * Wraps the SDK's callback request for the message list in a suspend function, which suspends
 * until RequestMessagesCallback resumes the continuation with the response.
 */
package com.zalvolio.module.pushsdk.manager

import com.google.gson.JsonElement
import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun requestMessagesNetRequest(
    url: String, reqBean: Any
): ResponseResultRpy<JsonElement>? = suspendCancellableCoroutine { resultCoroutine ->
    //执行请求
    FenveNiaSDK.getInstance().request(url, reqBean, RequestMessagesCallback(resultCoroutine))
}
