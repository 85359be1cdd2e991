package com.zalvolio.module.pushsdk.manager

import com.zalvolio.module.repository.base.BaseRepository
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy
import com.zalvolio.module.pushsdk.manager.request.NetRequester
import com.zalvolio.module.repository.response.Error
import com.zalvolio.module.repository.response.Failed
import com.zalvolio.module.repository.response.Success

suspend fun readTwoWaitJniResponse(url: String, reqBean: Any?): Pair<Any?, Int> {
    // Reply data is returned only for a Success whose basic code is 200. Every other outcome
    // returns null data.
    return when (val response = NetRequester.doJNITimeOutRequest(
        BaseRepository.REQUEST_TIME_OUT ) { readTwoNetRequest(url, reqBean) }) {
        is Success -> {
            (response.data as? ResponseResultRpy<*>)?.basic?.let { basic ->
                if (basic.code == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                    Pair(response.data, basic.code)
                } else {
                    // A non-200 reply keeps its own code. A missing result or basic gives -1.
                    Pair(null, (response.data as? ResponseResultRpy<*>)?.basic?.code ?: 0)
                }
            }?: Pair(null, -1)
        }
        is Failed -> {
            Pair(null, -1)
        }
        is Error -> {
            Pair(null, -1)
        }

        else ->{
            Pair(null, -1)
        }
    }
}
