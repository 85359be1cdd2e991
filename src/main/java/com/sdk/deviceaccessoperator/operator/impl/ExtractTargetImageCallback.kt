package com.sdk.deviceaccessoperator.operator.impl

import com.sdk.deviceaccess.devapi.request.RequestDetectTargetData
import callbacks.ResultCallback2

internal class ExtractTargetImageCallback(
    private val requestItem: RequestDetectTargetData,
    private val onComplete: ResultCallback2,
) : ResultCallback2 {
    override fun invoke(errorCode: Int, p1: Any?) {
        val resultMap = (p1 as Map<Int, String>?)
        // Only this request's string is forwarded; a null map or an absent index yields null.
        val s = resultMap?.get(requestItem.index)
        onComplete.invoke(errorCode, s)
    }
}
