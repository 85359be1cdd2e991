/*
 * Takes a screenshot in two steps: it queues a result handler that wraps the callback on the
 * controller's event queue, then asks the view manager for a capture.
 */
package com.example.wys_player

import com.example.wys_player.internal.WysPlayerController

/** 截图（设备播放器）。 */
class DevicePlayerPlayershot(
    private val imgMaxWidth: Long,
    private val imgMaxHeight: Long,
    private val imgMaxSize: Long,
    private val operId: String,
    private val callback: (Result<String>) -> Unit
) : (WysPlayerController) -> Unit {
    override fun invoke(controller: WysPlayerController) {
        // The handler is queued before the capture is requested.
        controller.eventQueue.offer(DevicePlayerPlayershotResult(callback))
        controller.controller.viewManager.capture("SEARCH")
    }
}
