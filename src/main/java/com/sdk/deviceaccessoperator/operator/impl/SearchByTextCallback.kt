/*
 * Passes a text search reply on to the wrapped callback, with the data cast to a nullable list.
 */
package com.sdk.deviceaccessoperator.operator.impl

import callbacks.ResultCallback2

internal class SearchByTextCallback(
    private val result: ResultCallback2,
) : ResultCallback2 {
    override fun invoke(errorCode: Any?, p1: Any?): Any {
        return result.invoke(errorCode, (p1 as List<*>?))
    }
}
