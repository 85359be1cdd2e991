/*
 * Passes an answer for a device and message to the call-kit plugin.
 */
package com.beldevo.superlive2.doorbell

import com.zalvolio.wys_call_kit.WysCallKitPlugin

class AnswerBellCoroutine(
    private val deviceId: String,
    private val msgId: String,
) {

    fun run() {
        // If pluginApi is null nothing happens, and the callback ignores the result.
        WysCallKitPlugin.pluginApi?.answerByCall(deviceId, msgId) { t -> }
    }
}
