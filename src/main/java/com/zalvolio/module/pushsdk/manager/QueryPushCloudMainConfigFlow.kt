/*
 * Fetches the user's notification configuration from the cloud and emits it once as a
 * config-and-code pair. The SDK callback is bridged into a suspending call through a cancellable
 * continuation. That call is wrapped in the timeout request and run on the network scope's IO
 * dispatcher, and the caller waits for it before emitting.
 */
package com.zalvolio.module.pushsdk.manager

import com.zalvolio.module.repository.base.BaseRepository
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.beldevo.cloudnetsdk.rpyBean.BasicRpy
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy
import com.zalvolio.module.pushsdk.manager.bean.PushCloudMainConfig
import com.zalvolio.module.pushsdk.manager.request.NetRequester
import com.zalvolio.module.pushsdk.manager.request.QueryPushCloudMainConfig
import com.zalvolio.module.pushsdk.manager.request.resumeSafe
import com.zalvolio.module.repository.response.Success
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.suspendCancellableCoroutine
import logging2.AppLogger

internal suspend fun FlowCollector<Pair<PushCloudMainConfig?, Int?>>.queryPushCloudMainConfigFlow(config: QueryPushCloudMainConfig) {
  val deferred = NetRequester.netScope.async(Dispatchers.IO) {
    val rst = NetRequester.doJNITimeOutRequest(BaseRepository.REQUEST_TIME_OUT) {
      suspendCancellableCoroutine<ResponseResultRpy<PushCloudMainConfig>?> { c ->
        FenveNiaSDK.getInstance().request("/user/notice-config/get", config, object : FenveNiaSDK.FenveNiaReqCallBack<ResponseResultRpy<PushCloudMainConfig>> {

          // A failure is turned into a response carrying errCode and errMsg, so it passes through
          // the same code checks as a server reply.
          override fun onFailed(errCode: Int, errMsg: String?) {
            val basic = BasicRpy()
            basic.code = errCode
            basic.msg = errMsg
            val rpy: ResponseResultRpy<PushCloudMainConfig> = ResponseResultRpy()
            rpy.basic = basic
            c.resumeSafe(rpy)
            AppLogger.logError("netRequest", "errCode:$errCode, errMsg:$errMsg")
          }

          override fun onSuccess(rpy: ResponseResultRpy<PushCloudMainConfig>?) {
            c.resumeSafe(rpy)
          }
        })
      }
    }
    // Non-Success results and replies missing basic map to -1, and any other non-success code is
    // passed on with a null config.
    if (rst !is Success) Pair(null, -1)
    else if (rst.data == null || rst.data?.basic == null) Pair(null, -1)
    else if (rst.data?.basic?.code == DeviceErrorCode.ERRCODE_SUCCESS_200.code) Pair(rst.data, rst.data?.basic?.code)
    else Pair(null, rst.data?.basic?.code ?: 0)
  }
  val result = deferred.await()
  // Unwraps the payload, so the emitted first element is the config rather than the response
  // wrapper.
  emit(Pair(result.first?.data as PushCloudMainConfig?, result.second))
}
