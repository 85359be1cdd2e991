package com.zalvolio.wys_device_access

import callbacks.ResultCallback
import callbacks.ResultCallback2
import kotlin.Result

internal class ExtractTargetImageFeatureCallback(
    private val callback: ResultCallback<Result<Any?>>,
) : ResultCallback2<Int, String?> {
    override fun invoke(errorCode: Int, resultCode: String?): Any {
        // errorCode is ignored; the string, even when null, is always reported as success.
        callback.invoke(Result.success(resultCode))
        return Unit
    }
}
