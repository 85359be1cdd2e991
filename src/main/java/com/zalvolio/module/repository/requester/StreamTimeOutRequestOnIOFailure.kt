/*
 * Prints the stack trace, then rethrows the same throwable, so it never returns.
 */
package com.zalvolio.module.repository.requester

internal inline fun streamTimeOutRequestOnIOFailure(e: Throwable): Nothing {
    e.printStackTrace()
    throw e
}
