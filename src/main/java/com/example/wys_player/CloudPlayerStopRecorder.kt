/*
 * Stops the cloud player's recording through its controller; as a single object it takes no
 * arguments.
 */
package com.example.wys_player

import com.example.wys_player.internal.WysCloudPlayerController

/** 停止录像（云播放器）。 */
object CloudPlayerStopRecorder : (WysCloudPlayerController) -> Unit {
    override fun invoke(it: WysCloudPlayerController) {
        val controller = it.playerCtrl
        controller.stopRecorder()
    }
}
