/*
 * Works as a flow onCompletion handler: it logs completion under the doRequestWithUI tag with the
 * current coroutine context, adds the cause when there is one, and then runs the supplied
 * completion block.
 */
package com.zalvolio.module.repository.requester

import logging2.AppLogger

import kotlinx.coroutines.flow.FlowCollector

import kotlin.coroutines.coroutineContext

class RequestCompletionFlow(
    private val requestCompleted: suspend FlowCollector<Any>.() -> Unit
) : suspend (FlowCollector<Any>, Throwable?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any>, cause: Throwable?) {
        AppLogger.logDebug(
            "doRequestWithUI+${coroutineContext}",
            "onCompletion ${if (cause == null) "" else "\"存在异常：${cause}\""}"
        )
        // Runs whether or not the cause is null, so the completion block sees both normal and
        // failed endings.
        requestCompleted.invoke(collector)
    }
}
