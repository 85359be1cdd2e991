/*
 * Works as a flow catch handler that prints the stack trace and then rethrows, so the failure
 * still leaves the flow.
 */
package com.zalvolio.module.repository.requester

import kotlinx.coroutines.flow.FlowCollector

class RequestErrorRethrow : suspend (FlowCollector<Any>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any>, cause: Throwable) {
        cause.printStackTrace()
        //重新抛出捕获的异常
        throw cause
    }
}
