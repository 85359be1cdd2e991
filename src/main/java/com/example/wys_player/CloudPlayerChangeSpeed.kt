/*
 * Sets a cloud player's playback speed, narrowing the index and start time to Int and the speed to
 * Float, and returns the controller's reply.
 */
package com.example.wys_player

import com.example.wys_player.internal.WysCloudPlayerController

/** 变速播放（云播放器）。 */
class CloudPlayerChangeSpeed(
    private val playerIndex: Long,
    private val startTime: Long,
    private val speed: Double
) : (WysCloudPlayerController) -> Any? {
    override fun invoke(it: WysCloudPlayerController): Any? {
        val controller = it.playerCtrl
        return controller.changeSpeed(playerIndex.toInt(), speed.toFloat(), startTime.toInt())
    }
}
