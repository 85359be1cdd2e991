/*
 * Prints the throwable's stack trace, then rethrows it; never returns normally.
 */
package com.zalvolio.module.repository.requester

internal inline fun streamTimeOutRequestFailure(e: Throwable): Nothing {
    e.printStackTrace()
    throw e
}
