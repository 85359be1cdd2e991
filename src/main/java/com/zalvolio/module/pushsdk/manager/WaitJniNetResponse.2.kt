/*
 * Runs netRequest under a timeout and reduces the outcome to a typed reply plus a code. The reply
 * is returned only when its code is 200. Otherwise the reply is null and the pair carries the
 * server's code, or -1 when there is no code or the request failed or errored.
 */
package com.zalvolio.module.pushsdk.manager

import com.zalvolio.module.repository.base.BaseRepository
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy
import com.zalvolio.module.pushsdk.manager.request.NetRequester
import com.zalvolio.module.repository.response.Error
import com.zalvolio.module.repository.response.Failed
import com.zalvolio.module.repository.response.Success

/**
 *  需要传入time out
 */
suspend fun <T> waitJNINetResponse(
    url: String,
    reqBean: Any?,
    timeOut: Long = BaseRepository.REQUEST_TIME_OUT
): Pair<ResponseResultRpy<T>?, Int> {
    val netRequestRes = NetRequester.doJNITimeOutRequest(timeOut) {
        netRequest(url, reqBean)
    }
    return when (netRequestRes) {
        is Success -> {
            val responseResultRpy = netRequestRes.data as ResponseResultRpy<T>?
            val code = responseResultRpy?.basic?.code
            if (code == null) {
                Pair(null, -1)
            } else if (code == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                Pair(responseResultRpy, code)
            } else {
                // Here code is non-null, so the ?: 0 fallback never applies. For a failure built
                // by NetRequestCallback.onFailed, this is its errCode.
                Pair(null, (netRequestRes.data as ResponseResultRpy<*>?)?.basic?.code ?: 0)
            }
        }

        is Failed -> {
            Pair(null, -1)
        }

        is Error -> {
            Pair(null, -1)
        }

        else -> {
            Pair(null, -1)
        }
    }
}
