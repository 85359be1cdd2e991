/*
 * Closes playback of one device player window and returns the result as a Long. It also logs the
 * time since costTimeStart together with that result and the player id.
 */
package com.example.wys_player

import com.example.wys_player.internal.WysPlayerController
import logging2.AppLogger
import streamctrl.closePlayback

/** 关闭回放（设备播放器）。 */
class DevicePlayerClosePlayback(
    private val playerIndex: Long,
    private val costTimeStart: Long,
    private val plugin: WysPlayerPlugin,
    private val playerId: Long
) : (WysPlayerController) -> Long {
    override fun invoke(it: WysPlayerController): Long {
        val controller = it.controller
        val ret = controller.closePlayback(playerIndex.toInt())
        val cost = System.currentTimeMillis() - costTimeStart
        AppLogger.logInfo("[WysPlayer][Plugin]", "closePlayback, cost:$cost, ret:$ret, playerId:$playerId")
        return ret.toLong()
    }
}
