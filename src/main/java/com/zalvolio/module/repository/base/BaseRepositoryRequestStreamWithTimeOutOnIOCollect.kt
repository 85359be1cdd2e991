package com.zalvolio.module.repository.base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onEach

// Checks every element for the finish condition, then passes the non-null ones on to result
internal suspend inline fun <T : Any> CoroutineScope.requestStreamWithTimeOutOnIOCollect(
    request: Flow<T?>,
    noinline finishPredict: suspend (T?) -> Boolean,
    cancelChildrenOnly: Boolean,
    crossinline result: suspend (T) -> Unit
) = request.onEach {
    // This runs before filterNotNull, so a null element can still end the stream without ever
    // reaching result.
    requestStreamWithTimeOutOnIOFinish(it, finishPredict, cancelChildrenOnly)
}.filterNotNull().collect {
    result(it)
}
