/*
 * Wraps the SDK's JSON request callback in one lambda of (error code, credential, request time). A
 * failed request passes its error code with an empty credential and time -1. A parsed reply passes
 * its basic code, plus the data's credential and time when data is present. A parse error,
 * including a reply with no basic block, reports -1.
 */
package com.beldevo.superlive2.jsbridge.handler

import com.sdk.common.utils.GsonUtils
import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy
import com.beldevo.superlive2.jsbridge.bean.CredentialData
import logging2.AppLogger.logError
import logging2.AppLogger.logException
import logging2.AppLogger.logInfo

class CredentialRequestCallback(
    @JvmField val callback: (errorCode: Int, credential: String, reqTime: Long) -> Unit
) : FenveNiaSDK.FenveNiaJsonReqCallBack {
    override fun onFailed(errCode: Int, errMsg: String?) {
        logError(
            "netRequest",
            "errCode:$errCode, errMsg:$errMsg"
        )
        callback(errCode, "", -1)
    }

    override fun onSuccess(rpy: String, url: String, reqId: Int) {
        logInfo(
            "netRequest",
            "onSuccess:$reqId"
        )
        try {
            // The subclass token keeps the full generic ResponseResultRpy<CredentialData> type, so
            // Gson can build the nested data object.
            val listType = CredentialResponseTypeToken().getType()
            val response = GsonUtils.gson.fromJson<ResponseResultRpy<CredentialData>>(rpy, listType)
            if (response.data != null) {
                callback(response.basic.code, response.data.credential, response.data.reqTime.toLong())
            } else {
                callback(response.basic.code, "", -1)
            }
        } catch (e: Throwable) {
            logException(e)
            callback(-1, "", -1)
        }
    }

}
