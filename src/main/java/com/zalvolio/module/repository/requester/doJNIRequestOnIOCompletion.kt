/*
 * Logs a completion under the doJNIRequestOnIO tag, then runs the caller's completion block on
 * this collector.
 */
package com.zalvolio.module.repository.requester

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.FlowCollector
import logging2.AppLogger

internal suspend inline fun FlowCollector<Any?>.doJNIRequestOnIOCompletion(
    errorException: Throwable?,
    requestCompleted: suspend FlowCollector<Any?>.() -> Unit
) {
    // A null errorException logs only onCompletion; otherwise the exception's text is appended.
    AppLogger.logDebug("doJNIRequestOnIO+${coroutineContext}", "onCompletion ${if (null != errorException) "\"存在异常：${errorException}\"" else ""}")
    requestCompleted.invoke(this)
}
