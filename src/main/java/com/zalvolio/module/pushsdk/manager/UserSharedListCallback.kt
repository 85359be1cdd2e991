package com.zalvolio.module.pushsdk.manager

import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.beldevo.cloudnetsdk.rpyBean.BasicRpy
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy
import com.zalvolio.module.pushsdk.manager.request.resumeSafe
import com.zalvolio.module.pushsdk.manager.request.QueryUserSharedResult
import kotlinx.coroutines.CancellableContinuation
import logging2.AppLogger

/**
 * Adapts the SDK callback for a shared-user list query to a waiting coroutine and resumes it
 * through resumeSafe. On success it hands over the reply as received, even when that reply is
 * null. On failure it builds a reply whose basic holds the error code and message, resumes the
 * coroutine with it, then logs the error.
 */
class UserSharedListCallback(private val resultCoroutine: CancellableContinuation<ResponseResultRpy<List<QueryUserSharedResult>>?>) : FenveNiaSDK.FenveNiaReqCallBack<ResponseResultRpy<List<QueryUserSharedResult>>> {

  override fun onFailed(errCode: Int, errMsg: String?) {
    val basic = BasicRpy()
    basic.code = errCode
    basic.msg = errMsg
    val rpy = ResponseResultRpy<List<QueryUserSharedResult>>()
    rpy.basic = basic
    with(resultCoroutine) { resumeSafe(rpy) }
    AppLogger.logError("netRequest", "errCode:$errCode, errMsg:$errMsg")
  }

  override fun onSuccess(rpy: ResponseResultRpy<List<QueryUserSharedResult>>?) {
    with(resultCoroutine) { resumeSafe(rpy) }
  }
}
