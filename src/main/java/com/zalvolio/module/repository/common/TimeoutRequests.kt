/*
 * Runs a suspending block under a time limit by emitting its result through a one-value flow that
 * requestWithTimeOut collects inside withTimeout; doTaskWithTimeOut turns timeouts and failures
 * into null after printing them, and TimeoutRequests casts that result. The resume helpers log
 * failed resumes rather than throwing them.
 */
package com.zalvolio.module.repository.common

import logging2.logException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow

suspend fun doTaskWithTimeOut(timeOut: Long, block: suspend () -> Any?): Any? {
    return try {
        requestWithTimeOut(flow { emit(block()) }.cancellable().catch { throw it }, timeOut)
    } catch (throwable: Throwable) {
        // Outside cancellation is rethrown so the caller's cancellation still propagates; a
        // timeout, itself a CancellationException subclass, is caught and becomes null like any
        // other failure.
        if (throwable is CancellationException && throwable !is TimeoutCancellationException) throw throwable
        throwable.printStackTrace()
        null
    }
}

/**
 * Keeps the last non-null value emitted; a flow that emits only nulls or nothing returns null.
 */
suspend fun requestWithTimeOut(flow: Flow<Any?>, timeOut: Long): Any? {
    var res: Any? = null
    withTimeout(timeOut) {
        withContext(coroutineContext + CoroutineName("requestWithTimeOut")) {
            flow.filterNotNull().collect {
                res = it
            }
        }
    }
    return res
}

/**
 * Unlike resumeQuietly it has no isActive check, so an exception from resuming twice is only
 * logged.
 */
fun Continuation<Any?>.resumeSafelyForFlow(res: Any?) {
    try {
        resumeWith(Result.success(res))
    } catch (throwable: Exception) {
        throwable.logException()
    }
}

/**
 * Resumes the continuation, ignoring the failure when it was already resumed or cancelled.
 */
fun <T> kotlinx.coroutines.CancellableContinuation<T>.resumeQuietly(value: T) {
    if (isActive) {
        try {
            resumeWith(Result.success(value))
        } catch (throwable: IllegalStateException) {
            throwable.logException()
        }
    }
}

object TimeoutRequests {
    /**
     * Typed form of doTaskWithTimeOut: null on timeout or failure.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> doTaskWithTimeOut(timeOut: Long, block: suspend () -> T): T? =
        com.zalvolio.module.repository.common.doTaskWithTimeOut(timeOut, block) as T?
}
