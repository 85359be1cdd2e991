/*
 * Logs onStart tagged with the current coroutine context, then runs the caller's start block with
 * this collector as receiver.
 */
package com.zalvolio.module.repository.requester

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.FlowCollector
import logging2.AppLogger

internal suspend inline fun FlowCollector<Any?>.doJNIRequestOnIOStart(
    requestStart: suspend FlowCollector<Any?>.() -> Unit
) {
    AppLogger.logDebug("doJNIRequestOnIO+${coroutineContext}", "onStart")
    requestStart.invoke(this)
}
