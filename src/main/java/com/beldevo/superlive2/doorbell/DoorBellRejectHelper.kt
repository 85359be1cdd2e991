/*
 * Forwards a reject to the rejectBell function DoorBellManager currently holds, on the main
 * dispatcher; if none is set, nothing happens.
 */
package com.beldevo.superlive2.doorbell

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object DoorBellRejectHelper {
    fun reject(deviceId: String, msgId: String) {
        CoroutineScope(Dispatchers.Main).launch {
            DoorBellManager.rejectBell?.invoke(deviceId, msgId)
        }
    }
}
