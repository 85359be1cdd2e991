package com.zalvolio.wys_device_access

import callbacks.ResultCallback
import callbacks.ResultCallback2
import kotlin.Result

internal class ExtractTargetImageFeatureCallback(
    private val callback: (Result<Any?>) -> Any,
) : (Int, String?) -> Any {
    override fun invoke(errorCode: Int, resultCode: String?): Any {
        // errorCode is ignored; the string, even when null, is always reported as success.
        callback.invoke(Result.success(resultCode))
        return Unit
    }
}
