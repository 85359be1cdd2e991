/*
 * Opens the video talk page through the call-kit plugin once the FlutterBoost engine is running
 * Dart, checking the engine a limited number of times and logging each failed check.
 */
package com.beldevo.superlive2.doorbell

import com.idlefish.flutterboost.FlutterBoost
import com.zalvolio.wys_call_kit.WysCallKitPlugin
import logging2.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class ShowVideoTalkCoroutine(
    private val deviceId: String,
    private val deviceName: String,
    private val msgId: String
) {

    /**
     * Asks Flutter to show the video talk page, retrying every 300 ms
     * until the Dart engine is executing.
     */
    suspend fun run() {
        // The engine state is read on the IO dispatcher, and this first check has no delay before
        // it.
        val isDartExecuting = withContext(Dispatchers.IO) {
            FlutterBoost.instance().engine.dartExecutor.isExecutingDart
        }
        if (isDartExecuting) {
            WysCallKitPlugin.pluginApi?.showVideoTalk(
                deviceId,
                deviceName,
                msgId
            ) { }
        }else{
            AppLogger.logError("DoorBell", "isExecutingDart is false, retrying...")
            var attempt = 0
            // At 17 attempts of 300 ms each, the retries wait about 5.1 seconds at most, for up to
            // 18 checks in all.
            val maxAttempts = 17
            var success = false
            do {
                delay(300)
                attempt++
                val check = withContext(Dispatchers.IO) {
                    FlutterBoost.instance().engine.dartExecutor.isExecutingDart
                }
                if (check) {
                    // Setting success ends the loop, but it records only that the engine check
                    // passed, not whether the plugin call worked.
                    success = true
                    WysCallKitPlugin.pluginApi?.showVideoTalk(
                        deviceId,
                        deviceName,
                        msgId
                    ) { }
                } else {
                    AppLogger.logError("DoorBell", "Attempt $attempt failed. Dart is still not executing.")
                }
            }
            // The loop stops at the first passing check or at the attempt limit, so showVideoTalk
            // runs at most once.
            while (!success && attempt < maxAttempts)

            if (!success) {
                AppLogger.logError("DoorBell", "Failed to call showVideoTalk after $maxAttempts attempts.")
            }
        }
    }
}
