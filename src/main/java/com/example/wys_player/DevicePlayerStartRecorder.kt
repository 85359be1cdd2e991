/*
 * Starts recording on the inner controller with the given folder path and file name; nothing is
 * checked or returned here.
 */
package com.example.wys_player

import com.example.wys_player.internal.WysPlayerController

/** 开始录像（设备播放器）。 */
class DevicePlayerStartRecorder(
    private val filePath: String,
    private val fileName: String
) : (WysPlayerController) -> Unit {
    override fun invoke(it: WysPlayerController) {
        val controller = it.controller
        controller.startRecorder(filePath, fileName)
    }
}
