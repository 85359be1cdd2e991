/*
 * Ends a call for a device and message through the call-kit plugin.
 */
package com.beldevo.superlive2.doorbell

import com.zalvolio.wys_call_kit.WysCallKitPlugin

class RejectBellCoroutine(private val deviceId: String, private val msgId: String) {

    fun run() {
        WysCallKitPlugin.pluginApi?.endByCall(deviceId, msgId) { t -> }
    }
}
