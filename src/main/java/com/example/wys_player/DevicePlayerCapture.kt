/*
 * Takes a "VIDEO" capture of the device player, after queuing a handler that discards the result.
 */
package com.example.wys_player

import com.example.wys_player.internal.WysPlayerController

/** 截图（设备播放器）。 */
object DevicePlayerCapture : (WysPlayerController) -> Unit {
    override fun invoke(it: WysPlayerController) {
        it.eventQueue.offer(DevicePlayerCaptureResult)
        it.controller.viewManager.capture("VIDEO")
    }
}
