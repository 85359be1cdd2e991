/*
 * Logs onStart under the doJNITimeOutRequest tag with the coroutine context, then invokes the
 * caller's start block with this collector as receiver.
 */
package com.zalvolio.module.repository.requester

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.FlowCollector
import logging2.AppLogger

internal suspend inline fun FlowCollector<Any?>.doJNITimeOutRequestStart(
    requestStart: suspend FlowCollector<Any?>.() -> Unit
) {
    AppLogger.logDebug("doJNITimeOutRequest+${coroutineContext}", "onStart")
    requestStart.invoke(this)
}
