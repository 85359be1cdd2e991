/*
 * Sends the push cloud main config to the notice config set endpoint and emits the outcome into a
 * flow as a pair of response data and a code. The map is turned into a request string, and the SDK
 * callback is wrapped in a suspending call. That call runs on the IO dispatcher in NetRequester's
 * scope under the repository timeout, and its wrapped result is reduced to a pair.
 */
package com.zalvolio.module.pushsdk.manager

import com.zalvolio.module.repository.base.BaseRepository
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.beldevo.cloudnetsdk.rpyBean.BasicRpy
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy
import com.zalvolio.module.pushsdk.manager.bean.toPushCloudMainConfigString
import com.zalvolio.module.pushsdk.manager.request.NetRequester
import com.zalvolio.module.pushsdk.manager.request.resumeSafe
import com.zalvolio.module.repository.response.Error
import com.zalvolio.module.repository.response.Failed
import com.zalvolio.module.repository.response.Success
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.suspendCancellableCoroutine
import logging2.AppLogger

internal suspend fun FlowCollector<Pair<Any?, Int>>.pushCloudMainConfigFlowQuery(
    pushCloudMainConfig: Map<Any, Any>
) {
    val pushCloudMainConfigString = pushCloudMainConfig.toPushCloudMainConfigString()
    AppLogger.logInfo(javaClass.simpleName, "setPushCloudMainConfig map = ${pushCloudMainConfig}")
    AppLogger.logInfo(javaClass.simpleName, "setPushCloudMainConfig req = $pushCloudMainConfigString")

    // The async job belongs to the shared network scope, not to the collector's coroutine, so
    // await below is what ties the two together.
    val rpyRet = NetRequester.netScope.async(Dispatchers.IO) {
        val response = NetRequester.doJNITimeOutRequest(BaseRepository.REQUEST_TIME_OUT) {
            suspendCancellableCoroutine<ResponseResultRpy<Any>> {
                FenveNiaSDK.getInstance().request("/user/notice-config/set", pushCloudMainConfigString, object :
                    FenveNiaSDK.FenveNiaReqCallBack<ResponseResultRpy<Any>> {
                    override fun onFailed(errCode: Int, errMsg: String?) {
                        val code = BasicRpy()
                        code.code = errCode
                        code.msg = errMsg

                        val errorRpy = ResponseResultRpy<Any>()
                        errorRpy.basic = code
                        it.resumeSafe(errorRpy)

                        AppLogger.logError("netRequest", "errCode:$errCode, errMsg:$errMsg")
                    }

                    override fun onSuccess(rpy: ResponseResultRpy<Any>) {
                        it.resumeSafe(rpy)
                    }
                })
            }
        }

        when (response) {
            is Success -> {
                // A response with no basic part is treated like a transport failure and yields -1.
                if (response.data?.basic == null) {
                    null to -1
                } else if (response.data?.basic?.code == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                    // The whole response is kept only when the code matches the success constant.
                    response.data to response.data?.basic?.code!!
                } else {
                    // Any other server code is passed through with null data. For example, 401
                    // gives null to 401, and a null code inside basic gives null to 0.
                    null to (response.data?.basic?.code ?: 0)
                }
            }

            is Failed -> {
                // Failed, Error and any other result type all collapse to null with -1.
                null to -1
            }

            is Error -> {
                null to -1
            }

            else -> {
                null to -1
            }
        }
    }
    val rpyPair = rpyRet.await()
    // Only the response's inner data is emitted, so a successful reply with null data still emits
    // null alongside the success code.
    emit(rpyPair.first?.data to rpyPair.second)
}
