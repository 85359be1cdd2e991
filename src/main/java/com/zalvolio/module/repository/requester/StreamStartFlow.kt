/*
 * Works as a flow onStart handler: it logs onStart under the streamTimeOutRequest tag with the
 * coroutine context, then runs the supplied start block.
 */
package com.zalvolio.module.repository.requester

import logging2.AppLogger

import kotlinx.coroutines.flow.FlowCollector

import kotlin.coroutines.coroutineContext

class StreamStartFlow(private val requestStart: suspend FlowCollector<Any>.() -> Unit) :
    suspend (FlowCollector<Any>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any>) {
        AppLogger.logDebug("streamTimeOutRequest+${coroutineContext}", "onStart")
        // The collector is the block's receiver, so anything it emits goes out before any upstream
        // values.
        requestStart.invoke(collector)
    }
}
