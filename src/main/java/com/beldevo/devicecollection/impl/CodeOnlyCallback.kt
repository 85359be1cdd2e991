/*
 * Forwards only the integer code of a JSON request to a lambda, dropping the failure message,
 * response body and URL.
 */
package com.beldevo.devicecollection.impl

import com.beldevo.cloudnetsdk.FenveNiaSDK

class CodeOnlyCallback(val callback: (Int) -> Unit) :
    FenveNiaSDK.FenveNiaJsonReqCallBack {

    override fun onFailed(code: Int, message: String?) {
        callback.invoke(code)
    }

    override fun onSuccess(rpy: String, url: String, code: Int) {
        callback.invoke(code)
    }

}
