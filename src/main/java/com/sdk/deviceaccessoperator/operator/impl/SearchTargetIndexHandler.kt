package com.sdk.deviceaccessoperator.operator.impl

import callbacks.ResultCallback2
import com.sdk.deviceaccess.devapi.result.SearchTargetIndexRes

internal class SearchTargetIndexHandler(
    private val result: (Int, SearchTargetIndexRes?) -> Any,
) : ResultCallback2 {
    override fun invoke(p0: Any?, p1: Any?): Any {
        val errorCode = p0 as Int
        // Element types are unchecked; only a non-list payload throws here.
        return result.invoke(errorCode, (p1 as SearchTargetIndexRes?))
    }
}
