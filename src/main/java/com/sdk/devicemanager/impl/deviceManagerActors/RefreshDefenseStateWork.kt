/*
 * Runs the manager's defense-state refresh as an async child of the given scope, waits for it, and
 * reports its code to onComplete, using -1 when the manager or the result is null.
 */
package com.sdk.devicemanager.impl.deviceManagerActors

import com.sdk.devicemanager.intf.BaseDeviceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal class RefreshDefenseStateWork(
    private val onComplete: (Int) -> Unit,
    private val deviceManager: BaseDeviceManager?
) {
    suspend fun execute(scope: CoroutineScope) {
        val deferred: Deferred<Int?> = scope.async {
            // 刷新布防状态，返回错误码或 null
            deviceManager?.refreshDefenseState()
        }

        val result = deferred.await()
        onComplete(result ?: -1)
    }
}
