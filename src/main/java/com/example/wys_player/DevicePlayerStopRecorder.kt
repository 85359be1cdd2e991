/*
 * Stops recording on the inner controller; one shared object serves every call.
 */
package com.example.wys_player

import com.example.wys_player.internal.WysPlayerController

/** 停止录像（设备播放器）。 */
object DevicePlayerStopRecorder : (WysPlayerController) -> Unit {
    override fun invoke(it: WysPlayerController) {
        val controller = it.controller
        controller.stopRecorder()
    }
}
