/*
 * Sets the playback speed of one device player window and returns true only when the window has
 * view data.
 */
package com.example.wys_player

import com.example.wys_player.internal.WysPlayerController
import logging2.AppLogger

/** 变速播放（设备播放器）。返回是否设置成功。 */
class DevicePlayerChangeSpeed(
    private val playerIndex: Long,
    private val speed: Double
) : (WysPlayerController) -> Boolean {
    override fun invoke(it: WysPlayerController): Boolean {
        val controller = it.controller
        val index = playerIndex.toInt()
        val playerSpeed = speed.toFloat()
        AppLogger.logDebug(controller.logTag, "changePlayerSpeed playerIndex = $index, speed = $playerSpeed")
        var result = false
        val playerId = controller.viewManager.getPlayerViewId(index)
        val playerViewData = controller.playerDataMap[playerId]
        if (playerViewData != null) {
            // The speed is stored on the view data before the view manager gets it, and the video
            // success notice is raised again. An unknown index changes nothing and returns false.
            playerViewData.playbackSpeed = playerSpeed
            controller.viewManager.setPlaySpeed(playerId, playerSpeed, false)
            result = true
            playerViewData.needNotifyVideoSuccess = true
        }
        return result
    }
}
