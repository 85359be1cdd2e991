/*
 * Turns a work request's status LiveData into a flow and suspends in a child scope until
 * awaitWorkInfo finishes collecting it, then logs completion.
 */
package com.sdk.bugreport

import androidx.lifecycle.asFlow
import androidx.work.WorkManager
import androidx.work.WorkRequest
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.coroutineScope
import logging2.AppLogger

internal suspend fun enqueueAndAwait(
    workManager: WorkManager,
    request: WorkRequest,
    success: Ref.BooleanRef
) {
    val workInfoFlow = workManager.getWorkInfoByIdLiveData(request.id).asFlow()
    // coroutineScope returns only after awaitWorkInfo and any coroutines it starts in this scope
    // complete, so the final log follows them.
    coroutineScope {
        awaitWorkInfo(workInfoFlow, success)
    }
    AppLogger.logInfo("BugreportManager", "coroutineScope waiting sendLogInner...finish222!")
}
