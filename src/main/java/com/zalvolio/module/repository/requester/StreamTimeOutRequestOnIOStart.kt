/*
 * Logs "onStart" at debug level, tagged with the coroutine context, then runs the caller's start
 * block on this collector.
 */
package com.zalvolio.module.repository.requester

import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.coroutineContext
import logging2.AppLogger

internal suspend inline fun <T> FlowCollector<T>.streamTimeOutRequestOnIOStart(crossinline requestStart: suspend FlowCollector<T>.() -> Unit) {
    AppLogger.logDebug("streamTimeOutRequest+${coroutineContext}","onStart")
    requestStart()
}
