package com.zalvolio.wys_device_access

import callbacks.AddDeviceIpCallback
import callbacks.ResultCallback
import com.beldevo.superlive2.sartuptask.StartupUtils

internal class GetAuthCodeCallback(
    private val callback: ResultCallback<Result<Any?>>,
) : AddDeviceIpCallback<Int, Int, String?> {
    override fun invoke(errorCode: Int, authIndex: Int, authCode: String?): Any {
        val result = mutableMapOf<String, Any?>()
        // All three values are forwarded unchanged, and authCode may be null.
        result["errorCode"] = errorCode
        result["authIndex"] = authIndex
        result["authCode"] = authCode
        StartupUtils.resumeWithMap(result, callback)
        return Unit
    }

}
