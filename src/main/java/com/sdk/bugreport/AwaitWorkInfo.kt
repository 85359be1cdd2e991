/*
 * Logs before and after collecting the given WorkInfo flow, handing the success flag and the
 * calling scope to the collector; the closing log appears only once collection returns.
 */
package com.sdk.bugreport

import androidx.compose.foundation.interaction.f_2
import androidx.work.WorkInfo
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import logging2.AppLogger

internal suspend fun CoroutineScope.awaitWorkInfo(workInfoFlow: Flow<WorkInfo?>, success: Ref.BooleanRef) {
    AppLogger.logInfo("BugreportManager", "coroutineScope waiting sendLogInner...")
    workInfoFlow.collect(f_2(success, this, 3))
    AppLogger.logInfo("BugreportManager", "coroutineScope waiting sendLogInner...finish!")
}
