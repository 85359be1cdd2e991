/*
 * Turns FenveNiaSDK's callback-based request into a suspending call that yields the alarm event
 * response. Both callbacks resume the same continuation with a response object. On success the SDK
 * result is passed through as is and may be null. On failure a new response is built whose basic
 * part carries the error code and message. Callers therefore read failures from that basic part.
 */
package com.zalvolio.module.pushsdk.manager

import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.beldevo.cloudnetsdk.rpyBean.BasicRpy
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy
import com.zalvolio.module.pushsdk.manager.request.DeviceAlarmEvent
import com.zalvolio.module.pushsdk.manager.request.resumeSafe
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import logging2.AppLogger

/**
 * Suspends until FenveNiaSDK calls back. The receiver itself goes to the request alongside url.
 */
internal suspend inline fun Any.waitJNINetResponse(url: String) =
    suspendCancellableCoroutine { con: CancellableContinuation<ResponseResultRpy<List<DeviceAlarmEvent>>?> ->
        FenveNiaSDK.getInstance().request(
            url, this,
            object : FenveNiaSDK.FenveNiaReqCallBack<ResponseResultRpy<List<DeviceAlarmEvent>>> {
                // A null SDK result is passed on unchanged, so the caller can receive null.
                override fun onSuccess(str: ResponseResultRpy<List<DeviceAlarmEvent>>?) {
                    con.resumeSafe(str)
                }

                override fun onFailed(errCode: Int, errMsg: String?) {
                    val basicRpy = BasicRpy().also {
                        it.code = errCode
                        it.msg = errMsg
                    }
                    val rpy = ResponseResultRpy<List<DeviceAlarmEvent>>().also { it.basic = basicRpy }
                    // Resuming comes before logging, so the caller may continue before the error
                    // is written.
                    con.resumeSafe(rpy)
                    AppLogger.logError("netRequest", "errCode:$errCode, errMsg:$errMsg")
                }
            }
        )
    }
