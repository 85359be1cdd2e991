/*
 * Logs onStart under the doJNITimeOutRequestOnIO tag with the current coroutine context, then runs
 * the caller's start block on this collector.
 */
package com.zalvolio.module.repository.requester

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.FlowCollector
import logging2.AppLogger

internal suspend inline fun FlowCollector<Any?>.doJNITimeOutRequestOnIOStart(
    requestStart: suspend FlowCollector<Any?>.() -> Unit
) {
    AppLogger.logDebug("doJNITimeOutRequestOnIO+${coroutineContext}", "onStart")
    requestStart.invoke(this)
}
