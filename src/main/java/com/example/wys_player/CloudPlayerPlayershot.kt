/*
 * Takes a "SEARCH" capture of the cloud player, after queuing a result handler that passes the
 * image path to the callback.
 */
package com.example.wys_player

import com.example.wys_player.internal.WysCloudPlayerController

/** 截图（云播放器）。 */
class CloudPlayerPlayershot(
    private val imgMaxWidth: Long,
    private val imgMaxHeight: Long,
    private val imgMaxSize: Long,
    private val operId: String,
    private val callback: (Result<String>) -> Unit
) : (WysCloudPlayerController) -> Unit {
    override fun invoke(controller: WysCloudPlayerController) {
        controller.eventQueue.offer(CloudPlayerPlayershotResult(callback))
        controller.playerCtrl.viewManager.capture("SEARCH")
    }
}
