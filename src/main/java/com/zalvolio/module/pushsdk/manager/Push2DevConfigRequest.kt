/*
 * Wraps the callback-based network SDK request for a device push config set in a suspending call,
 * so the caller waits until the request succeeds or fails. Both outcomes come back as the same
 * response type.
 */
package com.zalvolio.module.pushsdk.manager

import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.beldevo.cloudnetsdk.rpyBean.BasicRpy
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy
import com.zalvolio.module.pushsdk.manager.request.Push2DevConfigSetResp
import com.zalvolio.module.pushsdk.manager.request.resumeSafe
import kotlinx.coroutines.suspendCancellableCoroutine
import logging2.AppLogger

internal suspend fun requestPush2DevConfigSet(url: String, reqBean: Any): ResponseResultRpy<Push2DevConfigSetResp> {
    return suspendCancellableCoroutine {
        FenveNiaSDK.getInstance().request(url, reqBean, object : FenveNiaSDK.FenveNiaReqCallBack<ResponseResultRpy<Push2DevConfigSetResp>> {
            override fun onFailed(errCode: Int, errMsg: String?) {
                // A failure is turned into a response whose basic part carries the SDK error code
                // and message, so callers check basic.code for both outcomes instead of catching
                // an exception.
                val code = BasicRpy()
                code.code = errCode
                code.msg = errMsg

                val errorRpy = ResponseResultRpy<Push2DevConfigSetResp>()
                errorRpy.basic = code
                it.resumeSafe(errorRpy)

                AppLogger.logError("netRequest", "errCode:$errCode, errMsg:$errMsg")
            }

            override fun onSuccess(rpy: ResponseResultRpy<Push2DevConfigSetResp>) {
                it.resumeSafe(rpy)
            }
        })
    }
}
