/*
 * Hands a device's incoming ring to the call-kit plugin's handleCall.
 */
package com.beldevo.superlive2.doorbell

import com.zalvolio.wys_call_kit.WysCallKitPlugin

class RingBellCoroutine(
    private val deviceId: String,
    private val deviceName: String,
) {

    fun run() {
        // The completion callback does nothing.
        WysCallKitPlugin.pluginApi?.handleCall(deviceId, deviceName) { }
    }
}
