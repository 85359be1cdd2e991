/*
 * Prints the error's stack trace, then rethrows the same exception, so nothing is swallowed.
 */
package com.zalvolio.module.repository.requester

import kotlinx.coroutines.flow.FlowCollector

internal suspend inline fun FlowCollector<Any?>.doJNIRequestOnIOError(error: Throwable) {
    error.printStackTrace()
    throw error
}
