/*
 * Ends an on-IO stream request once finishPredict returns true for isOk; cancelChildrenOnly picks
 * between cancelling just the calling coroutine's child jobs and cancelling the receiver scope
 * itself.
 */
package com.zalvolio.module.repository.base

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.job

//请求结束
internal suspend inline fun <T> CoroutineScope.requestStreamOnIOFinish(
    isOk: T,
    finishPredict: suspend (T) -> Boolean,
    cancelChildrenOnly: Boolean
) {
    if (finishPredict(isOk)) {
        if (cancelChildrenOnly) {
            currentCoroutineContext().cancelChildren(CancellationException("requestStreamOnIO cancelChildren Job by finish! Job: ${currentCoroutineContext().job.children} -- ${currentCoroutineContext().job.children.toList()}"))
        } else {
            // Cancels the receiver scope's Job, which is not necessarily the calling coroutine's
            // Job.
            cancel(CancellationException("requestStreamOnIO cancel by finish"))
        }
    }
}
