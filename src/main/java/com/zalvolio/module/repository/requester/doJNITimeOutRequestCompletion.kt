/*
 * Logs completion under the doJNITimeOutRequest tag, then runs the caller's completion block; the
 * log is written first, even if the block then throws.
 */
package com.zalvolio.module.repository.requester

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.FlowCollector
import logging2.AppLogger

internal suspend inline fun FlowCollector<Any?>.doJNITimeOutRequestCompletion(
    errorException: Throwable?,
    requestCompleted: suspend FlowCollector<Any?>.() -> Unit
) {
    // errorException is null on a normal completion, so only onCompletion is logged.
    AppLogger.logDebug("doJNITimeOutRequest+${coroutineContext}", "onCompletion ${if (null != errorException) "\"存在异常：${errorException}\"" else ""}")
    requestCompleted.invoke(this)
}
