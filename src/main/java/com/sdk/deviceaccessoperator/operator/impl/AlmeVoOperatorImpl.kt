package com.sdk.deviceaccessoperator.operator.impl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Runs the device picture tasks of the logged-in user in the background. Logout cancels [scope];
 * the next task, after a new login, opens a new one.
 */
object AlmeVoOperatorImpl {
    var scope: CoroutineScope = newScope()
        private set

    fun getInstance(): AlmeVoOperatorImpl = this

    fun runTask(task: () -> Unit) {
        if (!scope.isActive) {
            scope = newScope()
        }
        scope.launch(block = runAlmeVoTask(task))
    }

    private fun newScope() = CoroutineScope(SupervisorJob() + Dispatchers.IO)
}
