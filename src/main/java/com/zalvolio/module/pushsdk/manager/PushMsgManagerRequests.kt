/*
 * Turns the callback-based FenveNiaSDK request into a suspending call, runs it under
 * NetRequester's timeout, and reduces the reply to a (response, code) pair. netRequest resumes
 * with the SDK reply on success. On failure it builds a reply whose basic holds the error code and
 * message, so callers see both paths as one type.
 */
package com.zalvolio.module.pushsdk.manager

import com.zalvolio.module.repository.base.BaseRepository
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.beldevo.cloudnetsdk.rpyBean.BasicRpy
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy
import com.zalvolio.module.pushsdk.manager.request.NetRequester
import com.zalvolio.module.pushsdk.manager.request.resumeSafe
import com.zalvolio.module.repository.response.Success
import kotlinx.coroutines.suspendCancellableCoroutine
import logging2.AppLogger

private suspend inline fun <reified T> netRequest(
    url: String,
    reqBean: Any?,
): ResponseResultRpy<T>? =
    suspendCancellableCoroutine { resultCoroutine ->
        FenveNiaSDK.getInstance().request(
            url,
            reqBean,
            object : FenveNiaSDK.FenveNiaReqCallBack<ResponseResultRpy<T>> {
                override fun onSuccess(rpy: ResponseResultRpy<T>?) {
                    resultCoroutine.resumeSafe(rpy)
                }

                override fun onFailed(errCode: Int, errMsg: String?) {
                    // Wrapping the failure as a reply lets waitJNINetResponse report errCode
                    // instead of -1.
                    resultCoroutine.resumeSafe(
                        ResponseResultRpy<T>().apply {
                            basic = BasicRpy().apply {
                                code = errCode
                                msg = errMsg
                            }
                        }
                    )

                    AppLogger.logError("netRequest","errCode:$errCode, errMsg:$errMsg")
                }
            }
        )
    }

// Returns the response only for code 200; otherwise null with the error code, -1 when there is no usable result.
internal suspend inline fun <reified T> waitJNINetResponse(
    url: String,
    reqBean: Any,
): Pair<ResponseResultRpy<T>?, Int> {
    // Any result other than Success, such as a timeout, falls to the final branch and yields -1.
    val result = NetRequester.doJNITimeOutRequest(BaseRepository.REQUEST_TIME_OUT) {
        netRequest<T>(
            url,
            reqBean
        )
    }

    return if (result is Success) {
        val response = result.data

        val code = response?.basic?.code
        // A reply with no basic or no code, including a null reply from onSuccess, is treated as
        // unusable.
        if (code == null) {
            null to -1
        } else if (code == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            (result.data) to code
        } else {
            // For example, basic.code 401 gives null to 401.
            null to (result.data?.basic?.code ?: 0)
        }
    } else  {
        null to -1
    }
}
