/*
 * Runs the message list request under the repository timeout and reduces the outcome to a pair of
 * reply and code. Only a reply whose basic code equals the 200 success code keeps its body;
 * otherwise the body is null and the second value carries the code or -1.
 */
package com.zalvolio.module.pushsdk.manager

import com.zalvolio.module.repository.base.BaseRepository
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy
import com.zalvolio.module.pushsdk.manager.request.NetRequester
import com.zalvolio.module.pushsdk.manager.request.PushMsgListResp
import com.zalvolio.module.repository.response.Failed
import com.zalvolio.module.repository.response.Success

/**
 * 获取推送消息
 */
internal suspend fun waitInstallerMessageResponse(
    url: String,
    reqBean: Any?
): Pair<ResponseResultRpy<PushMsgListResp>?, Int> {
    val response = NetRequester.doJNITimeOutRequest(BaseRepository.REQUEST_TIME_OUT) {
        requestFenveNia<PushMsgListResp>(url, reqBean)
    }
    return when (response) {
        is Success -> {
            // A Success whose data is not a ResponseResultRpy, or has no basic, gets the same
            // (null, -1) result as a failed request.
            val code = (response.data as? ResponseResultRpy<*>)?.basic?.code
            if (code == null) {
                Pair(
                        null,
                        -1
                )
            } else if (code == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                Pair(
                        response.data as? ResponseResultRpy<PushMsgListResp>,
                        code
                )
            } else {
                // Non-success server codes are passed through, e.g. a reply coded 401 yields
                // (null, 401).
                Pair(
                        null,
                        (response.data as? ResponseResultRpy<*>)?.basic?.code ?: 0
                )
            }
        }
        is Failed, is com.zalvolio.module.repository.response.Error -> {
            // Failed and Error results carry no reply, so -1 marks them apart from any server
            // code.
            Pair(
                    null,
                    -1
            )
        }
        else -> {
            Pair(
                    null,
                    -1
            )
        }
    }
}
