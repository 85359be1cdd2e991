/*
 * Prints the error's stack trace and rethrows it, so the error still propagates out of the flow.
 */
package com.zalvolio.module.repository.requester

import kotlinx.coroutines.flow.FlowCollector

internal suspend inline fun FlowCollector<Any?>.doJNITimeOutRequestError(error: Throwable) {
    error.printStackTrace()
    throw error
}
