/*
 * Logs a flow's completion with its coroutine context and any cause, then invokes the caller's
 * completion block on this collector.
 */
package com.zalvolio.module.repository.requester

import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.coroutineContext
import logging2.AppLogger

internal suspend inline fun <T> FlowCollector<T>.streamTimeOutRequestOnIOCompletion(e: Throwable?, crossinline requestCompleted: suspend FlowCollector<T>.() -> Unit) {
    // The message matches streamTimeOutRequestCompletion's.
    AppLogger.logDebug("streamTimeOutRequest+${coroutineContext}","onCompletion ${if (e == null) "" else "\"存在异常：${e}\""}")
    requestCompleted()
}
