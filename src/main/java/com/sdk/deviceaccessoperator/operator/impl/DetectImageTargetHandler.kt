package com.sdk.deviceaccessoperator.operator.impl

import com.sdk.deviceaccess.devapi.request.RequestDetectTargetData
import callbacks.ResultCallback2
import com.sdk.deviceaccess.devapi.result.DetectTargetData

internal class DetectImageTargetHandler(
    private val requestItem: RequestDetectTargetData,
    private val onComplete: (Int, List<DetectTargetData>?) -> Any,
) : ResultCallback2 {
    override fun invoke(p0: Any?, p1: Any?): Any {
        val errorCode = p0 as Int
        // The payload is read as a map keyed by request index; only the targets of this request are
        // passed on.
        val resultMap = (p1 as Map<Int, List<DetectTargetData>>?)
        // A null map or a missing index forwards null with the original error code.
        val list = resultMap?.get(requestItem.index)
        return onComplete.invoke(errorCode, list)
    }
}
