/*
 * Takes a "VIDEO" capture of the cloud player, after queuing a result handler that discards the
 * result.
 */
package com.example.wys_player

import com.example.wys_player.internal.WysCloudPlayerController

/** 截图（云播放器）。 */
object CloudPlayerCapture : (WysCloudPlayerController) -> Unit {
    override fun invoke(it: WysCloudPlayerController) {
        it.eventQueue.offer(CloudPlayerCaptureResult)
        it.playerCtrl.viewManager.capture("VIDEO")
    }
}
