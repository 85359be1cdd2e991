/*
 * Logs onStart under the doJNIRequest tag plus the coroutine context, then invokes the caller's
 * start block on this collector.
 */
package com.zalvolio.module.repository.requester

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.FlowCollector
import logging2.AppLogger

internal suspend inline fun FlowCollector<Any?>.doJNIRequestStart(
    requestStart: suspend FlowCollector<Any?>.() -> Unit
) {
    AppLogger.logDebug("doJNIRequest+${coroutineContext}", "onStart")
    requestStart.invoke(this)
}
