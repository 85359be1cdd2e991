/*
 * Logs that the flow has completed, then runs the caller's completion block on this collector.
 */
package com.zalvolio.module.repository.requester

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.FlowCollector
import logging2.AppLogger

internal suspend inline fun FlowCollector<Any?>.doJNIRequestCompletion(
    errorException: Throwable?,
    requestCompleted: suspend FlowCollector<Any?>.() -> Unit
) {
    // Exception text is added only when errorException is non-null. A normal completion logs just
    // onCompletion.
    AppLogger.logDebug("doJNIRequest+${coroutineContext}", "onCompletion ${if (null != errorException) "\"存在异常：${errorException}\"" else ""}")
    requestCompleted.invoke(this)
}
