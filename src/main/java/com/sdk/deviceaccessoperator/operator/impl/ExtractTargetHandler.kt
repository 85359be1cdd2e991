/*
 * Passes the target string stored under the request's index to onComplete along with the error
 * code; a null map or a missing key gives null.
 */
package com.sdk.deviceaccessoperator.operator.impl

import com.sdk.deviceaccess.devapi.request.RequestDetectTargetData
import callbacks.ResultCallback2

internal class ExtractTargetHandler(
    private val requestItem: RequestDetectTargetData,
    private val onComplete: (Int?, String?) -> Any,
) : ResultCallback2 {
    override fun invoke(p0: Any?, p1: Any?): Any {
        // Throws if the code is null or not an Int.
        val errorCode = p0 as Int
        val resultMap = (p1 as Map<Int, String>?)
        val target = resultMap?.get(requestItem.index)
        return onComplete.invoke(errorCode, target)
    }
}
