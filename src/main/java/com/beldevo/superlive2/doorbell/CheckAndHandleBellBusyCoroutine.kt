/*
 * Asks the call-kit plugin whether a device's line is busy and reports the answer to bellBusy.
 */
package com.beldevo.superlive2.doorbell

import com.zalvolio.wys_call_kit.WysCallKitPlugin

class CheckAndHandleBellBusyCoroutine(private val deviceId: String, private val bellBusy: (Boolean) -> Unit) {

    fun run() {
        // A failed or null result is reported as not busy.
        WysCallKitPlugin.pluginApi?.isLineBusy(deviceId, true) { t ->
            bellBusy.invoke(t.getOrNull() ?: false)
        }
    }
}
