/*
 * Turns the callback-based SDK request for the user-shared list into a suspend call, suspending
 * until the continuation handed to UserSharedListCallback is resumed or the coroutine is
 * cancelled.
 */
package com.zalvolio.module.pushsdk.manager

import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy
import com.zalvolio.module.pushsdk.manager.request.QueryUserSharedResult
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun queryUserSharedNetRequest(
    url: String, reqBean: Any
): ResponseResultRpy<List<QueryUserSharedResult>>? =
    suspendCancellableCoroutine { resultCoroutine ->
        //执行请求
        FenveNiaSDK.getInstance().request(url, reqBean, UserSharedListCallback(resultCoroutine))
    }
