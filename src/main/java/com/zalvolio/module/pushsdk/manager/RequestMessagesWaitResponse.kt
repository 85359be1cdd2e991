/*
 * Runs the message-list request under the repository timeout and reduces the outcome to a response
 * plus status code. Only a reply whose basic code equals the 200 success code keeps its response;
 * any other reply or failure returns null.
 */
package com.zalvolio.module.pushsdk.manager

import com.zalvolio.module.repository.base.BaseRepository
import com.google.gson.JsonElement
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy
import com.zalvolio.module.pushsdk.manager.request.NetRequester
import com.zalvolio.module.repository.response.Error
import com.zalvolio.module.repository.response.Failed
import com.zalvolio.module.repository.response.Success

suspend fun requestMessagesWaitResponse(
    url: String, reqBean: Any
): Pair<ResponseResultRpy<JsonElement>?, Int> {

    return when (val res = NetRequester.doJNITimeOutRequest(BaseRepository.REQUEST_TIME_OUT) {
        requestMessagesNetRequest(url, reqBean)
    }) {
        is Success -> {
            // With no basic block there is no status to read, so -1 is used, the same code as the
            // Error, Failed and else branches.
            if (res.data?.basic == null) {
                Pair(null, -1)
            } else if (res.data?.basic?.code == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                Pair(res.data, res.data?.basic?.code ?: 0)
            } else {
                // A non-200 code is returned with a null response, e.g. basic.code 500 gives
                // Pair(null, 500).
                Pair(null, res.data?.basic?.code ?: 0)
            }
        }
        is Error -> {
            Pair(null, -1)
        }
        is Failed -> {
            Pair(null, -1)
        }
        else -> {
            Pair(null, -1)
        }
    }

}
