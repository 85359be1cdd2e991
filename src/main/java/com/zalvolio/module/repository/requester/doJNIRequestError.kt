/*
 * Prints the error's stack trace, then rethrows it so the flow still fails.
 */
package com.zalvolio.module.repository.requester

import kotlinx.coroutines.flow.FlowCollector

internal suspend inline fun FlowCollector<Any?>.doJNIRequestError(error: Throwable) {
    error.printStackTrace()
    throw error
}
