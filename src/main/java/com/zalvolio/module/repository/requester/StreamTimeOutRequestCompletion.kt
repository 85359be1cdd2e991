/*
 * Logs a flow's completion at debug level with its coroutine context and any cause, then runs the
 * given completion block.
 */
package com.zalvolio.module.repository.requester

import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.coroutineContext
import logging2.AppLogger

internal suspend inline fun <T> FlowCollector<T>.streamTimeOutRequestCompletion(e: Throwable?, crossinline requestCompleted: suspend FlowCollector<T>.() -> Unit) {
    // A null e leaves nothing after "onCompletion".
    AppLogger.logDebug("streamTimeOutRequest+${coroutineContext}","onCompletion ${if (e == null) "" else "\"存在异常：${e}\""}")
    requestCompleted()
}
