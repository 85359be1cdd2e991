package com.sdk.deviceaccessoperator.operator.impl

import callbacks.ResultCallback2
import com.sdk.deviceaccess.devapi.result.SearchTargetIndexRes

internal class SearchByTextHandler(
    private val result: (Int?, SearchTargetIndexRes?) -> Any,
) : ResultCallback2 {
    override fun invoke(p0: Any?, p1: Any?): Any {
        val errorCode = p0 as Int
        // A non-list payload throws ClassCastException before the caller is reached.
        return result.invoke(errorCode, (p1 as SearchTargetIndexRes?))
    }
}
