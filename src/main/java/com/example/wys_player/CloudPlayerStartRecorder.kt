/*
 * Starts recording the cloud player to the given file path and file name through its controller,
 * and returns nothing.
 */
package com.example.wys_player

import com.example.wys_player.internal.WysCloudPlayerController

/** 开始录像（云播放器）。 */
class CloudPlayerStartRecorder(
    private val filePath: String,
    private val fileName: String
) : (WysCloudPlayerController) -> Unit {
    override fun invoke(it: WysCloudPlayerController) {
        val controller = it.playerCtrl
        controller.startRecorder(filePath, fileName)
    }
}
