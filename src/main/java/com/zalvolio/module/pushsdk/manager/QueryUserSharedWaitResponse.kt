/*
 * Runs the user-shared query under the repository timeout and reduces the outcome to a pair of
 * response and status code. The response is kept only when its basic code equals the 200 success
 * code; every other case returns a null response.
 */
package com.zalvolio.module.pushsdk.manager

import com.zalvolio.module.repository.base.BaseRepository
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy
import com.zalvolio.module.pushsdk.manager.request.NetRequester
import com.zalvolio.module.pushsdk.manager.request.QueryUserSharedResult
import com.zalvolio.module.repository.response.Error
import com.zalvolio.module.repository.response.Failed
import com.zalvolio.module.repository.response.Success

suspend fun queryUserSharedWaitResponse(
    url: String, reqBean: Any
): Pair<ResponseResultRpy<List<QueryUserSharedResult>>?, Int> {

    return when (val res = NetRequester.doJNITimeOutRequest(BaseRepository.REQUEST_TIME_OUT) {
        queryUserSharedNetRequest(url, reqBean)
    }) {
        is Success -> {
            // With no basic block there is no status to report, so -1 is used, the same code as
            // the Error, Failed and else branches.
            if (res.data?.basic == null) {
                Pair(null, -1)
            } else if (res.data?.basic?.code == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                Pair(res.data, res.data?.basic?.code ?: 0)
            } else {
                // A non-success server code is passed through with no response, e.g. basic.code
                // 401 gives Pair(null, 401).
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
