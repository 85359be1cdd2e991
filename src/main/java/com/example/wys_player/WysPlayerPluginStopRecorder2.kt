package com.example.wys_player

import com.example.wys_player.internal.CloudPlayerController

/** 停止录像（云播放器）。 */
object WysPlayerPluginStopRecorder2 : (CloudPlayerController) -> Unit {
    override fun invoke(it: CloudPlayerController) {
        val controller = it.playerCtrl
        // Takes no arguments and stops the controller's current recording.
        controller.stopRecord()
    }
}
