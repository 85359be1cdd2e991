/*
 * Forwards one request's share of a detection result: the string list under the request's index,
 * with the error code unchanged.
 */
package com.sdk.deviceaccessoperator.operator.impl

import com.sdk.deviceaccess.devapi.request.RequestDetectTargetData
import callbacks.ResultCallback2

internal class DetectImageTargetCallback(
    private val requestItem: RequestDetectTargetData,
    private val onComplete: ResultCallback2,
) : ResultCallback2 {
    override fun invoke(errorCode: Any?, p1: Any?): Any {
        val resultMap = (p1 as Map<Int, List<String>>?)
        // A null map or an absent key yields null.
        val list = resultMap?.get(requestItem.index)
        return onComplete.invoke(errorCode, list)
    }
}
