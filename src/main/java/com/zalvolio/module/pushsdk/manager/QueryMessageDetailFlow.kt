/*
 * Fetches the message detail of one device alarm event from the cloud and emits it once as a
 * detail-and-code pair. The SDK callback is bridged into a suspending call, guarded by a timeout
 * and run on the shared network scope's IO dispatcher. The awaited reply is reduced to that pair,
 * and the detail is present only when the reply carries the success code.
 */
package com.zalvolio.module.pushsdk.manager

import com.zalvolio.module.repository.base.BaseRepository
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.beldevo.cloudnetsdk.rpyBean.BasicRpy
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy
import com.zalvolio.module.pushsdk.manager.bean.Push2Info
import com.zalvolio.module.pushsdk.manager.request.NetRequester
import com.zalvolio.module.pushsdk.manager.request.Push2MsgDetailReq
import com.zalvolio.module.pushsdk.manager.request.resumeSafe
import com.zalvolio.module.repository.response.Success
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.suspendCancellableCoroutine
import logging2.AppLogger

internal suspend fun FlowCollector<Pair<Push2Info?, Int?>>.queryMessageDetailFlow(eventId: String?, devSN: String?) {
  // Null identifiers become empty strings, and the request is still sent.
  val req = Push2MsgDetailReq(eventId ?: "", devSN ?: "")
  val deferred = NetRequester.netScope.async(Dispatchers.IO) {
    val rst = NetRequester.doJNITimeOutRequest(BaseRepository.REQUEST_TIME_OUT) {
      suspendCancellableCoroutine<ResponseResultRpy<Push2Info>?> { c ->
        FenveNiaSDK.getInstance().request("/device-alarm/device-event-message/detail", req, object : FenveNiaSDK.FenveNiaReqCallBack<ResponseResultRpy<Push2Info>> {

          override fun onFailed(errCode: Int, errMsg: String?) {
            val basic = BasicRpy()
            basic.code = errCode
            basic.msg = errMsg
            val rpy: ResponseResultRpy<Push2Info> = ResponseResultRpy()
            rpy.basic = basic
            // A failure becomes a synthetic response carrying errCode, so onFailed(500, msg) ends
            // as (null, 500) when 500 is not the success code.
            c.resumeSafe(rpy)
            AppLogger.logError("netRequest", "errCode:$errCode, errMsg:$errMsg")
          }

          override fun onSuccess(rpy: ResponseResultRpy<Push2Info>?) {
            c.resumeSafe(rpy)
          }
        })
      }
    }
    // A non-Success outcome, or a reply without basic, yields code -1.
    if (rst !is Success) Pair(null, -1)
    else if (rst.data == null || rst.data?.basic == null) Pair(null, -1)
    else if (rst.data?.basic?.code == DeviceErrorCode.ERRCODE_SUCCESS_200.code) Pair(rst.data, rst.data?.basic?.code)
    else Pair(null, rst.data?.basic?.code ?: 0)
  }
  val result = deferred.await()
  AppLogger.logInfo("PushMsgManager", "queryMessageDetail code:${result.second}, imgsize:${result.first?.data?.images?.size}")
  // Emitting after await keeps emit inside the collector's own coroutine.
  emit(Pair(result.first?.data as Push2Info?, result.second))
}
